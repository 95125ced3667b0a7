/*
 * Groups the string or int codes used for chat messages: received kinds, send-target kinds,
 * content types, local states and upload categories. Every enum except the upload one has a static
 * lookup that scans values() in order and returns null for an unknown code, so callers must check
 * for null. The string lookups call equals on the enum's own value, so a null input also yields
 * null instead of throwing. ChatMsgShowModel relies on that null result to show content as
 * unsupported.
 */
package com.melrinia.kychat.model;

public class ChatEnum {
    //接收消息类型
    public enum  ChatRecMsgTypeEnum{
        MSG("msg"),RES("res");
        String value;
        ChatRecMsgTypeEnum(String value){
            this.value = value;
        }
        public String getValue() {
            return value;
        }
        public static ChatRecMsgTypeEnum getRecMsgType(String typeStr){
            ChatRecMsgTypeEnum[] typeEnums = ChatRecMsgTypeEnum.values();
            for(ChatRecMsgTypeEnum typeEnum:typeEnums){
                // For example, "res" matches RES, while "Res" matches nothing because the
                // comparison is case-sensitive, so the method returns null.
                if(typeEnum.getValue() .equals(typeStr)){
                    return typeEnum;
                }
            }
            return null;
        }
    };

    //发送消息类型
    public enum  ChatSendMsgTypeEnum{
        /**
         * HEARTBEAT sits beside the three target kinds, so a lookup on "heartbeat" also succeeds.
         */
        USERS("users"),CHATGROUPS("chatgroups"),CHATROOMS("chatrooms"),HEARTBEAT("heartbeat");
        String value;
        ChatSendMsgTypeEnum(String value){
            this.value = value;
        }
        public String getValue() {
            return value;
        }
        public static ChatSendMsgTypeEnum getChatType(String typeStr){
            ChatSendMsgTypeEnum[] typeEnums = ChatSendMsgTypeEnum.values();
            for(ChatSendMsgTypeEnum typeEnum:typeEnums){
                if(typeEnum.getValue() .equals(typeStr)){
                    return typeEnum;
                }
            }
            return null;
        }
    };

    //消息内容类型
    public enum ChatMsgContentType{
        /**
         * REWARD and DEL are recognised here, but ChatMsgShowModel still shows them, along with
         * AUDIO and VIDEO, as unsupported.
         */
        TXT("txt"),IMG("img"),AUDIO("audio"),VIDEO("video"),EMOJI("emoji"),REWARD("reward"),SYS("sys"),
        DEL("del");
        String value;
        ChatMsgContentType(String value){
            this.value = value;
        }
        public String getValue() {
            return value;
        }
        public static ChatEnum.ChatMsgContentType getMsgType(String contentType){
            ChatEnum.ChatMsgContentType[] typeEnums = ChatEnum.ChatMsgContentType.values();
            for(ChatEnum.ChatMsgContentType typeEnum:typeEnums){
                if(typeEnum.getValue() .equals(contentType)){
                    return typeEnum;
                }
            }
            return null;
        }
    };

    //消息本地状态
    public  enum ChatMsgStateEnum{
        /**
         * Values cluster by tens (10–11, 20–21, 30, 40); getMsgState needs an exact match, so 12,
         * for example, returns null.
         */
        NEW(10),SENDING_FILE(11),
        SEND_MES_ERROR(20),SEND_FILE_ERROR(21),
        RECEIVE(30),NORMAL(40);
        int value;
        ChatMsgStateEnum(int value){
            this.value = value;
        }
        public int getValue() {
            return value;
        }
        public static ChatMsgStateEnum getMsgState(int msgState){
            ChatMsgStateEnum[] typeEnums = ChatMsgStateEnum.values();
            for(ChatMsgStateEnum typeEnum:typeEnums){
                if(typeEnum.getValue() == msgState){
                    return typeEnum;
                }
            }
            return null;
        }
    };

    //聊天文件上传分类：1图片，2音频，3视频
    public  enum ChatUploadTypeEnum{
        /**
         * Unlike the other enums this one has no reverse lookup; getValue gives the digit string.
         */
        IMG("1"),AUDIO("2"),VEDIO("3");

        String value;
        ChatUploadTypeEnum(String value){
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    };
}
