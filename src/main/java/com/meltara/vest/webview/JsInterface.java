/*
 * Bridge object that a page calls from JavaScript. jsToNative parses a JSON string into a
 * JsActionBean with Gson and logs it through an Rx chain tied to the activity lifecycle. getScript
 * looks up an action in a map held per instance.
 */
package com.meltara.vest.webview;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.meltara.vest.util.Logger;
import com.meltara.vest.webview.bean.JsActionBean;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class JsInterface {

    private static final String TAG = "JsInterface";
    private HashMap<String, String> mActionMap = new HashMap<>();

    private WebViewEx webView;
    private RxFragmentActivity rxActivity;

    /**
     * The activity supplies the lifecycle binding that ends each subscription when the activity
     * reaches the matching lifecycle event.
     */
    public JsInterface(WebViewEx webView, RxFragmentActivity rxActivity) {
        this.webView = webView;
        this.rxActivity = rxActivity;
    }

    public void setParamList(String... paramList) {

    }

    @JavascriptInterface
    public void jsToNative(String json) {
        // WebView calls this off the main thread; subscribeOn moves the parse and everything
        // downstream onto the main thread, since no observeOn follows.
        Observable.just(json).map(new Func1<String, JsActionBean>() {
            @Override
            public JsActionBean call(String json) {
                return new Gson().fromJson(json, JsActionBean.class);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .compose(rxActivity.<JsActionBean>bindToLifecycle())
                .filter(new Func1<JsActionBean, Boolean>() {
                    @Override
                    public Boolean call(JsActionBean jsActionBean) {
                        // A null parse result is dropped here instead of reaching onNext.
                        if (jsActionBean != null) {
                            return true;
                        }
                        return false;
                    }
                })
                .subscribe(new Subscriber<JsActionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Malformed JSON makes Gson throw inside map; the error arrives here and
                        // is only logged.
                        Logger.e(e.getMessage());
                    }

                    @Override
                    public void onNext(JsActionBean jsActionBean) {
                        Logger.d(TAG,"JsInterface bean:" + jsActionBean.toString());

                    }
                });

    }

    public void destroy() {

    }

    public String getScript(String action) {
        // Null when no script is stored for the action.
        return mActionMap.get(action);
    }
}
