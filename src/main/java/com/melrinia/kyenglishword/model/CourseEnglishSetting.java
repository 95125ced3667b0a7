/*
 * Serializable holder of four string-valued course English settings, with toString printing every
 * field in a bracketed form.
 */
package com.melrinia.kyenglishword.model;

/**
 * Description:　课程英语设置
 */
public class CourseEnglishSetting extends BaseDataProvider {

    public String time;
    public String deadline;
    public String autoread;
    public String autotip;

    @Override
    public String toString() {
        return "CourseEnglishSetting [time=" + time + ", deadline=" + deadline + ", autoread=" + autoread + ", autotip=" + autotip + "]";
    }
}
