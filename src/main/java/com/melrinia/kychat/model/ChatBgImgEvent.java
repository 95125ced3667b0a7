/*
 * Plain event object whose only content is one ChatMsgTarget.
 */
package com.melrinia.kychat.model;

public class ChatBgImgEvent {
    public ChatMsgTarget mChatTarget;

}
