/*
 * Declares the education news query a presenter's model performs, returning a Subscription the
 * caller can unsubscribe to cancel.
 */
package com.meltara.vest.getdata.m.biz;

import com.meltara.vest.base.IBaseBiz;
import com.meltara.vest.getdata.m.bean.EduNewsBean;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public  interface IEduBiz  extends IBaseBiz {
  /**
   * 获取新闻
   */
  Subscription queryEduNews(Subscriber<List<EduNewsBean>> subscriber);

}
