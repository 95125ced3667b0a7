/*
 * Stores and queries chat messages in the "chatmsg" table of the database opened by ChatDbHelper.
 * A ChatMessageModel is flattened into one row by buildInsertOrUpdateValues and rebuilt from a
 * cursor by getFindMsgList, which every query returning models shares. Rows are grouped into
 * conversations by the talkertype and talkerid pair, and the generated id column orders them for
 * paging. Every database call is made inside a block synchronized on UserDbUtil.WRIT_LOCK_OBJ,
 * reads included, so reads and writes through this class run one at a time.
 */
package com.melrinia.kyim.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melrinia.kyim.db.helper.ChatDbHelper;
import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.ChatMessageModel;
import com.melrinia.kyim.model.ChatMsgBody;
import com.melrinia.kyim.model.ChatMsgFrom;
import com.melrinia.kyim.model.ChatMsgTarget;
import com.daldaza.BaseApplication;

import java.util.ArrayList;

public class ChatMsgOperate {

    private ChatDbHelper mDbHelper;
    private final String ROWID = "id";
    /**
     * Concatenated into the raw SQL of the count, lookup and max queries as well as passed to the
     * query helpers.
     */
    private String mTableName = "chatmsg";

    public ChatMsgOperate() {
        init();
    }

    private void init() {
        mDbHelper = ChatDbHelper.getInstance(BaseApplication.getContext());
    }


    /**
     * Flattens a message into column values for both insert and update. When the body's ctime is 0
     * it is stamped with the current time in whole seconds, and the stamp is written back into the
     * model, so the caller sees it too. Columns of a null to, from or msg part are left out: an
     * insert then leaves them at their table defaults, and an update keeps the stored values
     * rather than clearing them. The id column is never put, so the database assigns it on insert.
     */
    private ContentValues buildInsertOrUpdateValues(ChatMessageModel msgModel) {
        ContentValues values = new ContentValues();

        if (msgModel.msg != null && msgModel.msg.ctime == 0) {
            msgModel.msg.ctime = System.currentTimeMillis() / 1000;
        }

        values.put("state", msgModel.state);

        if (msgModel.msg != null) {
            values.put("ctime", msgModel.msg.ctime);
        }

        values.put("talkertype", msgModel.talkertype);

        values.put("talkerid", msgModel.talkerid);

        if (msgModel.to != null) {
            values.put("toid", msgModel.to.target);

            values.put("totype", msgModel.to.type);

            values.put("toname", msgModel.to.targetname);

            values.put("toicon", msgModel.to.targeticon);
        }

        if (msgModel.from != null) {
            values.put("fromuid", msgModel.from.uid);

            values.put("fromicon", msgModel.from.icon);

            values.put("fromname", msgModel.from.uname);

            values.put("fromvip", msgModel.from.vip);

            // The sender's pendant is kept in the generic extra4 column, and getFindMsgList reads
            // it back from there.
            values.put("extra4", msgModel.from.pendant);
        }

        if (msgModel.msg != null) {
            values.put("msgcontent", msgModel.msg.msg);

            values.put("msgfilelength", msgModel.msg.file_length);

            values.put("msgfilename", msgModel.msg.filename);

            values.put("msgid", msgModel.msg.id);

            values.put("msgimgheight", msgModel.msg.img_height);

            values.put("msgimgwidth", msgModel.msg.img_width);

            values.put("msglength", msgModel.msg.length);

            values.put("msgpacketid", msgModel.msg.packet_id);

            values.put("msgpic", msgModel.msg.pic);

            values.put("msgsubject", msgModel.msg.subject);

            values.put("msgthumb", msgModel.msg.thumb);

            values.put("msgthumbheight", msgModel.msg.thumb_height);

            values.put("msgthumbwidth", msgModel.msg.thumb_width);

            values.put("msgtitle", msgModel.msg.title);

            values.put("msgtype", msgModel.msg.type);

            values.put("msgurl", msgModel.msg.url);

            values.put("msgsubtype", msgModel.msg.stype);
            values.put("msgprice", msgModel.msg.price);
        }

        return values;
    }

