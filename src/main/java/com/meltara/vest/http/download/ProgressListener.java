package com.meltara.vest.http.download;

/**
 * 下载进度监听
 */
public interface ProgressListener {
    /**
     * 下载进度监听
     *
     * @param bytesRead     已下载的字节数
     * @param countLength   文件总长度
     * @param downProgress  下载进度
     */
    void onProgress(long bytesRead, long countLength, float downProgress);
}
