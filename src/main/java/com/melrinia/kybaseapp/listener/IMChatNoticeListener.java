/*
 * Callback contract through which an implementer receives total and unread message counts and the
 * latest message text.
 */
package com.melrinia.kybaseapp.listener;

public interface IMChatNoticeListener {

    /**
     * 记录变化
     */
    void onTotalNumReadChange(int totalNum, int unreadNum);

    /**
     * 最后一条消息变化
     */
    void onLastMsgChange(String lastMsg);

}
