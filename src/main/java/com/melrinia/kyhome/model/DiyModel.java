/*
 * Check-in activity text and picture fields, each defaulting to an empty string.
 */
package com.melrinia.kyhome.model;

//打卡活动内容
public class DiyModel extends BaseDataProvider {
    public String name = "";
    public String title = "";
    public String pic = "";
    public String intro = "";
    public String likes = "";
}
