/*
 * Tracks a presenter's RxJava subscriptions so they can be cancelled together. attachView creates
 * the list, addSubscription and removeSubscription maintain it, and detachView unsubscribes and
 * clears all of them. attachView must run first, because the other methods use the list it
 * creates.
 */
package com.meltara.vest.base;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.meltara.vest.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class BasePresenter {

    private List<Subscription> subscriptionList = null;

    public void attachView(@NonNull IBaseView view) {
        // Each call replaces the list, dropping earlier entries without unsubscribing them.
        subscriptionList = new ArrayList<>();
    }

    public void detachView() {
        onUnsubscribe();
    }

    public synchronized void onUnsubscribe() {
        // 取消注册，以避免内存泄露
        try {
            for (Subscription subscription : subscriptionList) {
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }

            subscriptionList.clear();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            ToastUtils.showToast(cause.getMessage(), Toast.LENGTH_SHORT);
        }
    }


    /**
     * 添加订阅者
     *
     * @param s RxJava订阅者
     */
    public synchronized void addSubscription(Subscription s) {
        // A subscription already in the list is unsubscribed and removed before it is appended
        // again, so it appears only once.
        if (subscriptionList.contains(s)) {
            removeSubscription(s);
        }
        subscriptionList.add(s);
    }

    public synchronized void removeSubscription(Subscription s) {
        if (!s.isUnsubscribed()) {
            s.unsubscribe();
        }
        subscriptionList.remove(s);
    }
}
