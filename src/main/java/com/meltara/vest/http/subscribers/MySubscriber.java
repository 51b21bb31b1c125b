/*
 * Base RxJava subscriber that shows each non-null error's message as a short toast, prints its
 * stack trace and then calls onCompleted, so subclasses get one end signal after either failure or
 * success.
 */
package com.meltara.vest.http.subscribers;

import android.widget.Toast;

import com.meltara.vest.http.ApiException;
import com.meltara.vest.util.ToastUtils;

import rx.Subscriber;

public abstract class MySubscriber<T> extends Subscriber<T> {
    /***显示异常信息*/
    @Override
    public void onError(Throwable e) {
        if(e == null){
            onCompleted();
        }else{
            if(e instanceof ApiException){
                ApiException apiException = (ApiException) e;
                // Whether or not the code equals initCode, the toast shows getMessage().
                if(apiException.code != ApiException.initCode){
                    ToastUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
                }else{
                    showErrorToast(e);
                }
            }else{
                showErrorToast(e);//其它异常，吐司提示
            }
            e.printStackTrace();
            onCompleted();
        }
    }

    /***显示异常吐司*/
    private void showErrorToast(Throwable e) {
        ToastUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
    }

    @Override
    public void onCompleted() {
    }
}
