/*
 * Groups the chat module's enums, each pairing a constant with the wire code it is sent or
 * received as. The lookups scan values() in order and return null for unknown codes, so callers
 * must check the result.
 */
package com.garrora.melrinia.bean;

/**
 * Class Fuction: 聊天室模块自定义Enum
 */

public class ChatEnum {

  /**
   * Class Fuction: WebSocket发送消息的type
   */
  public enum ChatSendMsgTypeEnum {
    /**
     * User
     * */
    USERS("users"),
    /**
     * Group
     */
    CHATGROUPS("chatgroups"),
    /**
     * RoomUser
     */
    CHATROOMS("chatrooms"),
    /**
     * HeartBeat
     */
    HEARTBEAT("heartbeat");

    private ChatSendMsgTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Matches the exact lowercase code. "users" gives USERS, while "Users" or null gives null,
     * because equals is called on the constant's value and not on the argument.
     */
    public static ChatSendMsgTypeEnum getChatType(String chatType) {
      for (ChatSendMsgTypeEnum e : ChatSendMsgTypeEnum.values()) {
        if (e.getValue().equals(chatType)) {
          return e;
        }
      }
      return null;
    }

    String value;
  }

  /**
   * Class Fuction: WebSocket接收消息的type
   */
  public enum ChatRecMsgTypeEnum {
    /**
     * Receive Msg
     */
    MSG("msg"),
    /**
     * Receive Receipt
     */
    RES("res");

    private ChatRecMsgTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    String value;

    /**
     * Uses the same linear match as getChatType: "msg" gives MSG, "res" gives RES, and anything
     * else gives null.
     */
    public static ChatRecMsgTypeEnum getRecMsgType(String recMsgType) {
      for (ChatRecMsgTypeEnum e : ChatRecMsgTypeEnum.values()) {
        if (e.getValue().equals(recMsgType)) {
          return e;
        }
      }
      return null;
    }
  }

  /**
   * Class Fuction: 消息内容的type
   */
  public enum ChatMsgContentType {
    TXT("txt"),
    IMG("img"),
    AUDIO("audio"),
    VIDEO("video"),
    EMOJI("emoji"),
    REWARD("reward"),
    SYS("sys");

    private ChatMsgContentType(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    String value;

    /**
     * Returns null for any code outside the seven content types, for example "file", so such a
     * message has no constant.
     */
    public static ChatMsgContentType getMsgType(String msgType) {
      for (ChatMsgContentType e : ChatMsgContentType.values()) {
        if (e.getValue().equals(msgType)) {
          return e;
        }
      }
      return null;
    }
  }

  /**
   * Class Fuction: 消息内容的state
   */
  public enum ChatMsgStateEnum {
    /**
     * new msg
     */
    NEW(10),
    /**
     * Start Sending file
     */
    SENDING_FILE(11),
    /**
     * Sending text msg error
     */
    SEND_MES_ERROR(20),
    /**
     * Sending file error
     */
    SEND_FILE_ERROR(21),
    /**
     * Receive others' send
     */
    RECEIVE(30),
    /**
     * Sending success
     * */
    NORMAL(40);

    /**
     * The codes run in tens by phase: 1x for pending sends, 2x for send failures, 30 for received
     * messages and 40 for sent ones.
     */
    private ChatMsgStateEnum(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }

    int value;

    /**
     * Compares ints with ==, so 0 or a gap such as 12 returns null.
     */
    public static ChatMsgStateEnum getMsgState(int msgState) {
      for (ChatMsgStateEnum e : ChatMsgStateEnum.values()) {
        if (e.getValue() == msgState) {
          return e;
        }
      }
      return null;
    }
  }

  /**
   * Class Fuction: 上传资源类型
   */
  public enum ChatUploadTypeEnum {

    /**
     * Unlike the other enums here, this one has no reverse lookup from code to constant.
     */
    IMG("1"),
    AUDIO("2"),
    VEDIO("3");

    private ChatUploadTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    String value;
  }
}
