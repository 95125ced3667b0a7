/*
 * Serializable pair naming one conversation by kind and target id; ChatBgImgEvent and
 * ChatMessageModel.to both use it.
 */
package com.melrinia.kychat.model;

public class ChatMsgTarget extends BaseDataProvider{

    /**
     * 目前支持用户，群组，聊天室三种
     */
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