    /**
     * Lists the columns selected by the list queries. getFindMsgList looks each one up by name, so
     * their order here does not matter, but a column read there must also appear here or its index
     * comes back as -1.
     */
    private String[] buildFindColums() {
        String columns[] = new String[]{"id", "state",
                "talkerid", "talkertype",
                "toid", "toname", "totype", "toicon",
                "fromuid", "fromname", "fromicon", "fromvip", "extra4",
                "msgid", "msgcontent",
                "msgtype", "msgsubtype",
                "msgurl", "msgfilename", "msgfilelength",
                "msgimgwidth", "msgimgheight",
                "msgthumb", "msgthumbwidth", "msgthumbheight",
                "msgpacketid", "msglength", "msgtitle", "msgsubject",
                "msgpic", "msgprice", "ctime"};
        return columns;
    }

    /**
     * Turns every remaining row of the cursor into a model and then closes the cursor, so callers
     * must not use it afterwards. The to, from and msg parts are always created, even when their
     * columns hold null, so callers get non-null sub-objects. The table's id column becomes rowid,
     * which insertMessage and updateMessageByRowID key on.
     */
    private ArrayList<ChatMessageModel> getFindMsgList(Cursor cursor) {
        ArrayList<ChatMessageModel> msgList = new ArrayList<ChatMessageModel>();

        // Column indexes are resolved once by name before the loop, which works for both the
        // explicit column list and the select * query in findMessageByMsgID.
        int columnIndex1 = cursor.getColumnIndex("id");
        int columnIndex2 = cursor.getColumnIndex("state");

        int ATALKERID = cursor.getColumnIndex("talkerid");
        int ATALKERTYPE = cursor.getColumnIndex("talkertype");
        int ATOID = cursor.getColumnIndex("toid");
        int ATOTYPE = cursor.getColumnIndex("totype");
        int ATONAME = cursor.getColumnIndex("toname");
        int ATOICON = cursor.getColumnIndex("toicon");
        int AFUID = cursor.getColumnIndex("fromuid");
        int AFNAME = cursor.getColumnIndex("fromname");
        int AFICON = cursor.getColumnIndex("fromicon");
        int AFVIP = cursor.getColumnIndex("fromvip");
        int AFEXTRA = cursor.getColumnIndex("extra4");
        int AMID = cursor.getColumnIndex("msgid");
        int AMCONT = cursor.getColumnIndex("msgcontent");
        int AMTYPE = cursor.getColumnIndex("msgtype");
        int AMSUBTYPE = cursor.getColumnIndex("msgsubtype");
        int AMURL = cursor.getColumnIndex("msgurl");
        int AMFNAME = cursor.getColumnIndex("msgfilename");
        int AMFLEN = cursor.getColumnIndex("msgfilelength");
        int AMFWID = cursor.getColumnIndex("msgimgwidth");
        int AMFHEI = cursor.getColumnIndex("msgimgheight");
        int AMTHUM = cursor.getColumnIndex("msgthumb");
        int AMTHUM_W = cursor.getColumnIndex("msgthumbwidth");
        int AMTHUM_H = cursor.getColumnIndex("msgthumbheight");
        int AMPACK = cursor.getColumnIndex("msgpacketid");
        int AMLEN = cursor.getColumnIndex("msglength");
        int AMTITT = cursor.getColumnIndex("msgtitle");
        int AMSUBJ = cursor.getColumnIndex("msgsubject");
        int AMPIC = cursor.getColumnIndex("msgpic");
        int AMPRICE = cursor.getColumnIndex("msgprice");
        int ACTIME = cursor.getColumnIndex("ctime");

        while (cursor.moveToNext()) {
            // translate from cursor to ChatMessageModel
            ChatMessageModel cm = new ChatMessageModel();

            cm.rowid = cursor.getLong(columnIndex1);

            cm.state = cursor.getInt(columnIndex2);

            cm.talkerid = cursor.getInt(ATALKERID);
            cm.talkertype = cursor.getInt(ATALKERTYPE);

            cm.to = new ChatMsgTarget();

            cm.to.target = cursor.getString(ATOID);

            cm.to.type = cursor.getInt(ATOTYPE);

            cm.to.targeticon = cursor.getString(ATOICON);

            cm.to.targetname = cursor.getString(ATONAME);

            cm.from = new ChatMsgFrom();

            cm.from.icon = cursor.getString(AFICON);

            cm.from.uid = cursor.getString(AFUID);

            cm.from.uname = cursor.getString(AFNAME);

            cm.from.vip = cursor.getString(AFVIP);
            cm.from.pendant = cursor.getString(AFEXTRA);

            cm.msg = new ChatMsgBody();

            cm.msg.id = cursor.getLong(AMID);

            cm.msg.msg = cursor.getString(AMCONT);

            cm.msg.type = cursor.getString(AMTYPE);

            cm.msg.stype = cursor.getString(AMSUBTYPE);
            cm.msg.url = cursor.getString(AMURL);

            cm.msg.filename = cursor.getString(AMFNAME);
            cm.msg.file_length = cursor.getInt(AMFLEN);
            cm.msg.img_width = cursor.getInt(AMFWID);

            cm.msg.img_height = cursor.getInt(AMFHEI);

            cm.msg.thumb = cursor.getString(AMTHUM);

            cm.msg.thumb_width = cursor.getInt(AMTHUM_W);

            cm.msg.thumb_height = cursor.getInt(AMTHUM_H);

            cm.msg.packet_id = cursor.getString(AMPACK);

            cm.msg.length = cursor.getInt(AMLEN);

            cm.msg.title = cursor.getString(AMTITT);

            cm.msg.subject = cursor.getString(AMSUBJ);

            cm.msg.pic = cursor.getString(AMPIC);

            cm.msg.price = cursor.getString(AMPRICE);

            cm.msg.ctime = cursor.getLong(ACTIME);
            msgList.add(cm);
        }
        cursor.close();
        return msgList;
    }

