/*
 * Declares the attachBiz and detachBiz lifecycle hooks that implementers must define.
 */
package com.meltara.vest.base;

public interface IBaseBiz {
    /**
     *  Biz生命周期
     *  绑定Biz到Presenter层
     */
     void attachBiz();

     void detachBiz();
}
