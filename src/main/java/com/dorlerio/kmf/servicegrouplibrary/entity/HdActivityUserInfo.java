package com.dorlerio.kmf.servicegrouplibrary.entity;

/**
 * The user's sign-up record of an activity: WeChat id given and last update (Unix seconds).
 */
public class HdActivityUserInfo {
    public String weixin;
    public long update_time;
}
