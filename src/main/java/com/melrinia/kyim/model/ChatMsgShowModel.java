/*
 * Wraps a chat message, or a divider, as one item of a message list and works out which row layout
 * it needs. getMsgType checks the dividers first, then the body's content type and system subtype,
 * and pairs each with whether the logged-in user sent it. The first result is cached in typeEnum.
 * ChatMsgShowTypeEnum gives each layout an int code and falls back to RECUNSUPPORT for unknown
 * codes.
 */
package com.melrinia.kyim.model;

import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;

public class ChatMsgShowModel extends BaseDataProvider {
    public ChatMessageModel msg;
    /**
     * A non-empty value makes this item the unread divider, which takes precedence over timeLine
     * and msg.
     */
    public String newMsgLine;//未读分割线提示文字
    /**
     * Any value above 0 marks a time divider, unless newMsgLine is set.
     */
    public long timeLine;
    /**
     * Cache for getMsgType; once it is set, later changes to msg, newMsgLine or timeLine do not
     * change the result.
     */
    private ChatMsgShowTypeEnum typeEnum;//需要显示消息的类型
    private String unique;

    @Override
    public String toString() {
        return "ChatMsgShowModel{" +
                "msg=" + msg +
                ", timeLine='" + timeLine + '\'' +
                ", newMsgLine='" + newMsgLine + '\'' +
                ", typeEnum=" + typeEnum +
                ", unique='" + unique + '\'' +
                '}';
    }

    //判断消息是否为登陆者发出
    public boolean getIsSend(){
        // This method and getIsReceive both return false when the message or its sender is
        // missing, so they are not exact opposites; getMsgType then treats such an item as
        // received.
        if(msg == null || msg.from == null) return false;
        return ArouterTurn.getLoginService().getUID().equals(msg.from.uid);
    }

    public boolean getIsReceive(){
        if(msg == null || msg.from == null) return false;
        return !ArouterTurn.getLoginService().getUID().equals(msg.from.uid);
    }

