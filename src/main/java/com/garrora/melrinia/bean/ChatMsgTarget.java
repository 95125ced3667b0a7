/*
 * Holds a chat message target as a pair of type and target strings, both printed by toString.
 */
package com.garrora.melrinia.bean;

public class ChatMsgTarget extends BaseDataProvider {
    public String type;
    public String target;

    @Override
    public String toString() {
        return "ChatMsgTarget{" +
                "type='" + type + '\'' +
                ", target='" + target + '\'' +
                '}';
    }
}
