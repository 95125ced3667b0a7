/*
 * Plain data holders for room chat. Each nested class carries one kind of chat event or reply: a
 * message, a send result, join and leave notices and replies, a user list, a topic or metadata.
 * Most identify the user through ChatRoomUser's nickname and psid. All fields are public and
 * mutable and there is no logic. Constructors only assign their arguments, so nulls pass straight
 * through.
 */
package com.garrora.glo.live.bean;

import com.ixlatra.chatsdk.PMDefs;

import java.util.List;
import java.util.Map;

public class ChatRoomBean {

    public static class ChatRoomUser {
        public String nickname;
        public String psid;

        public ChatRoomUser(String nickname, String psid) {
            this.nickname = nickname;
            this.psid = psid;
        }
    }

    /**
     * The only nested type without a constructor, so its fields are set one by one after creation.
     * fromUserId holds a whole ChatRoomUser, not an id string.
     */
    public static class RoomChatMessage {
        public ChatRoomUser fromUserId;
        public String toRoomId;
        public String content;
        public long timestamp;
        public long msgId;
        public int msgPriority;
    }

    public static class SendRoomMessageResp {
        public int code;
        public String info;
        public String toRoomId;
        public ChatRoomUser fromUserInfo;

        public SendRoomMessageResp(int code, String info, String toRoomId, ChatRoomUser fromUserInfo) {
            this.code = code;
            this.info = info;
            this.toRoomId = toRoomId;
            this.fromUserInfo = fromUserInfo;
        }
    }

    public static class JoinRoomNotice {
        public String info;
        public ChatRoomUser userInfo;
        public String roomId;

        /**
         * Arguments take roomId before the user, which differs from the field order, so callers
         * must watch the argument positions.
         */
        public JoinRoomNotice(String info, String roomId, ChatRoomUser userInfo) {
            this.info = info;
            this.roomId = roomId;
            this.userInfo = userInfo;
        }
    }

    public static class LeaveRoomNotice {
        public String info;
        public ChatRoomUser userInfo;
        public String roomId;

        /**
         * Same argument order as JoinRoomNotice: info, then roomId, then the user.
         */
        public LeaveRoomNotice(String info, String roomId, ChatRoomUser userInfo) {
            this.info = info;
            this.roomId = roomId;
            this.userInfo = userInfo;
        }
    }

    public static class JoinRoomResp {
        public int code;
        public String info;
        public ChatRoomUser userInfo;
        public String roomId;

        /**
         * code comes first, then info, roomId and the user, matching LeaveRoomResp.
         */
        public JoinRoomResp(int code, String info, String roomId, ChatRoomUser userInfo) {
            this.code = code;
            this.info = info;
            this.roomId = roomId;
            this.userInfo = userInfo;
        }
    }

    public static class LeaveRoomResp {
        public int code;
        public String info;
        public ChatRoomUser userInfo;
        public String roomId;

        public LeaveRoomResp(int code, String info, String roomId, ChatRoomUser userInfo) {
            this.code = code;
            this.info = info;
            this.roomId = roomId;
            this.userInfo = userInfo;
        }
    }

    public static class RoomUserList {
        public int code;
        public String roomId;
        /**
         * Holds the chat SDK's PMDefs entries rather than ChatRoomUser, unlike the outer class's
         * userList.
         */
        public List<PMDefs.PsIdEntity> userList;

        public RoomUserList(int code, String roomId, List<PMDefs.PsIdEntity> userList) {
            this.code = code;
            this.roomId = roomId;
            this.userList = userList;
        }
    }

    public static class RoomTopic {
        public int code;
        public String topic;
        public String roomId;

        /**
         * roomId comes before topic in the arguments, the reverse of the field order.
         */
        public RoomTopic(int code, String roomId, String topic) {
            this.code = code;
            this.topic = topic;
            this.roomId = roomId;
        }
    }

    public static class RoomMetaData {
        public int code;
        public String roomId;
        public Map<String, String> content;

        public RoomMetaData(int code, String roomId, Map<String, String> content) {
            this.code = code;
            this.roomId = roomId;
            this.content = content;
        }
    }

    /**
     * The outer class gathers the same kinds of values as the nested results in one holder;
     * nothing in this class sets them.
     */
    public int code;
    public String roomId;
    public ChatRoomUser userInfo;
    public String topic;
    public Map<String, String> content;
    public List<ChatRoomUser> userList;
}
