package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 主观题批阅信息
 */

public class AnswerTeachReplayBean {
    /**
     * 教师批阅后的评分
     */
    public double score = -1;
    /**
     * 总体评价
     */
    public String desc;
    /**
     *    6张组图片，隔1个符到6个符。
     */
    public String imgs;
    /**
     *  6段组语音，隔1个符到6个符。
     */
    public ArrayList<AnswerVoiceBean> audios;

}
