package com.meltara.vest.getdata.v.activity;

import android.os.Bundle;

import com.meltara.vest.R;
import com.meltara.vest.base.BaseActivity;
import com.meltara.vest.webview.JsInterface;
import com.meltara.vest.webview.WebViewWrapper;

/**
 * Shows the page named by the "link" extra, with the JS bridge attached. Its view is bound by
 * VestActivity_ViewBinding.
 */
public class VestActivity extends BaseActivity {

    WebViewWrapper webViewWrapper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vest;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        JsInterface jsInterface = new JsInterface(webViewWrapper.getWebView(), VestActivity.this);
        webViewWrapper.addDefaultJsInterface(jsInterface);
        webViewWrapper.loadUrl(getIntent().getStringExtra("link"));
    }
}
