// Stand-in for the TAL chat SDK (com.ixlatra.chatsdk, a chat service not served by any registry): room chat events, empty by default.
package com.ixlatra.chatsdk;

import java.util.List;

/**
 * Every callback is empty, so a subclass overrides only the events it needs; ChatClient's
 * RoomManager stores these listeners but never calls any of them.
 */
public class IRoomChatListener {

    public void onJoinRoomResponse(PMDefs.JoinRoomResp resp) {
    }

    public void onJoinRoomNotice(PMDefs.JoinRoomNotice notice) {
    }

    public void onRecvRoomMetaData(PMDefs.RoomMetaData metaData) {
    }

    public void onRecvRoomUserList(PMDefs.RoomUserList userList) {
    }

    public void onRecvRoomTopic(PMDefs.RoomTopic topic) {
    }

    public void onLeaveRoomResponse(PMDefs.LeaveRoomResp resp) {
    }

    public void onLeaveRoomNotice(PMDefs.LeaveRoomNotice notice) {
    }

    public void onRecvRoomMessage(PMDefs.RoomChatMessage message) {
    }

    public void onSendRoomMessageResp(PMDefs.SendRoomMessageResp resp) {
    }

    public void onRecvRoomBinaryMessage(PMDefs.RoomChatBinaryMessage message) {
    }

    public void onSendRoomBinaryMessageResp(PMDefs.SendRoomBinaryMessageResp resp) {
    }

    public void onGetRoomHistoryMessagesResponse(PMDefs.RoomHistoryMessages messages) {
    }

    public void onGetRoomHistoryBinaryMessagesResponse(PMDefs.RoomHistoryBinaryMessages messages) {
    }

    public void onGetRoomMuteStatusResponse(List<PMDefs.GetRoomMuteStatusResp> resp) {
    }

    public void onGetRoomDataResponse(PMDefs.GetRoomDataResp resp) {
    }

    public void onSetRoomDataResponse(PMDefs.SetRoomDataResp resp) {
    }

    public void onRecvRoomDataUpdateNotice(PMDefs.RoomData roomData) {
    }

    public void onMuteRoomResponse(List<PMDefs.MuteRoomResp> resp) {
    }

    public void onMuteRoomNotice(PMDefs.MuteRoomNotice notice) {
    }

    public void onGetLiveStatisticsResponse(PMDefs.GetLiveStatisticsResp resp) {
    }
}
