/*
 * Callbacks through which NewsPresenter delivers the article list and a single article fetched by
 * id.
 */
package com.meltara.vest.getdata.v;

import com.meltara.vest.base.IBaseView;
import com.meltara.vest.getdata.m.bean.NewsBean;

import java.util.List;

public interface INewsView extends IBaseView {

    void queryNewsSuccess(List<NewsBean> newsBeans);

    void queryNewsByIdSuccess(NewsBean newsBean);

}
