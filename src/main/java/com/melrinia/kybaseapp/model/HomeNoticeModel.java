/*
 * Plain holder of home-page notice counters and flags, all public ints that default to 0, with a
 * toString that prints every field for logging.
 */
package com.melrinia.kybaseapp.model;

public class HomeNoticeModel {
    public int reply;
    public int schedu;
    public int post;
    public int newsreply;
    public int sum;
    public int lesson;//是否购买视频课 1:没买过视频课 2:买过
    public int isHasCourse;// 是否有记录个人课程表 0：无 1:有
    public int pushs;//能否推送 -1:不显示 0: 显示不可点击 1:显示可点击
    public int imUnReadToal;

    @Override
    public String toString() {
        // Built by plain concatenation, so a field added to the class appears in this text only if
        // it is also added here by hand.
        return "HomeNoticeModel{" +
                "reply=" + reply +
                ", schedu=" + schedu +
                ", post=" + post +
                ", newsreply=" + newsreply +
                ", sum=" + sum +
                ", lesson=" + lesson +
                ", isHasCourse=" + isHasCourse +
                ", pushs=" + pushs +
                ", imUnReadToal=" + imUnReadToal +
                '}';
    }
}
