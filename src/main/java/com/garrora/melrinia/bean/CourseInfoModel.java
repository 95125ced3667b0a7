/*
 * Holds a course summary: bid, tid and tag, the string fields days, learned, tested, todayneeded,
 * todaylearned, todaytested and points, lists of CourseTagInfo and CourseSubject, and a
 * CourseEnglishSetting.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

public class CourseInfoModel extends BaseDataProvider {
    public String bid;
    public String days;
    public String learned;
    public String tested;
    /**
     * These values are strings, so any arithmetic on them needs parsing first, and
     * Integer.parseInt throws on null or non-numeric text.
     */
    public String todayneeded;
    public String todaylearned;
    public String todaytested;
    public String points;
    public String tid;
    public String tag;

    public ArrayList<CourseTagInfo> tags;
    public ArrayList<CourseSubject> subject;
    public CourseEnglishSetting setting;

    @Override
    public String toString() {
        return "CourseInfoModel [bid=" + bid + ", days=" + days
                + ", learned=" + learned + ", tested=" + tested
                + ", todayneeded=" + todayneeded + ", todaylearned="
                + todaylearned + ", todaytested=" + todaytested + ", points="
                + points + ", tid=" + tid + ", tag=" + tag + ", tags=" + tags
                + ", subject=" + subject + ", setting=" + setting + "]";
    }


}
