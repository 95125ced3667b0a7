/*
 * Course list payload: title, header extend, items, sub icons, a chances count and a tip message.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表实体
 */
public class LearnListModel extends BaseDataProvider {

  public String title;
  public NewsExtendModel extend;//新闻小图标

  public List<LearnModel> list;
  public ArrayList<CourseSubModel> sub;//专业课小图标

  //提示
  public int chances;//权限
  public LearnTipsMsgBean msg;
}
