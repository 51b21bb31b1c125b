/*
 * Shows one education-news article in a web view. initView reads the "link" extra, sets
 * mixed-content handling and an SSL error handler on the wrapped WebView, registers a JS bridge,
 * and only then loads the URL. The back image closes the screen.
 */
package com.meltara.vest.getdata.v.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.meltara.vest.R;
import com.meltara.vest.base.BaseActivity;
import com.meltara.vest.webview.JsInterface;
import com.meltara.vest.webview.WebViewWrapper;

public class EduNewsDetailActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebViewWrapper webViewWrapper;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edu_news_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);

        iv_back.setOnClickListener(v -> {
            finish();
        });


        // The "link" extra is the article to load; it is also shown as a short toast.
        String url = getIntent().getStringExtra("link");
        ToastUtils.showShort(url);

        // setMixedContentMode exists only from API 21, so older devices skip this setting.
        if (Build.VERSION.SDK_INT >= 21) {
            webViewWrapper.getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webViewWrapper.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {     // 处理https请求
                // Cancelling the request means a page whose certificate check fails is not loaded.
                handler.cancel();
            }
        });
        // The bridge gets both the web view and this activity, and it is added before loadUrl so
        // it is already in place when the page loads.
        JsInterface jsInterface = new JsInterface(webViewWrapper.getWebView(), EduNewsDetailActivity.this);
        webViewWrapper.addDefaultJsInterface(jsInterface);
        webViewWrapper.loadUrl(url);


    }
}
