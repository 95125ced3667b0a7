package com.garrora.melrinia.bean.httpinterface;

/**
 * One comment. All fields, ids included, are strings.
 */
public class InquiryDetailForPLResponse {
    public String id;
    public String aid;
    public String uid;
    public String content;
    public String ctime;

    public String uname;
    public String vip;//是否VIP 1

}
