/*
 * Serializable holder for a chat target: user id, nickname, chat type defaulting to 1, and two
 * extra string flags.
 */
package com.garrora.melrinia.bean;

import java.io.Serializable;

public class HuanXinDataModel implements Serializable {
    public String toUserId;
    public String nickname;
    public int chatType = 1;
    public String toUserType;
    public String isfromconversition;
}
