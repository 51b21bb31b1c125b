/*
 * Connects GuideActivity's fields and click handler to its layout. The constructor looks up each
 * required view by id in the source view and stores it in the target's field. It also routes
 * clicks on btn_in to onViewClick through a debouncing listener. unbind reverses this once,
 * nulling the fields and removing the listener; a second call throws IllegalStateException.
 */
package com.meltara.vest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  private View btnInView;

  @UiThread
  public GuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", ConvenientBanner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_in, "field 'btn_in' and method 'onViewClick'");
    target.btn_in = Utils.castView(view, R.id.btn_in, "field 'btn_in'", TextView.class);
    // The view is kept so unbind can detach the click listener from the same view.
    btnInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_main = null;
    target.cb = null;
    target.btn_in = null;

    btnInView.setOnClickListener(null);
    btnInView = null;

    this.target = null;
  }
}
