/*
 * Single shared gateway to chat message storage, wrapping one ChatMsgOperate for inserts, updates,
 * queries and deletes. Each method that uses the operate checks it for null and then returns a
 * neutral value instead of calling through: 0, -1, null or nothing. Type enums are turned into
 * strings before they are passed down. onUserChange swaps in a new operate, and checkTableMsgSize
 * puts a cap on history by rowid using findMsgLast and deleteMsgBeforeRowid.
 */
package com.melrinia.kyim.im.msg;

import com.melrinia.kyim.db.ChatMsgOperate;
import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.ChatMessageModel;

import java.util.ArrayList;

public class MessageMag {
    private ChatMsgOperate mChatMsgOperate;

    private MessageMag() {
        init();
    }

    private void init() {
        mChatMsgOperate = new ChatMsgOperate();
    }

    /**
     * Replaces the storage object with a new one; callers keep the same MessageMag instance.
     */
    public void onUserChange() {
        mChatMsgOperate = null;
        mChatMsgOperate = new ChatMsgOperate();
    }

    public static MessageMag getInstance() {
        return MessageMag.MessageMagClassInstance.instance;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes sure this happens only once, even across threads.
     */
    private static class MessageMagClassInstance {
        private static final MessageMag instance = new MessageMag();
    }

    //#################################################################
    //聊天消息
    //#################################################################

    //插入聊天消息
    public long insertMessage(ChatMessageModel msg) {
        // Returns 0 when there is no message or no storage object; otherwise it returns whatever
        // ChatMsgOperate.insertMessage returns.
        if (msg == null) {
            return 0;
        }
        if (mChatMsgOperate == null) {
            return 0;
        }
        return mChatMsgOperate.insertMessage(msg);
    }

    //根据Rowid更新消息
    public void updateMessage(ChatMessageModel msg) {
        if (msg == null) {
            return;
        }
        if (mChatMsgOperate == null) {
            return;
        }
        // The match is by rowid, so the model must carry the rowid of a row that is already
        // stored.
        mChatMsgOperate.updateMessageByRowID(msg);
    }


    //将指定状态的消息改为另一状态
    public void updateMsgState(String type, String targetID, ChatEnum.ChatMsgStateEnum where_state, ChatEnum.ChatMsgStateEnum updateState) {
        if (mChatMsgOperate == null) {
            return;
        }
        mChatMsgOperate.updateMsgState(type, targetID, where_state.getValue(), updateState.getValue());
    }

    //查找聊天记录--最新的
    public ArrayList<ChatMessageModel> findMsgLast(ChatEnum.ChatSendMsgTypeEnum type, String targetID, long length) {
        if (mChatMsgOperate == null) {
            return null;
        }
        // The string concatenation turns the enum value into the string type name that
        // ChatMsgOperate expects.
        String typeName = "" + type.getValue();
        return mChatMsgOperate.findMessageLast(typeName, targetID, length);
    }

    //查找聊天记录--某条消息之前
    public ArrayList<ChatMessageModel> findMsgBefore(ChatEnum.ChatSendMsgTypeEnum type, String targetID, long beforeRowid, long length) {
        if (mChatMsgOperate == null) {
            return null;
        }
        String typeName = "" + type.getValue();
        return mChatMsgOperate.findMessageBefore(typeName, targetID, beforeRowid, length);
    }

    //查找聊天记录--某条消息之后
    public ArrayList<ChatMessageModel> findMsgAfter(ChatEnum.ChatSendMsgTypeEnum type, String targetID, long afterRowid, long length) {
        if (mChatMsgOperate == null) {
            return null;
        }
        String typeName = "" + type.getValue();
        return mChatMsgOperate.findMessageAfter(typeName, targetID, afterRowid, length);
    }

    //查找聊天记录--根据消息状态查找
    public ArrayList<ChatMessageModel> findMsgByState(ChatEnum.ChatSendMsgTypeEnum type, String targetID, ChatEnum.ChatMsgStateEnum state) {
        if (mChatMsgOperate == null) {
            return null;
        }
        String typeName = "" + type.getValue();
        return mChatMsgOperate.findMessageByState(typeName, targetID, state.getValue());
    }

    //查找条数--根据消息状态查找
    public long findMsgCountByState(String targettype, String targetID, ChatEnum.ChatMsgStateEnum state) {
        if (mChatMsgOperate == null) {
            return 0;
        }
        // This method takes targettype as a ready-made string, unlike the finders above, which
        // take the enum.
        return mChatMsgOperate.findMessageCountByState(targettype, targetID, state.getValue());
    }

    //删除消息--删除某条之前的聊天记录
    public void deleteMsgBeforeRowid(ChatEnum.ChatSendMsgTypeEnum type, String targetID, long beforeRowid) {
        if (mChatMsgOperate == null) {
            return;
        }
        String typeName = "" + type.getValue();
        mChatMsgOperate.deleteMessageBeforeRowid(typeName, targetID, beforeRowid);
    }

    //删除消息--删除某些时间之前的聊天记录
    public void deleteMsgBeforeTime(ChatEnum.ChatSendMsgTypeEnum type, String targetID, long time) {
        if (mChatMsgOperate == null) {
            return;
        }
        String typeName = "" + type.getValue();
        mChatMsgOperate.deleteMessageBeforeTime(typeName, targetID, time);
    }

    //删除消息--根据消息ID删除
    public void deleteMsgByMsgID(ChatMessageModel chatMessageModel) {
        if (chatMessageModel == null) {
            return;
        }
        if (mChatMsgOperate == null) {
            return;
        }
        mChatMsgOperate.deleteMessageByMsgID(chatMessageModel);
    }

    //删除所有聊天消息
    public void deleteMsgAll(ChatEnum.ChatSendMsgTypeEnum type, String targetID) {
        if (mChatMsgOperate == null) {
            return;
        }
        String typeName = "" + type.getValue();
        mChatMsgOperate.deleteMessageAll(typeName, targetID);
    }

    //对表中的数据量进行检测，超过某个数量就进行删除
    public void checkTableMsgSize(ChatEnum.ChatSendMsgTypeEnum type, String targetID) {
        // Reads only the latest message, and its rowid decides whether to trim; an empty or null
        // result does nothing.
        ArrayList<ChatMessageModel> list = findMsgLast(type, targetID, 1);
        if (list != null && list.size() != 0) {
            ChatMessageModel model = list.get(0);
            if (model != null) {
                // Trims only when the latest rowid is above 1,001,000: with rowid 1,001,500, it
                // passes 1,500 as the cutoff, which keeps about the newest million rowids for that
                // target.
                if (model.rowid > 1000 + 1000000) {
                    deleteMsgBeforeRowid(type, targetID, model.rowid - 1000000);
                }
            }
        }
    }

    //搜索消息ID的最大值
    public int findMaxMsgid(){
        // Returns -1 when there is no storage object, which other callers can tell apart from a
        // real id.
        if (mChatMsgOperate == null) {
            return -1;
        }
        return mChatMsgOperate.findMaxMsgid();
    }

    //某个聊天消息ID的最大值
    public int findMaxMsgid(String targettype, String targetID){
        if (mChatMsgOperate == null) {
            return -1;
        }
        return mChatMsgOperate.findMaxMsgid(targettype,targetID);
    }
}
