/*
 * Integer codes 0 to 5 for the stages a download passes through, from start to finish.
 */
package com.meltara.vest.http.download;

/**
 * 下载状态
 */
public class DownState {
    public static final int START = 0;
    public static final int DOWN = 1;
    public static final int PAUSE = 2;
    public static final int STOP = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;
}
