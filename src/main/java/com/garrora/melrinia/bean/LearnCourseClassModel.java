/*
 * Icon entry with id, name and image, plus sub-items grouped under string keys.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 专业课小图标listdataview实体
 */
public class LearnCourseClassModel extends BaseDataProvider {
  public String id;
  public String name;
  public String img;//图标
  /**
   * LinkedHashMap keeps keys in insertion order.
   */
  public LinkedHashMap<String, ArrayList<CourseSubModel>> dataList;
}
