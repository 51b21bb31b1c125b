/*
 * Queries a forum API for topics: queryNews fetches the first ten, and queryNewsById fetches one
 * topic by id. Both build an HttpMethods client from the stored application context. Because
 * detachBiz sets that context to null, neither query should run after it.
 */
package com.meltara.vest.getdata.m.biz;

import android.content.Context;

import com.meltara.vest.getdata.m.bean.NewsBean;
import com.meltara.vest.http.HttpMethods;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class NewsBiz implements INewsBiz {
  private         Context context;

  public NewsBiz( Context context) {
    this.context = context.getApplicationContext();
  }
  @Override public void attachBiz() {

  }

  @Override public void detachBiz() {
    this.context = null;
  }

  @Override public Subscription queryNews(Subscriber<List<NewsBean>> subscriber) {

    String baseUrl = "https://cnodejs.org/api/v1/";
    // The limit parameter caps the list at ten topics, and no paging parameter is sent.
    String url = "topics?limit=10";

    return new HttpMethods.Builder(context)
        .baseUrl(baseUrl)
        .url(url)
        .debug(true)
        .build()
        .get(subscriber);
  }
  @Override public Subscription queryNewsById(Subscriber<NewsBean> subscriber,String id) {

    String baseUrl = "https://cnodejs.org/api/v1/";
    // The id is appended unencoded, so it must be a plain path segment; a null id yields
    // topic/null.
    String url = "topic/"+id;

    return new HttpMethods.Builder(context)
      .baseUrl(baseUrl)
      .url(url)
      .debug(true)
      .build()
      .get(subscriber);
  }
}
