/*
 * Serializable record of the exam countdown that comes with a task response: exam date, date
 * title, exam year, days left, a stage constant with its explanation, and the stage code used by
 * the micro-course feature. Every field is a public string, so values such as days stay as text.
 */
package com.garrora.melrinia.bean.httpinterface;

import java.io.Serializable;

public class TaskBroadcastResponse implements Serializable {

    public String ctime;//考试时间,格式：YYYY-mm-dd
    public String date_title;//日期标题
    public String current_year;//考试年份
    public String days;//倒计时，保留整数
    public String exam_stage;//考试阶段,常量
    public String exam_exp;//考试阶段说明
    public String stage;//微课所需的stage代号

    @Override
    public String toString() {
        return "TaskBroadcastResponse{" +
                "ctime='" + ctime + '\'' +
                ", date_title='" + date_title + '\'' +
                ", current_year='" + current_year + '\'' +
                ", days='" + days + '\'' +
                ", exam_stage='" + exam_stage + '\'' +
                ", exam_exp='" + exam_exp + '\'' +
                ", stage='" + stage + '\'' +
                '}';
    }

}
