/*
 * Callbacks that CustomWebViewClient invokes at page start and after its end animation.
 */
package com.meltara.vest.webview.callback;

public interface IWebLoadStateListener {
    void onPageStart();
    void onPageFinished();
}
