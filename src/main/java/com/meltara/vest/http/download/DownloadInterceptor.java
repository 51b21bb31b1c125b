/*
 * OkHttp interceptor that lets each request proceed, then rebuilds the response with a
 * DownloadResponseBody carrying the resume offset from Content-Range and the current progress
 * listener.
 */
package com.meltara.vest.http.download;

import android.text.TextUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DownloadInterceptor implements Interceptor {
    private WeakReference<ProgressListener> listener;

    public void setProgressListener(ProgressListener listener){
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        long downloadLength = 0;

        try {
            //断点续传：从Content-Range中读取已下载文件的大小downloadLength
            String contentRange = originalResponse.header("Content-Range");
            if (!TextUtils.isEmpty(contentRange)) {
                // For "bytes 500-999/1000", the part before "-" is "bytes 500" and the token after
                // the space gives 500; a malformed header is caught below and the offset stays 0.
                downloadLength = Long.parseLong(contentRange.split("-")[0].split(" ")[1]);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return originalResponse.newBuilder()
                .body(new DownloadResponseBody(originalResponse.body(), downloadLength,listener==null?null:listener.get()))
                .build();

    }
}
