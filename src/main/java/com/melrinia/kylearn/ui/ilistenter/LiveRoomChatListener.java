/*
 * Callbacks for a chat room: the join response, each received message, and the response to a sent
 * message.
 */
package com.melrinia.kylearn.ui.ilistenter;

import com.melrinia.kylearn.model.livemodel.LiveRoomMessage;
import com.garrora.glo.live.bean.ChatRoomBean;

public interface LiveRoomChatListener {
    void onJoinRoomResponse(ChatRoomBean.JoinRoomResp resp);

    void onRecvRoomMessage(LiveRoomMessage message);

    void onSendRoomMessageResp(ChatRoomBean.SendRoomMessageResp resp);
}
