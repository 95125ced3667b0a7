/*
 * Mutable holder for one article entry: an ordering number plus a news record's numeric id, detail
 * URL, unique id string, title and publish time, each with a getter and setter, and a toString
 * that prints all six fields.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 文章信息
 */

public class ArticleBean {

  // 顺序
  int order;

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  // 新闻ID
  int news_id;

  // 新闻详情URL
  String news_url;
  // 新闻唯一id
  String news_uuid;
  // 新闻标题
  String news_title;
  // 新闻发布时间
  String news_publish_time;

  public int getNews_id() {
    return news_id;
  }

  public void setNews_id(int news_id) {
    this.news_id = news_id;
  }

  public String getNews_url() {
    return news_url;
  }

  public void setNews_url(String news_url) {
    this.news_url = news_url;
  }

  public String getNews_uuid() {
    return news_uuid;
  }

  public void setNews_uuid(String news_uuid) {
    this.news_uuid = news_uuid;
  }

  public String getNews_title() {
    return news_title;
  }

  public void setNews_title(String news_title) {
    this.news_title = news_title;
  }

  public String getNews_publish_time() {
    return news_publish_time;
  }

  public void setNews_publish_time(String news_publish_time) {
    this.news_publish_time = news_publish_time;
  }

  /**
   * String fields are wrapped in single quotes and print as null when unset, while the two int
   * fields print bare and default to 0.
   */
  @Override
  public String toString() {
    return "ArticleBean{" +
            "order=" + order +
            ", news_id=" + news_id +
            ", news_url='" + news_url + '\'' +
            ", news_uuid='" + news_uuid + '\'' +
            ", news_title='" + news_title + '\'' +
            ", news_publish_time='" + news_publish_time + '\'' +
            '}';
  }
}
