package com.tortavex.xue.model.bean;

/**
 * 答案语音详细信息
 */

public class AnswerVoiceBean {
    /**
     * 语音地址
     */
    public String url;
    /**
     * 持续播放的时间，单位秒
     */
    public int duration;
}
