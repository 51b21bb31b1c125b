/*
 * Connects an education-news screen to its data layer. The constructor builds an EduNewsBiz from
 * the application context, and attachView stores the screen as an IEduView. queryEduNews hands the
 * biz a subscriber whose onNext forwards the fetched list to that screen, so attachView must run
 * before results arrive. detachView also calls detachBiz on the biz.
 */
package com.meltara.vest.getdata.p;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meltara.vest.base.BasePresenter;
import com.meltara.vest.base.IBaseView;
import com.meltara.vest.getdata.m.bean.EduNewsBean;
import com.meltara.vest.getdata.m.biz.EduNewsBiz;
import com.meltara.vest.getdata.m.biz.IEduBiz;
import com.meltara.vest.getdata.v.IEduView;
import com.meltara.vest.http.subscribers.MySubscriber;

import java.util.List;

public class EduNewsPresenter extends BasePresenter {

    private IEduBiz eduBiz;
    private IEduView eduView;
    private Context context;

    public EduNewsPresenter(Context context) {
        // Stores the application context rather than the passed screen, so the presenter and its
        // biz hold the application instead of the screen.
        this.context = context.getApplicationContext();
        eduBiz = new EduNewsBiz(this.context);
    }


    @Override
    public void attachView(@NonNull IBaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the attached view does not implement IEduView.
        eduView = (IEduView) view;
    }

    @Override
    public void detachView() {
        super.detachView();
        eduBiz.detachBiz();
    }

    public void queryEduNews() {
        // Only onNext is overridden, so other events get MySubscriber's own handling; the returned
        // subscription goes to addSubscription.
        addSubscription(eduBiz.queryEduNews(new MySubscriber<List<EduNewsBean>>() {

            @Override
            public void onNext(List<EduNewsBean> eduNewsBeans) {
                eduView.queryNewsSuccess(eduNewsBeans);
            }
        }));
    }
}
