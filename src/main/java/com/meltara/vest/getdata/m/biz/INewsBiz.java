/*
 * Declares a topic list query and a single-topic query by id; each returns a Subscription the
 * caller can unsubscribe to cancel it.
 */
package com.meltara.vest.getdata.m.biz;

import com.meltara.vest.base.IBaseBiz;
import com.meltara.vest.getdata.m.bean.NewsBean;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public interface INewsBiz extends IBaseBiz {
  /**
   * 获取新闻
   */
  Subscription queryNews(Subscriber<List<NewsBean>> subscriber);
  /**
   * byid
   */
  Subscription queryNewsById(Subscriber<NewsBean> subscriber,String id);
}
