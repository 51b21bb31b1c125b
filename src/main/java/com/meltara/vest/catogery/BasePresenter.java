/*
 * Holds one view callback between add and remove. Subclasses implement getData, which can report
 * results through mViewCallBack.
 */
package com.meltara.vest.catogery;

public abstract class BasePresenter {

    protected ViewCallBack mViewCallBack;

    void add(ViewCallBack viewCallBack) {
        mViewCallBack = viewCallBack;
    }

    void remove() {
        mViewCallBack = null;
    }

    abstract protected void getData();
}
