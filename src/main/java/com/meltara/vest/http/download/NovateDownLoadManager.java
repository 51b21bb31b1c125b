package com.meltara.vest.http.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Writes a response body to a file in the app's storage, reporting to its callback.
 */
public class NovateDownLoadManager {
    private final NovateDownLoadCallBack callBack;

    private NovateDownLoadManager(NovateDownLoadCallBack callBack) {
        this.callBack = callBack;
    }

    public static NovateDownLoadManager getInstance(NovateDownLoadCallBack callBack) {
        return new NovateDownLoadManager(callBack);
    }

    /**
     * Streams the body to the file named name (the time in ms when empty) and calls onSucess with
     * its path, the key and its size; a failed write calls onError instead.
     */
    public boolean writeResponseBodyToDisk(String key, String name, Context context, ResponseBody body) {
        File file = new File(context.getFilesDir(), TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name);
        callBack.onStart();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            long downloaded = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                downloaded += read;
                callBack.onProgress(downloaded);
            }
            out.flush();
            callBack.onSucess(file.getAbsolutePath(), key, downloaded);
            callBack.onCompleted();
            return true;
        } catch (IOException e) {
            callBack.onError(e);
            return false;
        }
    }
}
