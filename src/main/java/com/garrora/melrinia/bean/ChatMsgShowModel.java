/*
 * Turns one chat row, which holds a new-message divider text, a time divider text or a message,
 * into a display type. getMsgType checks newMsgLine, then timeLine, then msg. For messages it uses
 * getIsSend, a uid match against the logged-in user, to pick the sent or received variant. The
 * first result is cached in typeEnum.
 */
package com.garrora.melrinia.bean;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.text.TextUtils;

import com.garrora.melrinia.KYApplication;

public class ChatMsgShowModel extends BaseDataProvider {
    public ChatMessageModel msg;
    public String timeLine;
    public String newMsgLine;
    /**
     * Set on the first getMsgType call and never cleared, so later edits to msg, timeLine or
     * newMsgLine do not change the reported type.
     */
    private ChatMsgShowTypeEnum typeEnum;
    private String unique;

    public enum ChatMsgShowTypeEnum {
        SENDUNSUPPORT(0),
        RECUNSUPPORT(1),
        NEWMSGLINE(2),
        TIMELINE(3),
        TXTSEND(4),
        TXTREC(5),
        IMGSEND(6),
        IMGREC(7),
        EMOJISEND(8),
        EMOJIREC(9),
        SYSTEM(10);
        int value;

        ChatMsgShowTypeEnum(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }
    }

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

    public boolean getIsSend() {
        if (msg != null && msg.from != null) {
            return UserInfoStore.getUserInfo().uid
                    .equals(msg.from.uid);
        }
        return false;
    }

    /**
     * Not just the negation of getIsSend: with no msg or no sender, both methods return false.
     */
    public boolean getIsReceive() {
        if (msg != null && msg.from != null) {
            return !UserInfoStore.getUserInfo().uid
                    .equals(msg.from.uid);
        }
        return false;
    }

    public ChatMsgShowTypeEnum getMsgType() {
        if (typeEnum != null)
            return typeEnum;
        // Divider text wins over a message: a row with both newMsgLine and msg set is NEWMSGLINE.
        if (!TextUtils.isEmpty(newMsgLine)) {
            typeEnum = ChatMsgShowTypeEnum.NEWMSGLINE;
            return typeEnum;
        }
        if (!TextUtils.isEmpty(timeLine)) {
            typeEnum = ChatMsgShowTypeEnum.TIMELINE;
            return typeEnum;
        }
        if (msg != null && msg.msg != null) {
            // A message with no sender gives false here, so it gets the received variant.
            boolean isSend = getIsSend();
            ChatEnum.ChatMsgContentType type = ChatEnum.ChatMsgContentType
                    .getMsgType(msg.msg.type);
            // A content type code that ChatMsgContentType does not map gives null and the
            // unsupported variant for the row's direction.
            if (type == null) {
                if (isSend)
                    typeEnum = ChatMsgShowTypeEnum.SENDUNSUPPORT;
                else
                    typeEnum = ChatMsgShowTypeEnum.RECUNSUPPORT;
                return typeEnum;
            }
            switch (type) {
                case IMG:
                    if (isSend)
                        typeEnum = ChatMsgShowTypeEnum.IMGSEND;
                    else
                        typeEnum = ChatMsgShowTypeEnum.IMGREC;
                    break;
                case EMOJI:
                    if (isSend)
                        typeEnum = ChatMsgShowTypeEnum.EMOJISEND;
                    else
                        typeEnum = ChatMsgShowTypeEnum.EMOJIREC;
                    break;
                case TXT:
                    if (isSend)
                        typeEnum = ChatMsgShowTypeEnum.TXTSEND;
                    else
                        typeEnum = ChatMsgShowTypeEnum.TXTREC;
                    break;
                // One type for both directions.
                case SYS:
                    typeEnum = ChatMsgShowTypeEnum.SYSTEM;
                    break;
                default:
                    if (isSend)
                        typeEnum = ChatMsgShowTypeEnum.SENDUNSUPPORT;
                    else
                        typeEnum = ChatMsgShowTypeEnum.RECUNSUPPORT;
                    break;
            }
            return typeEnum;
        }
        // With no divider text and no message body, the row falls back to TIMELINE.
        typeEnum = ChatMsgShowTypeEnum.TIMELINE;
        return typeEnum;
    }
}
