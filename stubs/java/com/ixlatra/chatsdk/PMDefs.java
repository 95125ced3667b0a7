// Stand-in for the TAL chat SDK (com.ixlatra.chatsdk, a chat and push service not served by any registry): its data types.
package com.ixlatra.chatsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plain holders with public fields that keep Java defaults (null, 0, false) unless a caller sets
 * them; of these types, ChatClient fills only LoginResp, with code and info. TMPushMsgEntity
 * differs: its fields are private, with getters and no setters or constructor, so every getter
 * returns null here, and its toString prints msgId, title and payload but leaves out description
 * and extra.
 */
public class PMDefs {

    public static class PsIdEntity {
        public String nickname;
        public String psid;
    }

    public static class LiveInfo {
        public String nickname;
        public String location;
        public String businessId;
        public String classId;
        public String liveId;
    }

    public static class LoginResp {
        public int code;
        public String info;
    }

    public static class NetStatusResp {
        public int netStatus;
    }

    public static class LogoutNotice {
        public int code;
        public String info;
    }

    public static class KickoutNotice {
        public int code;
        public String info;
    }

    public static class JoinRoomResp {
        public int code;
        public String info;
        public String roomId;
        public PsIdEntity userInfo;
    }

    public static class JoinRoomNotice {
        public String info;
        public String roomId;
        public PsIdEntity userInfo;
    }

    public static class LeaveRoomResp {
        public int code;
        public String info;
        public String roomId;
        public PsIdEntity userInfo;
    }

    public static class LeaveRoomNotice {
        public String info;
        public String roomId;
        public PsIdEntity userInfo;
    }

    public static class RoomMetaData {
        public int code;
        public String roomId;
        public Map<String, String> content;
    }

    public static class RoomUserList {
        public int code;
        public String roomId;
        public List<PsIdEntity> userList;
    }

    public static class RoomTopic {
        public int code;
        public String roomId;
        public String topic;
    }

    public static class RoomChatMessage {
        public String content;
        public PsIdEntity fromUserId;
        public long msgId;
        public int msgPriority;
        public long timestamp;
        public String toRoomId;
    }

    public static class SendRoomMessageResp {
        public int code;
        public String info;
        public String toRoomId;
        public PsIdEntity fromUserInfo;
    }

    public static class RoomChatBinaryMessage {
        public byte[] content;
        public PsIdEntity fromUserId;
        public String toRoomId;
    }

    public static class SendRoomBinaryMessageResp {
        public int code;
        public String toRoomId;
    }

    public static class RoomHistoryMessages {
        public int code;
        public String roomId;
        public ArrayList<RoomChatMessage> content;
    }

    public static class RoomHistoryBinaryMessages {
        public int code;
        public String roomId;
        public ArrayList<RoomChatBinaryMessage> content;
    }

    public static class GetRoomMuteStatusResp {
        public int code;
        public String roomId;
        public boolean mute;
    }

    public static class GetRoomDataResp {
        public int code;
        public String roomId;
        public Map<String, String> content;
    }

    public static class SetRoomDataResp {
        public int code;
        public String roomId;
    }

    public static class RoomData {
        public String roomId;
        public Map<String, String> content;
    }

    public static class MuteRoomResp {
        public int code;
        public String roomId;
    }

    public static class MuteRoomNotice {
        public String roomId;
        public boolean mute;
    }

    public static class GetLiveStatisticsResp {
        public int code;
        public String liveId;
    }

    public static class PeerChatMessage {
        public String content;
        public PsIdEntity fromUserId;
        public long msgId;
        public int msgPriority;
        public long timestamp;
    }

    public static class SendPeerMessageResp {
        public int code;
        public String info;
    }

    /** A message of the TAL push channel. */
    public static class TMPushMsgEntity {
        private String msgId;
        private String title;
        private String description;
        private String payload;
        private String extra;

        public String getMsgId() {
            return msgId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPayload() {
            return payload;
        }

        public String getExtra() {
            return extra;
        }

        @Override
        public String toString() {
            return "TMPushMsgEntity{msgId=" + msgId + ", title=" + title + ", payload=" + payload + "}";
        }
    }
}
