/*
 * Singleton that sends each message storage operation to the table of one conversation. Every
 * public method first gets a table name from a chat type and target id, which is cached in
 * mChatTypeIDNameMap. It then gets a ChatMsgOperate for that table from mOperateMap and hands the
 * call to it. If either step gives nothing, the method returns 0 or null, or does nothing.
 * onUserChange clears both caches so later lookups are built again for the new user.
 */
package com.melrinia.kychat.bunisess.msg;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kychat.db.ChatMsgOperate;
import com.melrinia.kychat.db.ChatMsgSqlStatement;
import com.melrinia.kychat.model.ChatEnum;
import com.melrinia.kychat.model.ChatMessageModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 消息库处理管理
 */
public class MessageMag {

    /**
     * Values are weak, so an operate object no caller still holds can be collected;
     * getOperateByName then creates a new one for the same table.
     */
    private SimpleArrayMap<String, WeakReference<ChatMsgOperate>> mOperateMap;
    /**
     * Two-level cache: chat type, then target id, then table name.
     */
    private SimpleArrayMap<String, SimpleArrayMap<String, String>> mChatTypeIDNameMap;

    private static volatile MessageMag mInstance;
    private static Object mLockObj = new Object();

    /**
     * Double-checked locking. Because the field is volatile, a thread that sees it non-null also
     * sees a fully built instance.
     */
    public static MessageMag getInstance() {
        if (mInstance == null) {
            synchronized (mLockObj) {
                if (mInstance == null) {
                    mInstance = new MessageMag();
                }
            }
        }
        return mInstance;
    }

    private MessageMag() {

        init();
    }

    private void init() {
        mOperateMap = new SimpleArrayMap<>();
        mChatTypeIDNameMap = new SimpleArrayMap<>();
    }

    /**
     * 用户更换的时候清空缓存的表操作对象和表名
     */
    public void onUserChange() {
        if (mOperateMap != null) {
            mOperateMap.clear();
        }
        if (mChatTypeIDNameMap != null) {
            mChatTypeIDNameMap.clear();
        }
    }

