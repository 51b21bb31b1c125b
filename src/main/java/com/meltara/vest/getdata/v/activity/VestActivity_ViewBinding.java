/*
 * Binds a VestActivity's webViewWrapper field to the view with id webview and clears it again on
 * unbind. The constructor finds the view in the given source and checks its type. unbind sets both
 * the field and the target to null, so calling unbind a second time throws.
 */
package com.meltara.vest.getdata.v.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltara.vest.R;
import com.meltara.vest.webview.WebViewWrapper;

public class VestActivity_ViewBinding<T extends VestActivity> implements Unbinder {
    protected T target;


    //此处就是将原来findViewId的步骤换了个方式而已，将Android侧的view与前端布局中的view建立联系
    @UiThread
    public VestActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if the source has no webview id or the view is not a WebViewWrapper; the quoted
        // text names the field in that error message.
        target.webViewWrapper = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webViewWrapper'", WebViewWrapper.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.webViewWrapper = null;

        this.target = null;
    }
}
