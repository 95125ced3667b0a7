/*
 * Wraps a ChatMessageModel, or carries a time line or new-message line on its own, and decides
 * which display kind it takes in the chat view. getMsgType checks newMsgLine, then timeLine, then
 * the message's content type and direction. It caches the result in typeEnum on the first call, so
 * later changes to the fields do not change the answer. Direction comes from comparing the sender
 * uid with the UID from ArouterTurn's login service.
 */
package com.melrinia.kychat.model;

import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;

public class ChatMsgShowModel extends BaseDataProvider{
    public ChatMessageModel msg;

    public String timeLine;

    public String newMsgLine;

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

    public boolean getIsSend(){
        if(msg != null&&msg.from!= null){
            // A null sender uid makes equals return false, so such a message counts as not sent.
            return ArouterTurn.getLoginService().getUID() .equals( msg.from.uid );
        }
        // With no message or no sender, both getIsSend and getIsReceive return false.
        return false;
    }

    public boolean getIsReceive(){
        if(msg != null&&msg.from!= null){
            // Because this is the negation, a null sender uid counts as received.
            return !ArouterTurn.getLoginService().getUID() .equals( msg.from.uid );
        }
        return false;
    }

    private ChatMsgShowTypeEnum typeEnum;


    /**
     * 获取聊天界面展示消息类型
     */
    public ChatMsgShowTypeEnum getMsgType(){
        // The first answer is kept for good; for example, a row first typed as TXTSEND stays
        // TXTSEND even after its newMsgLine is set.
        if(typeEnum != null){
            return typeEnum;
        }

        // When both marker strings are set, newMsgLine wins, so that row shows as NEWMSGLINE.
        if(!TextUtils.isEmpty( newMsgLine )){
            return typeEnum = ChatMsgShowTypeEnum.NEWMSGLINE;
        }

        if(!TextUtils.isEmpty( timeLine )){
            return typeEnum = ChatMsgShowTypeEnum.TIMELINE;
        }

        // A row with no message or no body also gets the TIMELINE kind and never reaches the
        // content-type lookup.
        if(msg== null||msg.msg== null){
            return typeEnum = ChatMsgShowTypeEnum.TIMELINE; //消息体出错用时间线样式
        }
        boolean isSend = getIsSend();

        // Returns null for a null or unknown type string, which the next check turns into an
        // unsupported kind.
        ChatEnum.ChatMsgContentType contentType = ChatEnum.ChatMsgContentType.getMsgType( msg.msg.type );

        //先排除不支持的消息
        if(contentType == null){
            if(isSend){
                typeEnum = ChatMsgShowTypeEnum.SENDUNSUPPORT;
            }else{
                typeEnum = ChatMsgShowTypeEnum.RECUNSUPPORT;
            }
            return typeEnum;
        }

        switch (contentType){
            case SYS:
                // System messages have one kind, with no split into sent and received.
                typeEnum = ChatMsgShowTypeEnum.SYSTEM;
                break;
            case TXT:
                if(isSend){
                    typeEnum = ChatMsgShowTypeEnum.TXTSEND;
                }else{
                    typeEnum = ChatMsgShowTypeEnum.TXTREC;
                }
                break;
            case IMG:
                if(isSend){
                    typeEnum = ChatMsgShowTypeEnum.IMGSEND;
                }else{
                    typeEnum = ChatMsgShowTypeEnum.IMGREC;
                }
                break;
            case EMOJI:
                if(isSend){
                    typeEnum = ChatMsgShowTypeEnum.EMOJISEND;
                }else{
                    typeEnum = ChatMsgShowTypeEnum.EMOJIREC;
                }
                break;
            // REWARD is a known type but shares the default branch, so it shows as unsupported, as
            // do AUDIO, VIDEO and DEL.
            case REWARD:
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


    /**
     * The values equal the ordinals, giving a contiguous range from 0 to 10.
     */
    public enum ChatMsgShowTypeEnum{
        SENDUNSUPPORT(0),RECUNSUPPORT(1),NEWMSGLINE(2),TIMELINE(3),
        TXTSEND(4),TXTREC(5),IMGSEND(6),IMGREC(7),EMOJISEND(8),EMOJIREC(9),SYSTEM(10);

        int value;
        ChatMsgShowTypeEnum(int value){
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

}
