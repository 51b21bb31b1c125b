/*
 * Gives activities a fixed startup order. onCreate sets the layout from getLayoutId, binds
 * annotated views, calls initView, builds the loading dialog and then calls initData. Subclasses
 * override the two hooks and getLayoutId. onDestroy releases the bindings, and showLoading and
 * closeLoading drive the dialog.
 */
package com.meltara.vest.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltara.vest.view.LoadingDialog;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

public abstract class BaseActivity extends RxFragmentActivity {

    protected Context mContext;
    private Unbinder mUnbinder;

    /** 网络等待框 */
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    /**
     * BaseActivity 的初始化
     */
    private void init(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        // Binding runs before initView, so overrides there can already use annotated fields such
        // as iv_broken.
        mUnbinder = ButterKnife.bind(this);
        mContext = this;

        initView(savedInstanceState);

        // The dialog is built after initView, so a showLoading call made inside initView finds it
        // null and shows nothing.
        initLoading();

        initData();
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }

    /** 初始化网络加载框 */
    private void initLoading() {
        loadingDialog = new LoadingDialog.Builder(this)
                .activity(this)
                .setModal(false)
                .setMessage("加载中，请稍候……")
                .build();
    }

    /** 开启加载框 */
    public void showLoading() {
        if (loadingDialog != null)
            loadingDialog.show(true, false, false);
    }

    /** 关闭加载框 */
    public void closeLoading() {
        if (loadingDialog != null)
            loadingDialog.cancel();
    }
}
