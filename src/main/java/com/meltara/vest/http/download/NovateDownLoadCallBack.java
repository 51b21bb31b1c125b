/*
 * Base class for download events: the start, completion, cancel and progress hooks do nothing by
 * default, while error and success must be implemented.
 */
package com.meltara.vest.http.download;

public abstract class NovateDownLoadCallBack {

    public void onStart() {
    }

    public void onCompleted() {
    }

    public void onCancel() {
    }

    public abstract void onError(final Throwable e);

    public abstract void onSucess(String fileName, String filePath, long fileSize);

    public void onProgress(long fileSizeDownloaded) {
    }
}
