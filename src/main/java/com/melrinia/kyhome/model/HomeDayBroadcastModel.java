/*
 * Holds the daily headline block of a home response. Every field but shares defaults to an empty
 * string, and shares starts as null.
 */
package com.melrinia.kyhome.model;

/**
 * 首页 -- 今日头条
 *
 */
public class HomeDayBroadcastModel extends BaseDataProvider {
    public String ctime = "";//时间1
    public String date_title = "";//时间2
    public String current_year = "";
    public String exam_stage = "";//考试阶段
    public String exam_exp_pic = "";//图片
    public String days = "";//本地计算考试时间
    public String today_prompt = "";//友情提示
    public String likes = "";//点赞
    public String shares;//分享
    public String stage = "";//考试阶段

    /**
     * current_year and shares are left out of this string.
     */
    @Override
    public String toString() {
        return "HomeDayBroadcastModel [ctime=" + ctime + ", date_title=" + date_title + ", exam_stage=" + exam_stage + ", exam_exp_pic=" + exam_exp_pic + ", days=" + days + ", today_prompt=" + today_prompt + ", likes=" + likes + ", stage=" + stage + "]";
    }
}
