/*
 * Fills the target fragment's webViewWrapper field from its inflated layout and empties that field
 * again on unbind.
 */
package com.meltara.vest.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltara.vest.R;
import com.meltara.vest.webview.WebViewWrapper;

public class CommunityFragment_ViewBinding<T extends CommunityFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CommunityFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Looks up the view with id webview under source, and the required lookup fails if the
        // layout lacks it.
        target.webViewWrapper = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webViewWrapper'", WebViewWrapper.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // A second unbind call fails here, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.webViewWrapper = null;

        this.target = null;
    }
}
