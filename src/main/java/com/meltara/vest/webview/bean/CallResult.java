package com.meltara.vest.webview.bean;

import com.meltara.vest.base.BaseBean;
import com.meltara.vest.getdata.m.bean.GankIOBean;

import java.util.List;

/**
 * The search API's answer: an error flag, the count and the results.
 */
public class CallResult extends BaseBean {
  private boolean error;
  private int count;
  private List<GankIOBean> results;

  public boolean isError() {
    return error;
  }

  public int getCount() {
    return count;
  }

  public List<GankIOBean> getResults() {
    return results;
  }
}
