/*
 * Passes each title the WebView reports on to a single receiver, after the default WebChromeClient
 * handling runs.
 */
package com.meltara.vest.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltara.vest.webview.callback.IReceiveTitle;

/**
 * Hands the page title to the IReceiveTitle set on it.
 */
public class CustomWebChromClient extends WebChromeClient {
    private IReceiveTitle iReceiveTitle;

    /**
     * Replaces any earlier receiver; passing null stops titles from being forwarded.
     */
    public void setReceiveTitle(IReceiveTitle iReceiveTitle) {
        this.iReceiveTitle = iReceiveTitle;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Without a receiver the title is dropped.
        if (iReceiveTitle != null) {
            iReceiveTitle.onReceiveTitle(title);
        }
    }
}
