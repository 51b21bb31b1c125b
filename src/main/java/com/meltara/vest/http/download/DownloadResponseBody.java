/*
 * Wraps an OkHttp response body so that reads through its source also report cumulative progress
 * on the main thread. source() lazily builds one buffered source over a ForwardingSource that
 * counts bytes, adds the resume offset and posts the figures through a main-looper Handler to the
 * weakly held ProgressListener.
 */
package com.meltara.vest.http.download;

import android.os.Handler;
import android.os.Looper;

import com.meltara.vest.util.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 处理下载进度不可用以及onProgress回调在子线程的问题
 */
public class DownloadResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private WeakReference<ProgressListener> progressListener;
    private float progress;
    private Handler uiHandler;
    private BufferedSource bufferedSource;
    private long downloadLength = 0; //已下载的长度

    public DownloadResponseBody(ResponseBody responseBody, long downloadLength, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.downloadLength = downloadLength;
        this.progressListener = new WeakReference<>(progressListener);
        this.uiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // Cached so that repeated calls return the same source; a second wrapper would have
            // its own count starting again at zero.
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {

            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {

                long bytesRead = 0;
                try {
                    bytesRead = super.read(sink, byteCount);
                } catch (IOException e) {
                    // A failed read resets the count and drops progress callbacks still queued on
                    // the handler, so none arrive after the error.
                    totalBytesRead = 0L;
                    uiHandler.removeCallbacksAndMessages(null);
                    throw e;
                }

                //当读取文件完成时，bytesRead=-1
                totalBytesRead += bytesRead != -1 ? bytesRead : 0L;

                if (progressListener != null) {
                    progress = (totalBytesRead + downloadLength)*1.0f / (responseBody.contentLength() + downloadLength);
                    // Example: 250 of 1000 bytes with no offset gives 0.25, times 10000 rounds to
                    // 2500, and dividing by 100 gives 25.0 percent with two decimals.
                    progress = Math.round(progress * 10000)*1.0f/100;//转为百分比，保留两位小数
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This runs later on the main thread and reads the count as it stands
                            // then; a zero count or a collected listener skips the callback.
                            if (totalBytesRead != 0 && progressListener.get() != null) {
                                progressListener.get().onProgress(totalBytesRead + downloadLength,
                                        responseBody.contentLength() + downloadLength, progress);
                                Logger.d("responseBody.contentLength()="+responseBody.contentLength());
                            }
                        }
                    });
                }

                return bytesRead;
            }
        };

    }
}
