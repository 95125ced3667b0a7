package com.garrora.melrinia.bean;

/**
 * 课程列表实体
 */
public class LearnModel extends BaseDataProvider {

  /**
   * Every field starts as an empty string rather than null.
   */
  public String tid = "";//讲座（直播）id
  public String title = "";//标题
  public String info = "";//描述
  public String bid = "";//学习中心id
  public String sid = "";//课程id
  public String icon = "";//标题前的小图标
  public String url = "";//跳链连接
}
