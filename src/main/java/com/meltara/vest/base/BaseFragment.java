/*
 * Inflates the layout a subclass names, binds its views with ButterKnife, then runs the initView
 * and initData hooks in that order before returning the view; onDestroyView releases that binding.
 */
package com.meltara.vest.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {

    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false because the fragment manager attaches the returned view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before the hooks so bound fields are already set when they run.
        mUnbinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        initData();
        return view;
    }

    protected void initView(View view, Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView.
        mUnbinder.unbind();
    }
}