    private ChatMsgOperate getOperateByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        ChatMsgOperate operate = null;
        try {
            // A collected reference gives null here, so a new operate is created and replaces the
            // old entry. Any exception is swallowed, and operate is returned as it stands at that
            // point, possibly null.
            operate = mOperateMap.containsKey(name) ? mOperateMap.get(name).get() : null;
            if (operate == null) {
                operate = new ChatMsgOperate(name);
                mOperateMap.put(name, new WeakReference<>(operate));
            }
        } catch (Exception e) {
        }
        return operate;
    }

    /**
     * Empty type or target gives null. The inner map for a type is created on first use, and only
     * non-empty names are cached, so a target with no table name is looked up again on every call
     * and gives null.
     */
    private String getTableName(String type, String targetid) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetid)) {
            return null;
        }
        if (!mChatTypeIDNameMap.containsKey(type)) {
            SimpleArrayMap<String, String> idNameMap = new SimpleArrayMap<>();
            mChatTypeIDNameMap.put(type, idNameMap);
        }
        SimpleArrayMap<String, String> idNameMap = mChatTypeIDNameMap.get(type);
        if (!idNameMap.containsKey(targetid)) {
            String tableName = ChatMsgSqlStatement.getChatMsgTableName(type, targetid);
            if (!TextUtils.isEmpty(tableName)) {
                idNameMap.put(targetid, tableName);
            }
        }
        return idNameMap.get(targetid);
    }

    /**
     * Returns 0 for a null message or a table that cannot be resolved; otherwise it returns what
     * the table's insertMessage returns. The table comes from the message's to.type and to.target.
     */
    public long insertMessage(ChatMessageModel msg) {
        if (msg == null) {
            return 0L;
        }
        String chatMsgTableName = getTableName(msg.to.type, msg.to.target);
        ChatMsgOperate operate = getOperateByName(chatMsgTableName);
        if (operate == null) {
            return 0L;
        }
        return operate.insertMessage(msg);
    }

    /**
     * The row is chosen by the table's updateMessageByRowID, so the model must carry the rowid of
     * the stored row.
     */
    public void updateMessage(ChatMessageModel msg) {
        if (msg == null) {
            return;
        }
        String chatMsgTableName = getTableName(msg.to.type, msg.to.target);
        ChatMsgOperate operate = getOperateByName(chatMsgTableName);
        if (operate == null) {
            return;
        }
        operate.updateMessageByRowID(msg);
    }

    public void updateMsgState(ChatEnum.ChatSendMsgTypeEnum sendMsgTypeEnum, String targetID, ChatEnum.ChatMsgStateEnum src,
                               ChatEnum.ChatMsgStateEnum des) {
        // Passes the source and target state values to the table's updateMsgState.
        String chatMsgTableName = getTableName(sendMsgTypeEnum.getValue(), targetID);
        ChatMsgOperate operate = getOperateByName(chatMsgTableName);
        if (operate == null) {
            return;
        }
        operate.updateMsgState(src.getValue(), des.getValue());
    }

    public ArrayList<ChatMessageModel> findMsgLast(ChatEnum.ChatSendMsgTypeEnum sendMsgTypeEnum, String targetID, long length) {

        // The find methods return null when the table cannot be resolved, which a caller can tell
        // apart from an empty list that the table returns.
        String chatMsgTableName = getTableName(sendMsgTypeEnum.getValue(), targetID);
        ChatMsgOperate operate = getOperateByName(chatMsgTableName);
        if (operate == null) {
            return null;
        }
        return operate.findMessageLast(length);
    }


    public ArrayList<ChatMessageModel> findMsgBefore(ChatEnum.ChatSendMsgTypeEnum sendMsgTypeEnum, String targetID,
                                                     long rowid, long length) {

        String chatMsgTableName = getTableName(sendMsgTypeEnum.getValue(), targetID);
        ChatMsgOperate operate = getOperateByName(chatMsgTableName);
        if (operate == null) {
            return null;
        }
        return operate.findMessageBefore(rowid, length);
    }

    public ArrayList<ChatMessageModel> findMsgAfter(ChatEnum.ChatSendMsgTypeEnum sendMsgTypeEnum, String targetID,
                                                    long rowid, long length) {

        String chatMsgTableName = getTableName(sendMsgTypeEnum.getValue(), targetID);
        ChatMsgOperate operate = getOperateByName(chatMsgTableName);
        if (operate == null) {
            return null;
        }
        return operate.findMessageAfter(rowid, length);
    }

    public ArrayList<ChatMessageModel> findMsgByState(ChatEnum.ChatSendMsgTypeEnum sendMsgTypeEnum, String targetID,
                                                      ChatEnum.ChatMsgStateEnum chatMsgStateEnum) {

        String chatMsgTableName = getTableName(sendMsgTypeEnum.getValue(), targetID);
        ChatMsgOperate operate = getOperateByName(chatMsgTableName);
        if (operate == null) {
            return null;
        }
        return operate.findMessageByState(chatMsgStateEnum.getValue());
    }

    public long findMsgCountByState(ChatEnum.ChatSendMsgTypeEnum sendMsgTypeEnum, String targetID,
                                                      ChatEnum.ChatMsgStateEnum chatMsgStateEnum) {

        // Returns 0 when the table cannot be resolved, the same as for a table with no matching
        // rows.
        String chatMsgTableName = getTableName(sendMsgTypeEnum.getValue(), targetID);
        ChatMsgOperate operate = getOperateByName(chatMsgTableName);
        if (operate == null) {
            return 0;
        }
        return operate.findMessageCountByState(chatMsgStateEnum.getValue());
    }

    public void deleteMsgBeforeRowid(ChatEnum.ChatSendMsgTypeEnum sendMsgTypeEnum, String targetID, long rowid) {

        String chatMsgTableName = getTableName(sendMsgTypeEnum.getValue(), targetID);
        ChatMsgOperate operate = getOperateByName(chatMsgTableName);
        if (operate == null) {
            return;
        }
        operate.deleteMessageBeforeRowid(rowid);
    }


    public void deleteMsgBeforeTime(ChatEnum.ChatSendMsgTypeEnum sendMsgTypeEnum, String targetID,
                                    long time) {
        String chatMsgTableName = getTableName(sendMsgTypeEnum.getValue(), targetID);
        ChatMsgOperate operate = getOperateByName(chatMsgTableName);
        if (operate == null) {
            return;
        }
        operate.deleteMessageBeforeTime(time);
    }

    public void deleteMsgByMsgID(ChatMessageModel chatMessageModel){
        if (chatMessageModel == null) {
            return;
        }
        // Uses to.type and to.target of the incoming model to find the table it belongs to.
        String chatMsgTableName = getTableName(chatMessageModel.to.type, chatMessageModel.to.target);
        ChatMsgOperate operate = getOperateByName(chatMsgTableName);
        if (operate == null) {
            return;
        }
        operate.deleteMessageByMsgID(chatMessageModel);
    }

    public void deleteMsgAll(ChatEnum.ChatSendMsgTypeEnum sendMsgTypeEnum, String targetID) {

        String chatMsgTableName = getTableName(sendMsgTypeEnum.getValue(), targetID);
        ChatMsgOperate operate = getOperateByName(chatMsgTableName);
        if (operate == null) {
            return;
        }
        operate.deleteMessageAll();
    }


    /**
     * Uses the rowid of the single row that findMsgLast returns. For example, 250000 leads to
     * deleting rows before 50000, which keeps about 200000 rows; at 201000 or below nothing is
     * deleted, so trimming starts only once the rowid is past that point.
     */
    public void checkTableMsgSize(ChatEnum.ChatSendMsgTypeEnum sendMsgTypeEnum, String targetID){
        ArrayList<ChatMessageModel> msgList = findMsgLast(sendMsgTypeEnum, targetID, 1);
        if (msgList != null && msgList.size() != 0 && msgList.get(0) != null) {
            long maxRowID = msgList.get(0).rowid;
            if(maxRowID > 201000)
                deleteMsgBeforeRowid(sendMsgTypeEnum, targetID, maxRowID - 200000l);
        }
    }




}
