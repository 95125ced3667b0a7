package com.melrinia.kyhome.model;

//签到相关内容
public class HomeSignStatusModel {
    /**
     * Both fields default to 0, meaning not signed and no streak.
     */
    public int issign;//签到状态 1：已签到 0：未签到
    public int count;//连续签到天数
}
