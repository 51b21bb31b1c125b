/*
 * Fetches education news over HTTP for a presenter. The constructor keeps the application context,
 * and queryEduNews builds an HttpMethods client for a fixed feed and subscribes the caller to it.
 * detachBiz clears the context, so queries must run before it.
 */
package com.meltara.vest.getdata.m.biz;

import android.content.Context;

import com.meltara.vest.getdata.m.bean.EduNewsBean;
import com.meltara.vest.http.HttpMethods;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class EduNewsBiz implements IEduBiz {
  private Context context;

  public EduNewsBiz( Context context) {
    // Keeps the application context rather than the one passed in, so an activity given here is
    // not retained.
    this.context = context.getApplicationContext();
  }
  @Override public void attachBiz() {

  }

  @Override public void detachBiz() {
    this.context = null;
  }

  @Override public Subscription queryEduNews(Subscriber<List<EduNewsBean>> subscriber) {

    // The feed fixes page 0 and ten items per request, so reaching later pages means changing this
    // query string.
    String baseUrl ="https://interface.sina.cn/ent/";
    String Url="feed.d.json?ch=edu&col=ent&act=more&t=1484477669001&show_num=10&page=0";

    return new HttpMethods.Builder(context)
        .baseUrl(baseUrl)
        .url(Url)
        .debug(true)
        .build()
        .get(subscriber);

    }

}
