/*
 * Drives a simulated loading bar for a WebView. Page start posts a self-repeating handler message
 * that creeps the value toward 96. Page finish swaps it for a faster chain that passes 100, hides
 * the bar and reports completion. Both chains share mProgress and mProgressRunning and run on the
 * Looper of the thread that built the client. destroy() must run before the client is dropped, so
 * no delayed message fires later.
 */
package com.meltara.vest.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltara.vest.webview.callback.IWebLoadStateListener;

import java.lang.ref.WeakReference;

public class CustomWebViewClient extends WebViewClient {

    private static final int MESSAGE_UPDATE_PROGRESS = 0X201;
    private static final int MESSAGE_UPDATE_PROGRESS_TO_END = 0X202;

    /**
     * When false, page start shows no bar, yet the end chain still runs and still notifies the
     * listener.
     */
    private boolean needShowProgress = true;

    private ProgressHandler mHandler;
    /**
     * Cleared only when the end chain reaches 100.
     */
    private boolean mProgressRunning = false;
    private int mProgress = 0;

    private CommonProgressBar progressBar;
    private IWebLoadStateListener iWebLoadStateListener;

    public CustomWebViewClient(CommonProgressBar progressBar) {
        this.progressBar = progressBar;
        mHandler = new ProgressHandler(new WeakReference<>(this));
    }

    public void setNeedShowProgress(boolean needShowProgress) {
        this.needShowProgress = needShowProgress;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A redirect can start a page while a chain is still pending: drop it, so only one chain runs
        // and the listener hears only this page's finish.
        mHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
        mHandler.removeMessages(MESSAGE_UPDATE_PROGRESS_TO_END);
        if (needShowProgress) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Only a fresh cycle resets to 0; a redirect mid-cycle keeps the current value, so the
            // bar never jumps back.
            if (!mProgressRunning) {
                mProgress = 0;
                mProgressRunning = true;
                if (progressBar != null) {
                    progressBar.setProgress(mProgress);
                }
            }
            mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_UPDATE_PROGRESS)); //开始显示进度
        }
        if (iWebLoadStateListener != null) {
            iWebLoadStateListener.onPageStart();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Stop the creeping chain and any pending end chain before starting the end chain, otherwise
        // several would keep raising mProgress and the listener would hear more than one finish.
        mHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
        mHandler.removeMessages(MESSAGE_UPDATE_PROGRESS_TO_END);
        Message msg = new Message();
        msg.what = MESSAGE_UPDATE_PROGRESS_TO_END;
        // Handled after this method returns, so the bar is already hidden below when the end chain
        // starts.
        mHandler.sendMessage(msg);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);
    }

    /**
     * Drops every queued message so no progress step or listener call runs after teardown.
     */
    void destroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        iWebLoadStateListener = null;
    }

    public void setLoadStateListener(IWebLoadStateListener iWebLoadStateListener) {
        this.iWebLoadStateListener = iWebLoadStateListener;
    }

    /**
     * Adds 1 per call and reschedules after 6 ms below 40, 4 ms up to 84 and 30 ms from 85 to 95;
     * at 96 it stops rescheduling and the value holds until onPageFinished starts the end chain.
     */
    private void handleMessageUpdate() {
        if(mProgress < 40) { // 0 ~ 40 * 6 = 240ms
            mProgress+=1;
            if (progressBar != null) {
                progressBar.setProgress(mProgress);
            }
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_UPDATE_PROGRESS), 6);
        }
        else if(mProgress >= 40 && mProgress < 85) { // 40 ~ 240 + 45 * 4 = 420ms
            mProgress += 1;
            if (progressBar != null) {
                progressBar.setProgress(mProgress);
            }
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_UPDATE_PROGRESS), 4);
        }
        else if(mProgress >= 85 && mProgress <= 95) { // 85 ~ 420 + 11 * 30 = 750ms

            mProgress+=1;
            if (progressBar != null) {
                progressBar.setProgress(mProgress);
            }
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_UPDATE_PROGRESS), 30);

        }
    }

    /**
     * Adds 6 every 5 ms until the value is at least 100, then hides the bar, ends the cycle and
     * notifies the listener. From 96 that is one step to 102 and then the finish; from 0 it takes
     * 17 steps, about 85 ms.
     */
    private void handleMessageProgressEnd() {
        if(mProgress < 100) {
            mProgress+=6;
            if (progressBar != null) {
                progressBar.setProgress(mProgress);
            }
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_UPDATE_PROGRESS_TO_END), 5);
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            mProgressRunning = false;
            if (iWebLoadStateListener != null) {
                iWebLoadStateListener.onPageFinished();
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load instead of proceeding.
        handler.cancel();
    }

    /**
     * Holds the client weakly so queued delayed messages do not keep it alive; once it is
     * collected, messages are ignored.
     */
    private static class ProgressHandler extends Handler {
        WeakReference<CustomWebViewClient> clientReference;

        ProgressHandler(WeakReference<CustomWebViewClient> clientReference) {
            this.clientReference = clientReference;
        }

        @Override
        public void handleMessage(Message msg) {
            if (clientReference != null && clientReference.get()!= null) {
                if (msg.what == MESSAGE_UPDATE_PROGRESS) {
                    clientReference.get().handleMessageUpdate();
                } else if (msg.what == MESSAGE_UPDATE_PROGRESS_TO_END) {
                    clientReference.get().handleMessageProgressEnd();
                }
                super.handleMessage(msg);
            }
        }
    }
}
