/*
 * Runs a script in a WebView. On API 19 and later it uses evaluateJavascript with a callback that
 * logs the result; before that it loads a javascript: URL. Any exception is printed and swallowed.
 */
package com.meltara.vest.webview;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.meltara.vest.util.Logger;

public class JsUtils {

    private static final String TAG = "JsUtils";

    public static void runJavaScript(WebView webView, String script) {
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                webView.evaluateJavascript("javascript:" + script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        //js方法的返回值
                        Logger.d(TAG, "onReceiveValue " + s);
                    }
                });
            } else {
                webView.loadUrl("javascript:" + script);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
