/*
 * Reads and writes four tables in the per-user chat database through the ChatDbHelper singleton:
 * shielded targets, chat background images, latest-visit records, and chat sessions. Every
 * database call, reads included, runs inside a synchronized block on UserDbUtil.WRIT_LOCK_OBJ, so
 * calls made through this class run one at a time. The single-row insert methods for shield,
 * background and visit data first call their matching delete method to keep one row per pair.
 * insertChatSession behaves as an upsert: it matches on the session id or on targetID plus
 * targetType, updates any match, and otherwise inserts a row and writes the new id back into the
 * caller's object.
 */
package com.melrinia.kyim.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.melrinia.kyim.db.helper.ChatDbHelper;
import com.melrinia.kyim.model.ChatMsgTarget;
import com.melrinia.kyim.model.ChatSession;
import com.daldaza.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class ChatSettingOperate {
    /**
     * Resolved once per instance in the constructor, and used for every query and write below.
     */
    private ChatDbHelper mDbHelper;

    public ChatSettingOperate() {
        init();
    }

    private void init() {
        // The helper is built from the application context, not from any caller-supplied context.
        mDbHelper = ChatDbHelper.getInstance(BaseApplication.getContext());
    }

    /**
     * 设置屏蔽信息
     *
     * @param type
     * @param target
     */
    public void setShieldInfo(int type, int target) {
        delShieldInfo(type, target);    //插入之前下删除一遍，保证唯一性

        ContentValues initialValues = new ContentValues();
        initialValues.put(ChatDbHelper.SHIELD_COLUNM_TYPE, type);
        initialValues.put(ChatDbHelper.SHIELD_COLUNM_TARGET, target);
        // The row is inserted only after delShieldInfo has returned. The delete and the insert
        // each take the lock on their own.
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            mDbHelper.getWritableDatabase().insert(ChatDbHelper.DB_TABLE_SHIELD, null, initialValues);
        }
    }

    /**
     * 删除屏蔽信息
     *
     * @param type
     * @param target
     */
    public void delShieldInfo(int type, int target) {
        String whereClause = ChatDbHelper.SHIELD_COLUNM_TYPE + "=?"
                + " AND " + ChatDbHelper.SHIELD_COLUNM_TARGET + "=?";

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            // selectionArgs must be strings, so both ints are concatenated with "". For example,
            // type 1 and target 42 bind as {"1", "42"}.
            mDbHelper.getWritableDatabase().delete(ChatDbHelper.DB_TABLE_SHIELD, whereClause, new String[]{type + "", target + ""});
        }
    }

    /**
     * 清除表数据
     */
    public void clearShieldInfo() {
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            // A null where clause removes every row of the shield table.
            mDbHelper.getWritableDatabase().delete(ChatDbHelper.DB_TABLE_SHIELD, null, null);
        }
    }

    /**
     * 插入所有的屏蔽信息
     *
     * @param allShieldInfo
     */
    public void insertAllShieldInfo(HashMap<Integer, HashSet<Integer>> allShieldInfo) {
        // The whole batch runs in one transaction while holding the lock. Unlike setShieldInfo,
        // this method does not delete matching rows before inserting.
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            mDbHelper.getWritableDatabase().beginTransaction();
            String insertString = " insert into "
                    + ChatDbHelper.DB_TABLE_SHIELD + " ("
                    + ChatDbHelper.SHIELD_COLUNM_TYPE + ","
                    + ChatDbHelper.SHIELD_COLUNM_TARGET + ")"
                    + " values (?,?)";
            // One compiled INSERT is reused for every pair. clearBindings resets it before each
            // row.
            SQLiteStatement statement = mDbHelper.getWritableDatabase().compileStatement(insertString);
            for (Map.Entry<Integer, HashSet<Integer>> entry : allShieldInfo.entrySet()) {
                HashSet<Integer> list = entry.getValue();
                // Keys whose set is null or empty contribute no rows. For example, {1:{10,11},
                // 2:{}} inserts only (1,10) and (1,11).
                if (list == null || list.size() == 0) {
                    continue;
                }

                Iterator<Integer> listIterator = list.iterator();
                while (listIterator.hasNext()) {
                    Integer value = listIterator.next();
                    try {
                        statement.clearBindings();

                        // The map key is bound to the type column and the set element to the
                        // target column, both as text.
                        statement.bindAllArgsAsStrings(new String[]{"" + entry.getKey(), "" + value});
                        statement.executeUpdateDelete();
                    } catch (Exception e) {
                        // A failing row is logged and skipped, and the loop continues. The
                        // transaction is still marked successful afterwards, so the rows that did
                        // insert are committed.
                        e.printStackTrace();
                    }
                }
            }
            statement.close();
            // setTransactionSuccessful must run before endTransaction, or the batch is rolled
            // back.
            mDbHelper.getWritableDatabase().setTransactionSuccessful();
            //标记成功后才会数据一起提交
            mDbHelper.getWritableDatabase().endTransaction();
        }
    }

    /**
     * 获取屏蔽列表
     *
     * @return
     */
    public ArrayList<ChatMsgTarget> getShieldList() {
        ArrayList<ChatMsgTarget> result = new ArrayList<ChatMsgTarget>();
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            // No ORDER BY is given, so the list order is whatever SQLite returns.
            Cursor cursor = mDbHelper.getReadableDatabase().query(ChatDbHelper.DB_TABLE_SHIELD,
                    new String[]{ChatDbHelper.SHIELD_COLUNM_TYPE, ChatDbHelper.SHIELD_COLUNM_TARGET}, null,
                    null, null, null, null);
            // Both column indexes are looked up once, before the row loop.
            int targetidCloumIndex = cursor.getColumnIndex(ChatDbHelper.SHIELD_COLUNM_TARGET);
            int targetTypeCloumIndex = cursor.getColumnIndex(ChatDbHelper.SHIELD_COLUNM_TYPE);
            while (cursor.moveToNext()) {
                ChatMsgTarget chatMsgTarget = new ChatMsgTarget();
                // The target is read as a string even though setShieldInfo writes it as an int.
                chatMsgTarget.target = cursor.getString(targetidCloumIndex);
                chatMsgTarget.type = cursor.getInt(targetTypeCloumIndex);
                result.add(chatMsgTarget);
            }
            cursor.close();
            return result;
        }
    }

    /**
     * 是否屏蔽
     * @param targetType
     * @param targetid
     * @return
     */
    public boolean isTargetShield(String targetType,String targetid) {
        // Takes both values as strings, while setShieldInfo and delShieldInfo take ints and
        // convert them.
        String whereClause =  ChatDbHelper.SHIELD_COLUNM_TYPE+"=?"+" AND "+ChatDbHelper.SHIELD_COLUNM_TARGET+"=?";
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            Cursor cursor = mDbHelper.getReadableDatabase().query(ChatDbHelper.DB_TABLE_SHIELD,
                    new String[]{ChatDbHelper.SHIELD_COLUNM_TARGET}, whereClause,
                    new String[]{targetType,targetid}, null, null, null);
            // Returns true as soon as at least one matching row exists. It only checks that the
            // first row is present.
            boolean isExisted = cursor.moveToNext();
            cursor.close();
            return isExisted;
        }
    }


    /**
     * 插入聊天背景图
     * @param target
     * @param targetId
     * @param bgImg
     */
    public void insertChatBgImg(String target,String targetId,byte[] bgImg){
        // Removes any stored image for the same type and id pair first, so a later lookup finds
        // only this blob.
        delChatBgImgInfo(target,targetId);

        ContentValues initialValues = new ContentValues();
        initialValues.put(ChatDbHelper.CHATBG_COLUNM_TYPE, target);
        initialValues.put(ChatDbHelper.CHATBG_COLUNM_TARGET, targetId);
        // The image bytes are stored as a blob in the same row as the pair.
        initialValues.put(ChatDbHelper.CHATBG_COLUNM_BGIMG, bgImg);
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            mDbHelper.getWritableDatabase().insert(ChatDbHelper.DB_TABLE_CHATBGIMG, null, initialValues);
        }
    }


    /**
     * 删除图片信息
     *
     * @param target
     * @param targetId
     */
    public void delChatBgImgInfo(String target, String targetId) {
        String whereClause = ChatDbHelper.CHATBG_COLUNM_TYPE + "=?"
                + " AND " + ChatDbHelper.CHATBG_COLUNM_TARGET + "=?";

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            mDbHelper.getWritableDatabase().delete(ChatDbHelper.DB_TABLE_CHATBGIMG, whereClause, new String[]{target, targetId});
        }
    }

    /**
     * 获取聊天背景
     *
     * @param target
     * @param targetId
     * @return
     */
    public byte[] getChatBgImgInfo(String target, String targetId) {
        String whereClause = ChatDbHelper.CHATBG_COLUNM_TYPE + "=?"
                + " AND " + ChatDbHelper.CHATBG_COLUNM_TARGET + "=?";

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            Cursor cursor = mDbHelper.getReadableDatabase().query(ChatDbHelper.DB_TABLE_CHATBGIMG,
                    new String[] {ChatDbHelper.CHATBG_COLUNM_BGIMG}, whereClause, new String[]{target, targetId}, null, null, null);
            // Stays null when no row matches, and that null is what the caller receives.
            byte[] bgImg = null;
            while (cursor.moveToNext()) {
                int targetidCloumIndex = cursor.getColumnIndex(ChatDbHelper.CHATBG_COLUNM_BGIMG);
                bgImg = cursor.getBlob(targetidCloumIndex);
                // Only the first matching row's blob is returned. The break stops the loop after
                // one row.
                break;
            }
            cursor.close();
            return bgImg;
        }
    }

    /**
     * 插入最新来访
     * @param targetType
     * @param targetId
     */
    public void insertComingRecord(int targetType, int targetId) {
        // Re-inserting an existing pair replaces its row, which refreshes its ctime.
        delComingRecord(targetType, targetId);    //插入之前下删除一遍，保证唯一性

        ContentValues initialValues = new ContentValues();
        initialValues.put(ChatDbHelper.CHACOMMING_COLUNM_TARGETTYPE, targetType);
        initialValues.put(ChatDbHelper.CHACOMMING_COLUNM_TARGET, targetId);
        // The visit time is the current wall-clock time in milliseconds since the epoch.
        initialValues.put(ChatDbHelper.CHACOMMING_COLUNM_CTIME, System.currentTimeMillis());
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            mDbHelper.getWritableDatabase().insert(ChatDbHelper.DB_TABLE_COMMINGRECORD, null, initialValues);
        }
    }


    /**
     * 删除最新来访
     *
     * @param targetType
     * @param targetId
     */
    public void delComingRecord(int targetType, int targetId) {
        String whereClause = ChatDbHelper.CHACOMMING_COLUNM_TARGETTYPE + "=?"
                + " AND " + ChatDbHelper.CHACOMMING_COLUNM_TARGET + "=?";

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            mDbHelper.getWritableDatabase().delete(ChatDbHelper.DB_TABLE_COMMINGRECORD, whereClause, new String[]{targetType + "", targetId + ""});
        }
    }

    /**
     * 是否有最新来访
     *
     * @param targetType
     * @param targetId
     * @return
     */
    public boolean getIsHaveComingRecord(int targetType, int targetId) {
        String whereClause = ChatDbHelper.CHACOMMING_COLUNM_TARGETTYPE + "=?"
                + " AND " + ChatDbHelper.CHACOMMING_COLUNM_TARGET + "=?";

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            Cursor cursor = mDbHelper.getReadableDatabase().query(ChatDbHelper.DB_TABLE_COMMINGRECORD,
                    new String[] {ChatDbHelper.CHACOMMING_COLUNM_TARGETTYPE}, whereClause, new String[]{targetType + "", targetId + ""}, null, null, null);
            // Counts every matching row, but the result only tells whether the count is above
            // zero.
            int count = 0;
            while (cursor.moveToNext()) {
                count++;
            }
            cursor.close();
            return count > 0;
        }
    }

    /**
     * 加载聊天session
     *
     * @return
     */
    public ArrayList<ChatSession> getChatSessionList() {
        ArrayList<ChatSession> result = new ArrayList<ChatSession>();
        // This projection is shared with findChatSession. buildChatSessionValueFromCursor reads
        // each column by name, so a column it reads must also be listed in buildChatFindColunm, or
        // getColumnIndex returns -1 and reading that column fails.
        String[] columnsValues = buildChatFindColunm();

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            // Sorted by update time, newest first, which gives the session list its display order.
            Cursor cursor = mDbHelper.getReadableDatabase().query(ChatDbHelper.DB_TABLE_CHATSESSION,
                    columnsValues, null,
                    null, null, null, ChatDbHelper.CHATSESSION_COLUNM_UTIME + " desc ");

            while (cursor.moveToNext()) {
                ChatSession chatSession = buildChatSessionValueFromCursor(cursor);
                if (chatSession != null) {
                    result.add(chatSession);
                }
            }
            cursor.close();
        }

        return result;
    }

    private String[] buildChatFindColunm() {
        String[] columnsValues = new String[]{
                ChatDbHelper.CHATSESSION_COLUNM_ID,
                ChatDbHelper.CHATSESSION_COLUNM_TARGETID,
                ChatDbHelper.CHATSESSION_COLUNM_TARGETTYPE,
                ChatDbHelper.CHATSESSION_COLUNM_TARGETNAME,
                ChatDbHelper.CHATSESSION_COLUNM_TARGETICON,
                ChatDbHelper.CHATSESSION_COLUNM_MSG,
                ChatDbHelper.CHATSESSION_COLUNM_MSGTYPE,
                ChatDbHelper.CHATSESSION_COLUNM_UTIME,
                ChatDbHelper.CHATSESSION_COLUNM_MSGSPECTYPE,
                ChatDbHelper.CHATSESSION_COLUNM_MSGSPECTIME,
                ChatDbHelper.CHATSESSION_COLUNM_MSGUNREAD,
                ChatDbHelper.CHATSESSION_COLUNM_MSGSENDSTATE
        };

        return columnsValues;
    }

    /**
     * Reads only the cursor's current row and leaves the cursor open and in place. It returns null
     * only when the cursor itself is null.
     */
    private ChatSession buildChatSessionValueFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        } else {
            ChatSession chatSession = new ChatSession();
            chatSession.id = cursor.getInt(cursor.getColumnIndex(ChatDbHelper.CHATSESSION_COLUNM_ID));
            chatSession.targetID = cursor.getInt(cursor.getColumnIndex(ChatDbHelper.CHATSESSION_COLUNM_TARGETID));
            chatSession.targetType = cursor.getInt(cursor.getColumnIndex(ChatDbHelper.CHATSESSION_COLUNM_TARGETTYPE));
            chatSession.targetName = cursor.getString(cursor.getColumnIndex(ChatDbHelper.CHATSESSION_COLUNM_TARGETNAME));
            chatSession.targetIcon = cursor.getString(cursor.getColumnIndex(ChatDbHelper.CHATSESSION_COLUNM_TARGETICON));
            chatSession.msg = cursor.getString(cursor.getColumnIndex(ChatDbHelper.CHATSESSION_COLUNM_MSG));
            chatSession.msgType = cursor.getString(cursor.getColumnIndex(ChatDbHelper.CHATSESSION_COLUNM_MSGTYPE));
            chatSession.utime = cursor.getLong(cursor.getColumnIndex(ChatDbHelper.CHATSESSION_COLUNM_UTIME));

            chatSession.specTime = cursor.getLong(cursor.getColumnIndex(ChatDbHelper.CHATSESSION_COLUNM_MSGSPECTIME));
            chatSession.specType = cursor.getString(cursor.getColumnIndex(ChatDbHelper.CHATSESSION_COLUNM_MSGSPECTYPE));
            chatSession.unReadNum = cursor.getInt(cursor.getColumnIndex(ChatDbHelper.CHATSESSION_COLUNM_MSGUNREAD));
            chatSession.sendState = cursor.getInt(cursor.getColumnIndex(ChatDbHelper.CHATSESSION_COLUNM_MSGSENDSTATE));
            return chatSession;
        }

    }

    /**
     * Used only for new rows. The id is left out so the database assigns it.
     */
    private ContentValues buildChatContentValues(ChatSession chatSession) {
        ContentValues values = new ContentValues();
        values.put(ChatDbHelper.CHATSESSION_COLUNM_TARGETID, chatSession.targetID);
        values.put(ChatDbHelper.CHATSESSION_COLUNM_TARGETTYPE, chatSession.targetType);
        values.put(ChatDbHelper.CHATSESSION_COLUNM_TARGETNAME, chatSession.targetName);
        values.put(ChatDbHelper.CHATSESSION_COLUNM_TARGETICON, chatSession.targetIcon);

        values.put(ChatDbHelper.CHATSESSION_COLUNM_UTIME, chatSession.utime);

        values.put(ChatDbHelper.CHATSESSION_COLUNM_MSGTYPE, chatSession.msgType);
        values.put(ChatDbHelper.CHATSESSION_COLUNM_MSG, chatSession.msg);
        // specTime is written only when positive and specType only when non-empty. When either is
        // left out, the new row takes whatever default the table defines.
        if (chatSession.specTime > 0) {
            values.put(ChatDbHelper.CHATSESSION_COLUNM_MSGSPECTIME, chatSession.specTime);
        }

        if (!TextUtils.isEmpty(chatSession.specType)) {
            values.put(ChatDbHelper.CHATSESSION_COLUNM_MSGSPECTYPE, chatSession.specType);
        }

        values.put(ChatDbHelper.CHATSESSION_COLUNM_MSGUNREAD, chatSession.unReadNum);

        values.put(ChatDbHelper.CHATSESSION_COLUNM_MSGSENDSTATE, chatSession.sendState);
        return values;
    }

    /**
     * Does nothing unless the session already has a row id above 0. targetID and targetType are
     * never rewritten, so the session's identity stays fixed.
     */
    public void updateChatSession(ChatSession chatSession) {
        if (chatSession == null || chatSession.id <= 0) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(ChatDbHelper.CHATSESSION_COLUNM_TARGETNAME, chatSession.targetName);
        values.put(ChatDbHelper.CHATSESSION_COLUNM_TARGETICON, chatSession.targetIcon);
        values.put(ChatDbHelper.CHATSESSION_COLUNM_UTIME, chatSession.utime);
        values.put(ChatDbHelper.CHATSESSION_COLUNM_MSGTYPE, chatSession.msgType);
        values.put(ChatDbHelper.CHATSESSION_COLUNM_MSG, chatSession.msg);

        // Unlike the insert path, specTime and specType are always written here. An update with
        // specTime 0 or a null specType therefore overwrites the stored values.
        values.put(ChatDbHelper.CHATSESSION_COLUNM_MSGSPECTIME, chatSession.specTime);
        values.put(ChatDbHelper.CHATSESSION_COLUNM_MSGSPECTYPE, chatSession.specType);
        values.put(ChatDbHelper.CHATSESSION_COLUNM_MSGUNREAD, chatSession.unReadNum);

        values.put(ChatDbHelper.CHATSESSION_COLUNM_MSGSENDSTATE, chatSession.sendState);

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            mDbHelper.getWritableDatabase().update(ChatDbHelper.DB_TABLE_CHATSESSION, values, ChatDbHelper.CHATSESSION_COLUNM_ID + "=? ", new String[]{chatSession.id + ""});
        }
    }

    /**
     * 按目标ID和目标类型查找chat session
     *
     * @return
     */
    public ChatSession findChatSession(int targetID, int typeID) {
        // If several rows share the same target id and type, the one with the newest utime is
        // returned. If none match, the result is null.
        String[] columnsValues = buildChatFindColunm();
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            Cursor cursor = mDbHelper.getReadableDatabase().query(ChatDbHelper.DB_TABLE_CHATSESSION, columnsValues,
                    ChatDbHelper.CHATSESSION_COLUNM_TARGETID + "=? and " + ChatDbHelper.CHATSESSION_COLUNM_TARGETTYPE + "=?", new String[]{targetID + "", typeID + ""},
                    null, null, ChatDbHelper.CHATSESSION_COLUNM_UTIME + " desc ");
            ChatSession result = null;
            if (cursor.moveToNext()) {
                result = buildChatSessionValueFromCursor(cursor);
            }

            cursor.close();
            return result;
        }

    }

    /**
     * 插入chat session
     *
     * @param chatSession
     */
    public void insertChatSession(ChatSession chatSession) {
        if (chatSession == null) {
            return;
        }

        // First path: a session that already has an id is updated in place, with no lookup.
        if (chatSession.id > 0) {
            updateChatSession(chatSession);
            return;
        }

        // Second path: the row is matched on targetID and targetType, and the existing row's id is
        // copied onto the caller's object before updating.
        ChatSession findChat = findChatSession(chatSession.targetID, chatSession.targetType);
        if (findChat != null) {
            chatSession.id = findChat.id;
            updateChatSession(chatSession);
            return;
        }

        // Third path: no row matched, so a new row is inserted.
        ContentValues initialValues = buildChatContentValues(chatSession);
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            mDbHelper.getWritableDatabase().insert(ChatDbHelper.DB_TABLE_CHATSESSION, null, initialValues);
        }

        // Queries again to learn the id the database assigned, so the caller's object now carries
        // it for later updates.
        findChat = findChatSession(chatSession.targetID, chatSession.targetType);
        if (findChat != null) {
            chatSession.id = findChat.id;
        }
    }

    /**
     * 删除一条chatsession
     *
     * @param chatsessionID
     */
    public void deleteChatSession(int chatsessionID) {
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            // Deletes by row id only. The overload below deletes by target instead.
            mDbHelper.getWritableDatabase().delete(ChatDbHelper.DB_TABLE_CHATSESSION, ChatDbHelper.CHATSESSION_COLUNM_ID + "=? ",
                    new String[]{chatsessionID + ""});
        }
    }

    /**
     * 删除一条chatsession
     *
     * @param targetType
     * @param targetID
     */
    public void deleteChatSession(int targetType, int targetID) {
        // targetType comes first in the signature but is bound second, to match the clause order.
        // For example, deleteChatSession(2, 100) deletes rows with targetid 100 and targettype 2.
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            mDbHelper.getWritableDatabase().delete(ChatDbHelper.DB_TABLE_CHATSESSION,
                    ChatDbHelper.CHATSESSION_COLUNM_TARGETID + "=? and " + ChatDbHelper.CHATSESSION_COLUNM_TARGETTYPE + "=?",
                    new String[]{targetID + "", targetType + ""});
        }
    }

}