    //获取需要显示消息的类型，结果会被缓存
    public ChatMsgShowTypeEnum getMsgType(){
        if(typeEnum != null) return typeEnum;
        //判断是否为未读消息分割线
        if(!TextUtils.isEmpty(newMsgLine)){
            return (typeEnum = ChatMsgShowTypeEnum.NEWMSGLINE);
        }
        //判断是否为时间分割线
        if(timeLine > 0){
            return (typeEnum = ChatMsgShowTypeEnum.TIMELINE);
        }
        //没有消息内容时按时间分割线处理
        if(msg == null || msg.msg == null){
            return (typeEnum = ChatMsgShowTypeEnum.TIMELINE);
        }

        boolean isSend = getIsSend();
        ChatEnum.ChatMsgContentType msgType = ChatEnum.ChatMsgContentType.getMsgType(msg.msg.type);
        // An unknown or null content type gets the unsupported layout for the sender's side.
        if(msgType == null){
            if(isSend){
                typeEnum = ChatMsgShowTypeEnum.SENDUNSUPPORT;
            }else{
                typeEnum = ChatMsgShowTypeEnum.RECUNSUPPORT;
            }
            return typeEnum;
        }

        if(msgType == ChatEnum.ChatMsgContentType.SYS){
            ChatEnum.ChatSysMsgType msgType1 = ChatEnum.ChatSysMsgType.getMsgType(msg.msg.stype);
            if(msgType1 == null){
                if(isSend){
                    typeEnum = ChatMsgShowTypeEnum.SENDUNSUPPORT;
                }else{
                    typeEnum = ChatMsgShowTypeEnum.RECUNSUPPORT;
                }
                return typeEnum;
            }
            // Only the msg and notice subtypes have layouts; del, ban, fade, onread and the rest
            // show as unsupported. For example, type "sys" with stype "notice" sent by the
            // logged-in user gives NOTICESEND.
            switch (msgType1){
                case MSG://系统消息
                    // System messages get one layout whoever sent them.
                    typeEnum =  ChatMsgShowTypeEnum.SYSTEM;
                    break;
                case NOTICE://通知
                    if (isSend){
                        typeEnum = ChatMsgShowTypeEnum.NOTICESEND;
                    }else{
                        typeEnum = ChatMsgShowTypeEnum.NOTICEREC;
                    }
                    break;
                default:
                    if(isSend){
                        typeEnum = ChatMsgShowTypeEnum.SENDUNSUPPORT;
                    }else{
                        typeEnum = ChatMsgShowTypeEnum.RECUNSUPPORT;
                    }
                    break;
            }
            return typeEnum;
        }

        switch (msgType){
            case TXT://文本
                if(isSend){
                    typeEnum  = ChatMsgShowTypeEnum.TXTSEND;
                }else{
                    typeEnum = ChatMsgShowTypeEnum.TXTREC;
                }
                break;
            case IMG://图片
                if(isSend){
                    typeEnum  = ChatMsgShowTypeEnum.IMGSEND;
                }else{
                    typeEnum = ChatMsgShowTypeEnum.IMGREC;
                }
                break;
            case EMOJI://表情
                if(isSend){
                    typeEnum  = ChatMsgShowTypeEnum.EMOJISEND;
                }else{
                    typeEnum = ChatMsgShowTypeEnum.EMOJIREC;
                }
                break;
            // Five content types share the special layout, so the layout code alone does not tell
            // them apart.
            case ACTIVITY://约QQ
            case HANDOUT://讲义解析
            case SHEET://小纸条
            case POINT://知识点
            case COURSE://网课回顾
                if(isSend){
                    typeEnum  = ChatMsgShowTypeEnum.SPECIALSEND;
                }else{
                    typeEnum = ChatMsgShowTypeEnum.SPECIALREC;
                }
                break;
            case GOODS://商品
                if(isSend){
                    typeEnum  = ChatMsgShowTypeEnum.GOODSSEND;
                }else{
                    typeEnum = ChatMsgShowTypeEnum.GOODSREC;
                }
                break;
            // The audio, video and reward types reach this branch and are shown as unsupported.
            default:
                if(isSend){
                    typeEnum = ChatMsgShowTypeEnum.SENDUNSUPPORT;
                }else{
                    typeEnum = ChatMsgShowTypeEnum.RECUNSUPPORT;
                }
                break;
        }
        return typeEnum;
    }


    //需要显示消息的类型
    public enum ChatMsgShowTypeEnum{
        /**
         * The codes run from 0 to 16 in declaration order, so they match ordinal().
         */
        SENDUNSUPPORT(0),//发出的不支持消息
        RECUNSUPPORT(1),//接收到的不支持消息
        NEWMSGLINE(2),//新消息
        TIMELINE(3),//时间分割线
        TXTSEND(4), //发文字
        TXTREC(5), //收到的文字
        IMGSEND(6), //发图片
        IMGREC(7), //收到的图片
        EMOJISEND(8), //发表情
        EMOJIREC(9), //收到的表情
        SPECIALSEND(10),//发出的特殊消息（约QQ，讲义解析，小纸条，知识点，网课回顾）
        SPECIALREC(11),//收到的特殊消息（约QQ，讲义解析，小纸条，知识点，网课回顾）
        NOTICESEND(12),//发出的通告信息
        NOTICEREC(13),//收到的通告信息
        GOODSSEND(14),//发出的商品消息
        GOODSREC(15),//接收到的商品消息
        SYSTEM(16);//系统消息

        int value;
        private ChatMsgShowTypeEnum(int value){
            this.value = value;
        }
        public int getValue(){
            return value;
        }

        /**
         * An unknown code such as 17 or -1 gives RECUNSUPPORT rather than null.
         */
        public static ChatMsgShowTypeEnum getShowTypeEnum(int value){
            for (ChatMsgShowTypeEnum cmste : values()){
                if(cmste.value == value){
                    return cmste;
                }
            }
            return RECUNSUPPORT;
        }
    }

}
