/*
 * Connects the general-news screens to NewsBiz with the same pattern as the education presenter.
 * There are two queries, one for the full article list and one for a single article by id, and
 * each subscriber's onNext passes its result to the attached INewsView. The view is only set in
 * attachView, so it must be attached before results arrive. detachView runs the base detach and
 * then calls detachBiz.
 */
package com.meltara.vest.getdata.p;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meltara.vest.base.BasePresenter;
import com.meltara.vest.base.IBaseView;
import com.meltara.vest.getdata.m.bean.NewsBean;
import com.meltara.vest.getdata.m.biz.INewsBiz;
import com.meltara.vest.getdata.m.biz.NewsBiz;
import com.meltara.vest.getdata.v.INewsView;
import com.meltara.vest.http.subscribers.MySubscriber;

import java.util.List;

public class NewsPresenter extends BasePresenter {
    private INewsView newsView;
    private INewsBiz newsBiz;
    private Context context;

    public NewsPresenter(Context context) {
        this.context = context.getApplicationContext();
        newsBiz = new NewsBiz(this.context);
    }

    @Override
    public void attachView(@NonNull IBaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the view is not an INewsView.
        newsView = (INewsView) view;
    }

    @Override
    public void detachView() {
        super.detachView();
        newsBiz.detachBiz();
    }

    public void queryNews() {
        addSubscription(newsBiz.queryNews(new MySubscriber<List<NewsBean>>() {

            @Override
            public void onNext(List<NewsBean> newsBeans) {
                newsView.queryNewsSuccess(newsBeans);
            }
        }));
    }

    public void queryNewsById(String id) {
        // The id is passed after the subscriber and is not changed here, so a null or empty id
        // reaches the biz as it is.
        addSubscription(newsBiz.queryNewsById(new MySubscriber<NewsBean>() {

            @Override
            public void onNext(NewsBean newsBean) {
                newsView.queryNewsByIdSuccess(newsBean);
            }
        }, id));
    }


}
