/*
 * Builds a RelativeLayout holding a WebViewEx with a progress bar laid over it, and configures the
 * web view's settings and clients once. It then forwards navigation, loading and JavaScript-bridge
 * calls to the web view. Every constructor ends in the three-argument one, which runs init. The
 * load-state listener and title callback pass through to the two clients created there. destroy
 * tears down the client's message queue and the web view, after which the wrapper must not be
 * used.
 */
package com.meltara.vest.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.meltara.vest.R;
import com.meltara.vest.webview.callback.IReceiveTitle;
import com.meltara.vest.webview.callback.IWebLoadStateListener;

public class WebViewWrapper extends RelativeLayout {

    private WebViewEx webView;
    private CommonProgressBar progressBar;
    private CustomWebViewClient customWebViewClient;
    private CustomWebChromClient mCustomWebChromClient;

    private boolean isNeedShowProgress;

    public WebViewWrapper(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        progressBar = new CommonProgressBar(context);
        progressBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebViewEx(context);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.WebViewWrapper);
        // Attribute index 0 of the styleable, true by default; it must be read before initWebView,
        // which hands it to the client.
        isNeedShowProgress = typeArray.getBoolean(0, true);
        typeArray.recycle();

        // The bar is added after the web view so it is drawn on top of it.
        addView(webView);
        addView(progressBar);
        initWebView();
    }

    public WebViewWrapper(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);        //允许开启数据缓存

        // Each load fetches from the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式

        // 在js中调用window.open()方法, 使WebView能够识别该方法
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Together with the line above, lets pages request new windows, which WebView then hands
        // to the chrome client.
        settings.setSupportMultipleWindows(true);

        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an HTTPS page load some insecure subresources on API 21 and
            // later.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        customWebViewClient = new CustomWebViewClient(progressBar);
        customWebViewClient.setNeedShowProgress(isNeedShowProgress);
        webView.setWebViewClient(customWebViewClient);

        mCustomWebChromClient = new CustomWebChromClient();
        webView.setWebChromeClient(mCustomWebChromClient);

        // Remote debugging is turned on only for debuggable builds; the call is static, so it
        // affects every WebView in the process.
        if (Build.VERSION.SDK_INT >= 19
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebViewEx.setWebContentsDebuggingEnabled(true);
        }
    }

    public void setLoadStateListener(IWebLoadStateListener iWebLoadStateListener) {
        customWebViewClient.setLoadStateListener(iWebLoadStateListener);
    }

    public void goForward() {
        webView.goForward();
    }

    public void destroy() {
        removeView(webView);
        removeAllViews();
        // Clears pending progress messages and the listener before the web view is destroyed, so
        // no progress step or callback runs against it.
        customWebViewClient.destroy();
        webView.removeAllViews();
        webView.destroy();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public WebViewEx getWebView(){
        return webView;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String tag){
        webView.addJavascriptInterface(object,tag);
    }

    public void addDefaultJsInterface(JsInterface jsInterface) {
        // Pages reach this object as window.jsInterface, for example jsInterface.jsToNative(json).
        webView.addJavascriptInterface(jsInterface,"jsInterface");
    }

    public boolean canGoBack(){
        return webView.canGoBack();
    }

    public boolean canGoForward(){
        return webView.canGoForward();
    }

    public void goBack(){
        webView.goBack();
    }

    public void setReceiveTitleCallBack(IReceiveTitle iReceiveTitle) {
        mCustomWebChromClient.setReceiveTitle(iReceiveTitle);
    }

    public void reload() {
        webView.reload();
    }
}