    /**
     * Saves a message and returns its table row id, or 0 for a null model. A model with a positive
     * rowid updates that row in place. Otherwise a message that is not a system message first
     * tries an update by msgid, so a message already stored is overwritten rather than duplicated.
     * Only when nothing matched is a new row inserted. System messages skip the msgid check, so
     * each one always gets a new row.
     */
    public long insertMessage(ChatMessageModel msgModel) {
        if (msgModel == null) {
            return 0;
        }
        if (msgModel.rowid > 0) {
            updateMessageByRowID(msgModel);
            return msgModel.rowid;
        }
        if (msgModel.msg != null && !ChatEnum.ChatMsgContentType.SYS.getValue().equals(msgModel.msg.type)) {
            // 系统消息不检测
            long updaterow = updateMessageByMsgID(msgModel);
            // A positive update count means a row with this msgid already existed; its rowid is
            // read back, so for msgid 57 stored at row 12 the method returns 12.
            if (updaterow > 0) {
                return findMessageByMsgID(String.valueOf(msgModel.msg.id)).rowid;
            }
        }

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            ContentValues values = buildInsertOrUpdateValues(msgModel);
            // SQLiteDatabase.insert returns the new row id, or -1 on failure. That value is stored
            // on the model, so a later call with the same model updates this row instead of adding
            // another.
            msgModel.rowid = mDbHelper.getWritableDatabase().insert(mTableName, null, values);
        }
        return msgModel.rowid;
    }

    /**
     * Overwrites every row whose msgid equals the body's id and returns how many rows changed.
     * Models without a body, and ids of 0 or less, never match and return 0, which makes
     * insertMessage add a new row.
     */
    public long updateMessageByMsgID(ChatMessageModel msgModel) {
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            if (msgModel != null && msgModel.msg != null && msgModel.msg.id > 0) {
                ContentValues values = buildInsertOrUpdateValues(msgModel);
                return mDbHelper.getWritableDatabase().update(mTableName, values, "msgid=? ", new String[]{""
                        + msgModel.msg.id});
            }
            return 0;
        }
    }

    /**
     * Overwrites the row with this table id. A rowid of 0 or less is ignored, and nothing is
     * returned, so a missing row goes unnoticed.
     */
    public void updateMessageByRowID(ChatMessageModel msgModel) {
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            if (msgModel != null && msgModel.rowid > 0) {
                ContentValues values = buildInsertOrUpdateValues(msgModel);
                mDbHelper.getWritableDatabase().update(mTableName, values, "id=? ", new String[]{"" + msgModel.rowid});
            }
        }
    }

    /**
     * Pages backwards through one conversation: rows with id up to and including from, newest
     * first, at most length of them. For from 100 and length 20 it returns the row with id 100 (if
     * present) and then lower ids, stopping after twenty rows. Because from itself is included,
     * passing the oldest id already loaded returns that row again.
     */
    public ArrayList<ChatMessageModel> findMessageBefore(String talktype, String talkID, long from, long length) {

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            String columns[] = buildFindColums();

            Cursor cursor = mDbHelper.getReadableDatabase()
                    .query(mTableName, columns, "talkertype=? and talkerid=? and id<=? ", new String[]{talktype, talkID,
                            "" + from}, null, null, "id desc ", "" + length);
            return getFindMsgList(cursor);
        }
    }

    /**
     * Pages forwards from the other side: ids from and above in ascending order, at most length
     * rows, again including from itself.
     */
    public ArrayList<ChatMessageModel> findMessageAfter(String talktype, String talkID, long from, long length) {

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            String columns[] = buildFindColums();

            Cursor cursor = mDbHelper.getReadableDatabase()
                    .query(mTableName, columns, "talkertype=? and talkerid=? and id>=? ", new String[]{
                            talktype, talkID, "" + from}, null, null, "id asc ", "" + length);

            return getFindMsgList(cursor);
        }
    }

    /**
     * Returns every message of the conversation in the given state, with no limit and no stated
     * order.
     */
    public ArrayList<ChatMessageModel> findMessageByState(String talktype, String talkID, int state) {

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            String columns[] = buildFindColums();
            Cursor cursor = mDbHelper.getReadableDatabase()
                    .query(mTableName, columns, "talkertype=? and talkerid=? and state=? ", new String[]{
                            talktype, talkID, "" + state}, null, null, null);
            return getFindMsgList(cursor);
        }
    }

    public long findMessageCountByState(String talktype, String talkID, int state) {

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            long count = 0;
            // count(*) always yields exactly one row, so the loop below runs once and count ends
            // as that row's rcount.
            String sql = " select count(*) rcount from " + mTableName
                    + " where talkertype=? and talkerid=? and state=? ";
            Cursor cursor = mDbHelper.getReadableDatabase().rawQuery(sql, new String[]{talktype, talkID, "" + state});
            while (cursor.moveToNext()) {
                long rowcount = cursor.getLong(cursor.getColumnIndex("rcount"));
                count = rowcount;
            }
            cursor.close();
            return count;
        }
    }

    /**
     * Returns the length newest rows of the conversation, highest id first.
     */
    public ArrayList<ChatMessageModel> findMessageLast(String talktype, String talkID, long length) {

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            String columns[] = buildFindColums();
            Cursor cursor = mDbHelper.getReadableDatabase()
                    .query(mTableName, columns, "talkertype=? and talkerid=?", new String[]{talktype, talkID}, null,
                            null, "id desc ", "" + length);

            return getFindMsgList(cursor);
        }
    }

    /**
     * Returns the first row with this msgid, or null when the id is empty or no row matches. The
     * query has no ordering, so if several rows share the msgid, which one comes back is not
     * fixed.
     */
    public ChatMessageModel findMessageByMsgID(String messageID) {
        if (TextUtils.isEmpty(messageID)) {
            return null;
        }
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            String sql = " select *  from " + mTableName + " where msgid=? ";
            ArrayList<ChatMessageModel> tmpList = getFindMsgList(mDbHelper.getReadableDatabase().rawQuery(sql,
                    new String[]{"" + messageID}));
            if (tmpList != null && tmpList.size() > 0) {
                return tmpList.get(0);
            }
            return null;
        }
    }

    /**
     * Deletes the conversation's rows with id strictly below the given one, so the row with that
     * id is kept.
     */
    public void deleteMessageBeforeRowid(String talktype, String talkID, long id) {

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            mDbHelper.getWritableDatabase().delete(mTableName, "talkertype=? and talkerid=? and id<? ", new String[]{
                    talktype, talkID, "" + id});
        }
    }

    /**
     * Deletes by ctime strictly below time. Rows stamped by buildInsertOrUpdateValues hold
     * seconds, so time must be given in the same unit to match them.
     */
    public void deleteMessageBeforeTime(String talktype, String talkID, long time) {

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            mDbHelper.getWritableDatabase().delete(mTableName, "talkertype=? and talkerid=? and ctime<? ",
                    new String[]{talktype, talkID, "" + time});
        }
    }

    public void deleteMessageAll(String talktype, String talkID) {

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            mDbHelper.getWritableDatabase().delete(mTableName, "talkertype=? and talkerid=? ",
                    new String[]{talktype, talkID});
        }
    }

    /**
     * Deletes every row that shares this message's msgid, across all conversations. The model and
     * its body must not be null.
     */
    public void deleteMessageByMsgID(ChatMessageModel chatMessageModel) {

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            mDbHelper.getWritableDatabase().delete(mTableName, " msgid= ? ",
                    new String[]{"" + chatMessageModel.msg.id});
        }
    }

    /**
     * Moves every message of the conversation from one state to another in one statement, so all
     * rows in stateFrom become stateTo. Any database error is caught and dropped, so the caller
     * cannot tell whether rows changed.
     */
    public void updateMsgState(String talkertype, String talkerid, int stateFrom, int stateTo) {

        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            ContentValues values = new ContentValues();
            values.put("state", stateTo);
            try {
                mDbHelper.getWritableDatabase().update(mTableName, values,
                        "talkertype=? and talkerid=? and state=?", new String[]{talkertype, talkerid, "" + stateFrom});
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the highest msgid in the whole table. The result is 0 when the query yields no row,
     * and -1 if the query throws.
     */
    public int findMaxMsgid() {
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            int msgid = -1;
            try {
                String sql = "select max(msgid) as msgid from " + mTableName;
                Cursor cursor = mDbHelper.getReadableDatabase().rawQuery(sql, null);
                msgid = cursor.moveToNext() ? cursor.getInt(cursor.getColumnIndex("msgid")) : 0;
                cursor.close();
            } catch (Exception e) {

            }
            return msgid;
        }
    }

    /**
     * Returns the highest msgid within one conversation. msgid starts at 0 before the query and is
     * set to -1 if anything throws.
     */
    public int findMaxMsgid(String talktype, String talkID) {
        synchronized (UserDbUtil.WRIT_LOCK_OBJ) {
            int msgid;
            try {
                String sql = "select max(msgid) as msgid from " + mTableName + " where talkertype=? and talkerid=? ";
                msgid = 0;
                Cursor cursor = mDbHelper.getReadableDatabase().rawQuery(sql, new String[]{talktype, talkID});
                if (cursor.moveToNext()) {
                    msgid = cursor.getInt(cursor.getColumnIndex("msgid"));
                }
                cursor.close();
            } catch (Exception e) {
                msgid = -1;
            }
            return msgid;
        }
    }

}
