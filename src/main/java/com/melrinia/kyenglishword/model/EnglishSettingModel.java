/*
 * Serializable holder of a user's English plan settings, sent back inside EnglishWordSyncInfoList
 * as its plan. Most switches are ints taking 0 or 1, the finish day and reminder time are strings,
 * and isdefault is the only boolean, so it reads false unless set. toString prints all seven
 * fields.
 */
package com.melrinia.kyenglishword.model;

/**
 * Description:　英语设置的实体类
 */
public class EnglishSettingModel extends BaseDataProvider {

    public String finishday;
    public int isremind;
    public String remindtime; //提醒时间，时间毫秒
    public int isauto; //0 测试前面 1 测试后面
    public int audiorate;
    public int shuffle; //是否随机打乱 0 不打乱 1：打乱
    public boolean isdefault; //是否是默认设置

    @Override
    public String toString() {
        return "EnglishSettingModel{" +
                "finishday='" + finishday + '\'' +
                ", isremind=" + isremind +
                ", remindtime='" + remindtime + '\'' +
                ", isauto=" + isauto +
                ", audiorate=" + audiorate +
                ", shuffle=" + shuffle +
                ", isdefault=" + isdefault +
                '}';
    }

}
