package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.bean.ChatMsgShowModel;

/** Tap on a chat message whose sending failed. */
public interface ChatErrorClickListener {
    void onErrorClick(ChatMsgShowModel model);
}
