/*
 * Contract for a chat connection that takes raw incoming messages, outgoing messages and pending
 * messages awaiting server replies, and reports results to a ChatMessageListener.
 */
package com.garrora.melrinia.business.chat2;

import com.garrora.melrinia.bean.ChatMessageModel;
import com.garrora.melrinia.business.chat.ChatMessageListener;

public interface ChatConn {

    void setListener(ChatMessageListener listener);

    void receive(String message);

    void sendMessage(ChatMessageModel message);

    void clearPending();

    void storePending(ChatMessageModel message);

}
