/*
 * Serializable per-date record whose type separates study days (1) from test days (0).
 */
package com.melrinia.kyenglishword.model;

/**
 * Description:　指定日期的信息
 */
public class EnglishDayModel extends BaseDataProvider {
    public String date;
    public int type; //学习1 测验0
    public int num;
    public int tnum;
}
