/*
 * A WebView subclass with a code constructor and an XML inflation constructor, both passing
 * straight to WebView.
 */
package com.meltara.vest.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that WebViewWrapper holds.
 */
public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
