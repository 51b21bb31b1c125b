/*
 * One-method callback that hands a title string to its implementer.
 */
package com.meltara.vest.webview.callback;

public interface IReceiveTitle {
    void onReceiveTitle(String title);
}
