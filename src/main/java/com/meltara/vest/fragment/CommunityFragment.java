/*
 * Inflates fragment_community and loads the cnodejs.org front page into its web view wrapper.
 */
package com.meltara.vest.fragment;

import android.os.Bundle;
import android.view.View;

import com.meltara.vest.R;
import com.meltara.vest.base.BaseFragment;
import com.meltara.vest.webview.WebViewWrapper;

/**
 * Shows the community site. Its view is bound by CommunityFragment_ViewBinding.
 */
public class CommunityFragment extends BaseFragment {

    WebViewWrapper webViewWrapper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // BaseFragment.onCreateView binds views before it calls initView, so webViewWrapper is set
        // here.
        webViewWrapper.loadUrl("https://cnodejs.org/");
    }
}
