/*
 * One sign-in record as the server delivers it. It appears alone in the details and home
 * responses, and in the earlylist and newlist lists of the list response.
 */
package com.melrinia.kysignin.model;

/**
 * 签到信息
 *
 *
 */
public class SigninInfo {
    public String id;
    public String icon;
    public String uname;
    public String uid;
    public String content; //签到日志
    public String subject; //签到科目
    public String pendant;
    public int tops; //是否置顶 1表示置顶,0表示不置顶
    public String imgurl; //签到日志中包含的图片
    public long ctime;
    public String ip_location;
    public int vip;

    /**
     * Only the value 1 counts as VIP. The value 0, or any other value, gives false.
     */
    public boolean isVip() {
        return vip == 1;
    }

    @Override
    public String toString() {
        // The debug string lists every field except ip_location, and it prints pendant under the
        // key pandent.
        return "SigninInfo{" +
                "id='" + id + '\'' +
                ", icon='" + icon + '\'' +
                ", uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", content='" + content + '\'' +
                ", subject='" + subject + '\'' +
                ", tops=" + tops +
                ", imgurl='" + imgurl + '\'' +
                ", ctime=" + ctime +
                ", vip=" + vip +
                ", pandent='" + pendant + '\'' +
                '}';
    }
}
