/*
 * Holds one news item, and HomeFragment opens its link field when the item is tapped.
 */
package com.meltara.vest.getdata.m.bean;

import com.meltara.vest.base.BaseBean;

public class EduNewsBean extends BaseBean {
  public String title;
  public String intro;
  public String link;
  public String img;
  public String news_date;


}
