package com.dorlerio.kmf.servicegrouplibrary.entity;

/**
 * The course adviser of a CRM record: WeChat id and QR-code picture (read by fastjson).
 */
public class PreSeller {
    public String wechat;
    public String quickmark;
}
