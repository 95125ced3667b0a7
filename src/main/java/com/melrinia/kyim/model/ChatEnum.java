/*
 * Groups the chat enums, each pairing a constant with the code used in messages, sessions or
 * uploads. Most of them offer a static lookup that scans values() in declaration order and returns
 * the first constant whose code matches, or null when none does. ChatUploadTypeEnum has no lookup.
 * ChatMessageModel and ChatMsgShowModel use these lookups to turn the raw type, stype and target
 * type fields into constants before branching on them.
 */
package com.melrinia.kyim.model;

public class ChatEnum {

    //消息发送状态
    public enum ChatMsgStateEnum{
        /**
         * Codes group by tens: 1x is pending or sending, 2x is a failed send, 30 is received and
         * 40 is settled.
         */
        NEW(10), //新消息，待发送
        SENDING_FILE(11),//发送文件中
        SEND_MES_ERROR(20),//发送消息失败
        SEND_FILE_ERROR(21),//发送文件失败
        RECEIVE(30),//接收到消息
        NORMAL(40);//正常消息
        int value;
        private ChatMsgStateEnum(int value){
            this.value = value;
        }
        public int getValue(){
            return value;
        }

        /**
         * Returns null for a code with no constant, such as 12 or 0, so a caller has to check for
         * null before switching on the result.
         */
        public static ChatMsgStateEnum getMsgState(int value){
            for (ChatMsgStateEnum cmse : values()){
                if(cmse.getValue() == value){
                    return cmse;
                }
            }
            return null;
        }
    }

    //系统消息类型
    public enum ChatSysMsgType{
        MSG("msg"),//系统消息
        DEL("del"),//删除消息
        NOTICE("notice"),//通告信息
        BAN("ban"),//禁言
        UNBAN("cancelban"),//取消禁言
        OUT("out"),//被管理员踢出聊天
        FADE("fade"),//消息撤回
        COMING("coming"),//新成员加入群提醒
        DISTURB("disturb"),//设置消息免打扰
        ONREAD("onread");//消息回执

        String value;
        private ChatSysMsgType(String value){
            this.value = value;
        }
        public String getValue(){
            return value;
        }

        /**
         * Matching is exact and case-sensitive: "cancelban" maps to UNBAN, while "unban" or a null
         * type gives null.
         */
        public static  ChatSysMsgType getMsgType(String type){
            for(ChatSysMsgType type1 : values()){
                if(type1.getValue().equals(type)){
                    return type1;
                }
            }
            return null;
        }
    }

    //聊天消息类型枚举
    public enum ChatMsgContentType {
        TXT("txt"),//txt-文本信息
        SYS("sys"),//sys-系统消息
        IMG("img"),//img-图片
        EMOJI("emoji"),//emoji-表情
        AUDIO("audio"),//audio-语音
        VIDEO("video"),//video-视频
        REWARD("reward"),//reward-打赏
        ACTIVITY("activity"),//activity-约QQ
        GOODS("goods"),//goods-商品
        SHEET("sheet"),//sheet-小纸条
        POINT("point"),//point-知识点
        COURSE("course"),//course-网课回顾
        HANDOUT("handout");//handout-讲义解析

        String value;
        private ChatMsgContentType(String value){
            this.value = value;
        }
        public String getValue(){
            return value;
        }

        /**
         * Uses the same exact match as the system lookup; ChatMsgShowModel treats a null result as
         * an unsupported message.
         */
        public static  ChatMsgContentType getMsgType(String type){
            for(ChatMsgContentType type1 : values()){
                if(type1.getValue().equals(type)){
                    return type1;
                }
            }
            return null;
        }
    }

    //上传资源类型
    public enum ChatUploadTypeEnum{
        /**
         * Codes here are strings, not ints, and this enum has no reverse lookup.
         */
        IMG("1"),	//1：图片
        AUDIO("2"),	//2：语音
        VEDIO("3");	//3：视频

        String value;
        private ChatUploadTypeEnum(String value){
            this.value = value;
        }
        public String getValue(){
            return value;
        }
    }

    //websocket发送消息的type(聊天对象的类型)
    public enum ChatSendMsgTypeEnum{
        /**
         * The numeric code matches the type field of ChatMsgTarget; checkTalkInfo compares it only
         * against USERS and CHATGROUPS.
         */
        USERS(1),//用户聊天
        CHATGROUPS(2),//群聊聊天
        CHATROOMS(3),//聊天室聊天
        HEARTBEAT(4);//心跳类型
        int value;
        private ChatSendMsgTypeEnum(int value){
            this.value = value;
        }
        public int getValue(){
            return value;
        }

        /**
         * Returns null for any code outside 1 to 4.
         */
        public static ChatSendMsgTypeEnum getChatType(int type){
            for (ChatSendMsgTypeEnum csmte : values()){
                if(csmte.getValue() == type){
                    return csmte;
                }
            }
            return null;
        }
    }

    //websocket接受消息类型
    public enum ChatRecMsgTypeEnum{
        MSG("msg"),//消息
        RES("res");//回执
        String value;
        private ChatRecMsgTypeEnum(String value){
            this.value = value;
        }
        public String getValue(){
            return value;
        }
        /**
         * Tells an incoming message ("msg") from a receipt ("res"); any other string, or null,
         * gives null.
         */
        public  static ChatRecMsgTypeEnum getRecMsgType(String type){
            for (ChatRecMsgTypeEnum crmte : values()){
                if(crmte.getValue().equals(type)){
                    return  crmte;
                }
            }
            return null;
        }
    }

}
