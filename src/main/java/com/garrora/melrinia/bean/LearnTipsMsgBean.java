/*
 * Tip message of title, content and url, all null until set.
 */
package com.garrora.melrinia.bean;

public class LearnTipsMsgBean extends BaseDataProvider {
  public String title;
  public String content;
  public String url;
}
