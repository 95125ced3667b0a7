package com.dorlerio.kmf.servicegrouplibrary.entity;

/**
 * The class teacher's contact of an activity sign-up (read by fastjson).
 */
public class CcInfo {
    public String wechat;
}
