/*
 * Single-method callback that receives one int progress value per update.
 */
package com.meltara.vest.util.progress;

public interface ProgressListener {
    /***
     * @param totalBytesRead 当前的进度
     */
    void onProgress(int totalBytesRead);
}
