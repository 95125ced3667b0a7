/*
 * Holds a chat push's uname, icon, type and uid values.
 */
package com.garrora.melrinia.bean;

/**
 * Description: 聊天消息推送 <br/>
 */
public class PushIMModel  {
    public String uname;
    public String icon;
    public int type;
    public int uid;

}
