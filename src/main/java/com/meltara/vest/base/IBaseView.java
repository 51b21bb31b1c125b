package com.meltara.vest.base;

/**
 * Callbacks a presenter uses for messages, offline and empty states.
 */
public interface IBaseView {
    /**
     * 显示吐丝
     *
     * @param message 吐丝文字
     */

    void showToast(String message);

    /**
     * 显示吐丝
     *
     * @param resId 吐丝文字资源 ID
     */
    void showToast(int resId);

    /**
     * 显示无网络
     */
    void noNetWork();


    void noData();

}
