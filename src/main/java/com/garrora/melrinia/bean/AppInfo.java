package com.garrora.melrinia.bean;

/**
 * Plain holder with no base class, unlike most beans here.
 */
public class AppInfo {

  public String id;// APP ID

  public String url;// APP下载URL

  public String intro;// APP介绍

  public String name;// APP名称 (MELRINIA)

}
