/*
 * Callback contract for room chat events, each method taking one ChatRoomBean value. It covers
 * replies to joining, leaving, sending and fetching history, which arrives as a list of messages.
 * It also covers pushed user lists, topics, messages, join and leave notices, and metadata.
 */
package com.garrora.glo.chat.Interface;

import com.garrora.glo.live.bean.ChatRoomBean;

import java.util.ArrayList;

public interface GLORoomChatListenerCallBack {


    void onRecvRoomUserList(ChatRoomBean.RoomUserList room_user_list);


    void onJoinRoomResponse(ChatRoomBean.JoinRoomResp join_room_resp);


    void onSendRoomMessageResp(ChatRoomBean.SendRoomMessageResp send_msg_resp);

    void onGetRoomHistoryMessagesResponse(ArrayList<ChatRoomBean.RoomChatMessage> messages);




    void onLeaveRoomResponse(ChatRoomBean.LeaveRoomResp leave_resp);


    void onRecvRoomTopic(ChatRoomBean.RoomTopic room_topic);


    void onRecvRoomMessage(ChatRoomBean.RoomChatMessage room_msg);


    void onJoinRoomNotice(ChatRoomBean.JoinRoomNotice room_notice);

    void onLeaveRoomNotice(ChatRoomBean.LeaveRoomNotice room_notice);


    void onRecvRoomMetaData(ChatRoomBean.RoomMetaData meta_data);
}
