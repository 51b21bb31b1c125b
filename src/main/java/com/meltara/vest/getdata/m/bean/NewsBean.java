/*
 * Holds one discussion topic, with its counters, flags and dates all kept as strings, plus a
 * nested author with login name and avatar.
 */
package com.meltara.vest.getdata.m.bean;

import com.meltara.vest.base.BaseBean;

public class NewsBean extends BaseBean {

  public String id;
  public String author_id;
  public String tab;
  public String content;
  public String title;
  public String last_reply_at;
  public String good;
  public String top;
  public String reply_count;
  public String visit_count;
  public String create_at;
  public Author author;


  public static class Author {
    public String loginname;
    public String avatar_url;
  }
}
