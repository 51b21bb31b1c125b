package com.meltara.vest.getdata.m.bean;

import com.meltara.vest.base.BaseBean;

/**
 * One search result; MineFragment opens url when it is clicked.
 */
public class GankIOBean extends BaseBean {
  public String desc;
  public String type;
  public String who;
  public String publishedAt;
  public String url;
}
