package com.garrora.melrinia.bean.httpinterface;

/**
 * Fields have package access and no accessors, and days is text.
 */
public class CountDownBean {

  /**日期标题*/
  String date_title;

  /**考试时间,格式：YYYY-mm-dd*/
  String ctime;

  /**倒计时，保留整数*/
  String days;

  /**考研年份*/
  String year;
}
