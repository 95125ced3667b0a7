package com.melrinia.kyim.ui.listener;

import com.melrinia.kyim.model.ChatMsgShowModel;

/**
 * 重发消息的接口
 */
public interface ChatErrorMsgClicklistener {
    /**
     * 消息显示红色感叹号的时候可以点击
     * @param chatMsgShowModel
     */
    void onErrorMsgClick(ChatMsgShowModel chatMsgShowModel);
}
