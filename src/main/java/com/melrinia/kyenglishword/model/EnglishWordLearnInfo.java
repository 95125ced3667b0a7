/*
 * Plain snapshot of word-study statistics: the total, learned and tested counts with their
 * progress values, today's learned and tested counts, and the plan's end date and count. It does
 * not extend BaseDataProvider. toString prints all nine fields.
 */
package com.melrinia.kyenglishword.model;

import java.util.Date;

/**
 * Description:　英语单词单词相关的学习信息
 */
public class EnglishWordLearnInfo {

    public int totalNum; //总单词数目
    public int learnNum; //学习过的单词数目
    public int progressLearn; //当前学习进度
    public int testNum; //测试过的数目
    public int progressTest; //当前测试的进度
    public int todayLearn; //今天学习过的
    public int todayTest; //今天测试过的
    /**
     * A null Date prints as "null" in toString, because string concatenation turns a null
     * reference into that text.
     */
    public Date planEndDate;
    public int planNum;

    @Override
    public String toString() {
        return "EnglishWordLearnInfo{" +
                "totalNum=" + totalNum +
                ", learnNum=" + learnNum +
                ", progressLearn=" + progressLearn +
                ", testNum=" + testNum +
                ", progressTest=" + progressTest +
                ", todayLearn=" + todayLearn +
                ", todayTest=" + todayTest +
                ", planEndDate=" + planEndDate +
                ", planNum=" + planNum +
                '}';
    }
}
