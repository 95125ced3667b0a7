/*
 * Stores chat messages in one SQLite table, named at construction, inside the shared database from
 * ChatDbHelper. Each message is one row: state and ctime as plain columns, and the msg, from and
 * to objects as Gson JSON, with msg.id also copied into the MSGID column so a message can be
 * matched by its id. The constructor gets the helper and creates the table and its ctime index.
 * Every public method first calls checkDBIsError and returns early with an empty list, 0, null or
 * nothing when the database is unusable. Reads and writes all synchronize on one static lock, so
 * they run one at a time across every instance and table.
 */
package com.melrinia.kychat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrinia.kychat.db.helper.ChatDbHelper;
import com.melrinia.kychat.model.ChatEnum;
import com.melrinia.kychat.model.ChatMessageModel;
import com.melrinia.kychat.model.ChatMsgBody;
import com.melrinia.kychat.model.ChatMsgFrom;
import com.melrinia.kychat.model.ChatMsgTarget;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;

import java.util.ArrayList;

public class ChatMsgOperate {

    /**
     * Column name of the autoincrement primary key; it matches ChatMsgSqlStatement.ID.
     */
    private final String ROWID = "id";
    /**
     * Static, so one lock serializes database work from every ChatMsgOperate instance, whatever
     * table it serves.
     */
    private static final Object WRIT_LOCK_OBJ = new Object();
    private ChatDbHelper mDbHelper;
    private Gson mGson;
    private String mTableName;

    public ChatMsgOperate(String tableName){
        mTableName = tableName;
        init();
    }
    private void init() {
        mDbHelper = ChatDbHelper.getInstance(BaseApplication.getContext());
        mGson = new GsonBuilder().create();
        // When the helper is missing or flagged broken, table creation is skipped and the toast is
        // the only signal; later calls return early through the same check.
        if(checkDBIsError()){
            CustomToast.makeText("院校讨论组DB初始化失败", Toast.LENGTH_SHORT);
        }else{
            checkAndCreateTable();
        }
    }

    private void checkAndCreateTable() {
        if(checkDBIsError()){
            return;
        }
        synchronized (WRIT_LOCK_OBJ) {
            String[] statements = ChatMsgSqlStatement.geChatMsgTableCreateStatement(mTableName);
            for (String statement : statements) {
                mDbHelper.getWritableDatabase().execSQL(statement);
            }
        }
    }

    /**
     * True when there is no helper or ChatDbHelper.isDBError is set; an exception while checking
     * counts as no error.
     */
    private boolean checkDBIsError() {
        try {
            if (mDbHelper == null || ChatDbHelper.isDBError) {
                return true;
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the row for both insert and update. A null msg, from or to is left out, so an update
     * keeps those stored columns and an insert leaves them NULL. As a side effect, a zero ctime is
     * written back to the model as the current time in seconds, e.g. 5250 ms since epoch becomes
     * 5.
     */
    private ContentValues buildInsertOrUpdateValues(ChatMessageModel msgModel) {
        ContentValues values = new ContentValues();
        if (msgModel.ctime == 0){
            msgModel.ctime = System.currentTimeMillis()/1000;
        }
        values.put(ChatMsgSqlStatement.STATE,msgModel.state);
        values.put(ChatMsgSqlStatement.CTIME,msgModel.ctime);
        if(msgModel.msg!=null){
            values.put(ChatMsgSqlStatement.MSGBODY,mGson.toJson(msgModel.msg));
            // Copying msg.id into MSGID lets updateMessageByMsgID and findMessageByMsgID match
            // rows without parsing the JSON.
            values.put(ChatMsgSqlStatement.MSGID,msgModel.msg.id);
        }
        if(msgModel.from!=null){
            values.put(ChatMsgSqlStatement.FROMBODY,mGson.toJson(msgModel.from));
        }
        if(msgModel.to!=null){
            values.put(ChatMsgSqlStatement.TOBODY,mGson.toJson(msgModel.to));
        }
        return values;
    }

    /**
     * Upsert that returns the row id. A model with rowid > 0 updates that row. Otherwise a non-SYS
     * message whose msg.id already has a row is updated in place, and its rowid is read back.
     * Anything else is inserted, and the new id is written to msgModel.rowid;
     * SQLiteDatabase.insert gives -1 on failure. Returns 0 for a null model or an unusable
     * database.
     */
    public long insertMessage(ChatMessageModel msgModel) {
        if(checkDBIsError()){
            return 0;
        }
        if(msgModel == null){
            return 0;
        }
        if(msgModel.rowid > 0){
            //update
            updateMessageByRowID(msgModel);
            return msgModel.rowid;
        }else if(msgModel.msg != null){
            // SYS messages skip the id match and always get a new row; updateMessageByMsgID also
            // reports 0 for msg.id <= 0, so those messages are inserted too.
            if(!ChatEnum.ChatMsgContentType.SYS.getValue().equals(msgModel.msg.type) && updateMessageByMsgID(msgModel)>0){
                // In this branch the model's rowid is not positive, so the stored row is queried
                // to learn its id.
                ChatMessageModel tempModel = findMessageByMsgID(String.valueOf(msgModel.msg.id));
                return tempModel.rowid;
            }
        }
        synchronized (WRIT_LOCK_OBJ) {
            ContentValues values = buildInsertOrUpdateValues(msgModel);
            long rowid = mDbHelper.getWritableDatabase().insert(mTableName, null, values);
            msgModel.rowid = rowid;
        }

        return msgModel.rowid;
    }

    /**
     * Updates every row whose MSGID equals msg.id and returns how many changed; returns 0 when the
     * model or its msg is missing or the id is not positive.
     */
    public long updateMessageByMsgID(ChatMessageModel msgModel) {

        if(checkDBIsError()){
            return 0;
        }

        synchronized (WRIT_LOCK_OBJ) {
            if(msgModel==null || msgModel.msg == null || msgModel.msg.id <= 0){
                return 0;
            }
            ContentValues values = buildInsertOrUpdateValues(msgModel);
            int rowid = mDbHelper.getWritableDatabase().update(mTableName, values, ChatMsgSqlStatement.MSGID + "=? ", new String[]{""+msgModel.msg.id});
            return rowid;
        }
    }

    /**
     * Overwrites the row whose id is msgModel.rowid; does nothing unless rowid is positive.
     */
    public void updateMessageByRowID(ChatMessageModel msgModel) {
        if(checkDBIsError()){
            return;
        }
        synchronized (WRIT_LOCK_OBJ) {
            if(msgModel==null || msgModel.rowid <= 0){
                return;
            }
            ContentValues values = buildInsertOrUpdateValues(msgModel);
            mDbHelper.getWritableDatabase().update(mTableName, values, ROWID + "=? ", new String[]{""+msgModel.rowid});
        }
    }

    /**
     * MSGID is not read back; msg.id is recovered from the parsed msgbody JSON.
     */
    private String[] buildFindColums(){
        return new String[]{ROWID,
                ChatMsgSqlStatement.CTIME,
                ChatMsgSqlStatement.STATE,
                ChatMsgSqlStatement.MSGBODY,
                ChatMsgSqlStatement.FROMBODY,
                ChatMsgSqlStatement.TOBODY
        };
    }

    /**
     * Turns each cursor row into a ChatMessageModel and then closes the cursor. Columns are found
     * by name, so a cursor from select * works as well. A null cursor or an unusable database
     * gives an empty list, never null.
     */
    private ArrayList<ChatMessageModel> getFindMsgList(Cursor cursor){
        ArrayList<ChatMessageModel> list = new ArrayList<ChatMessageModel>();

        if(checkDBIsError()){
            return list;
        }

        if(cursor == null){
            return list;
        }

        int rowidindex = cursor.getColumnIndex(ROWID);
        int ctimeindex = cursor.getColumnIndex(ChatMsgSqlStatement.CTIME);
        int stateindex = cursor.getColumnIndex(ChatMsgSqlStatement.STATE);
        int msgbodyindex = cursor.getColumnIndex(ChatMsgSqlStatement.MSGBODY);
        int frombodyindex = cursor.getColumnIndex(ChatMsgSqlStatement.FROMBODY);
        int tobodyindex = cursor.getColumnIndex(ChatMsgSqlStatement.TOBODY);

        while (cursor.moveToNext()){
            ChatMessageModel tempModel = new ChatMessageModel();
            tempModel.rowid = cursor.getLong(rowidindex);
            tempModel.ctime = cursor.getLong(ctimeindex);
            tempModel.state = cursor.getInt(stateindex);
            // A body that fails to parse becomes an empty object, so one bad row does not abort
            // the whole list.
            try {
                tempModel.msg = mGson.fromJson(cursor.getString(msgbodyindex), ChatMsgBody.class);
            }catch (Exception e){
                tempModel.msg = new ChatMsgBody();
            }

            try {
                tempModel.from = mGson.fromJson(cursor.getString(frombodyindex),ChatMsgFrom.class);
            }catch (Exception e){
                tempModel.from = new ChatMsgFrom();
            }
            try {
                tempModel.to = mGson.fromJson(cursor.getString(tobodyindex),ChatMsgTarget.class);
            }catch (Exception e){
                tempModel.to = new ChatMsgTarget();
            }
            list.add(tempModel);
        }
        cursor.close();
        return list;
    }


    /**
     * 获取rowid指定之前的数据，降序排列之后，可以直接使用
     * @param rowId
     * @param limit
     * @return
     */
    public ArrayList<ChatMessageModel> findMessageBefore(long rowId,long limit){


        // getFindMsgList(null) just yields an empty list.
        if(checkDBIsError()){
            return getFindMsgList(null);
        }

        synchronized (WRIT_LOCK_OBJ) {
            String[] columns = buildFindColums();
            // Inclusive bound, newest first: with ids 1 to 10, rowId 7 and limit 3 this returns 7,
            // 6, 5.
            Cursor cursor = mDbHelper.getReadableDatabase().query(mTableName, columns, ROWID + "<=? "
                    , new String[]{""+rowId}, null, null, ROWID+" desc "
                    ,""+limit);
            return getFindMsgList(cursor);
        }
    }

    /**
     * 获取rowid指定后面的数据，升序排列之后，可以直接使用
     * @param rowid
     * @param limit
     * @return
     */
    public ArrayList<ChatMessageModel> findMessageAfter(long rowid,long limit){

        if(checkDBIsError()){
            return getFindMsgList(null);
        }

        synchronized (WRIT_LOCK_OBJ) {
            String[] columns = buildFindColums();
            // Inclusive bound, oldest first: with ids 1 to 10, rowid 7 and limit 3 this returns 7,
            // 8, 9.
            Cursor cursor = mDbHelper.getReadableDatabase().query(mTableName, columns, ROWID + ">=? "
                    , new String[]{""+rowid}, null, null, ROWID+" asc "
                    ,""+limit);
            return getFindMsgList(cursor);
        }
    }

    /**
     *
     * 根据状态查询
     * @param state
     * @return
     */
    public ArrayList<ChatMessageModel> findMessageByState(int state){

        if(checkDBIsError()){
            return getFindMsgList(null);
        }

        synchronized (WRIT_LOCK_OBJ) {
            String[] columns = buildFindColums();
            // No order or limit is given, so all matching rows come back in whatever order SQLite
            // yields.
            Cursor cursor = mDbHelper.getReadableDatabase().query(mTableName, columns, ChatMsgSqlStatement.STATE + "=? "
                    , new String[]{""+state}, null, null, null);
            return getFindMsgList(cursor);
        }
    }

    /**
     *
     * 根据状态查询messageCount
     * @param state
     * @return
     */
    public long findMessageCountByState(int state){
        if(checkDBIsError()){
            return 0L;
        }
        synchronized (WRIT_LOCK_OBJ) {
            long rcount = 0;
            // count(*) is aliased rcount so the column can be found by name below.
            String sSql = " select count(*) rcount from " + mTableName + " where " + ChatMsgSqlStatement.STATE + "=? ";

            Cursor cursor = mDbHelper.getReadableDatabase().rawQuery(sSql, new String[]{"" + state});

            if (cursor.moveToNext()) {
                int iIndex = cursor.getColumnIndex("rcount");
                rcount = cursor.getLong(iIndex);
            }
            cursor.close();
            return rcount;
        }
    }

    /**
     * 获取最后的几条
     * @param number
     * @return
     */
    public ArrayList<ChatMessageModel> findMessageLast(long number){

        if(checkDBIsError()){
            return getFindMsgList(null);
        }

        synchronized (WRIT_LOCK_OBJ) {
            String[] columns = buildFindColums();
            // Newest first: the last number rows by id, with the highest id at index 0.
            Cursor cursor = mDbHelper.getReadableDatabase().query(mTableName, columns, null, null, null, null, ROWID+" desc ",""+number);
            return getFindMsgList(cursor);
        }
    }

    /**
     * 根据消息的标识msg_id 查找
     * @param messageID
     * @return
     */
    public ChatMessageModel findMessageByMsgID(String messageID){

        if(checkDBIsError()){
            return null;
        }

        // Null or empty ids return null without running a query.
        if(TextUtils.isEmpty(messageID)){
            return null;
        }

        synchronized (WRIT_LOCK_OBJ) {
            String sSql = " select *  from " + mTableName + " where " + ChatMsgSqlStatement.MSGID + "=? ";
            Cursor cursor = mDbHelper.getReadableDatabase().rawQuery(sSql, new String[]{"" + messageID});
            ArrayList<ChatMessageModel> msgList = getFindMsgList(cursor);
            // If several rows share the id, the first row the query returns wins.
            if (msgList != null && msgList.size() > 0) {
                return msgList.get(0);
            }
            return null;
        }
    }

    public void deleteMessageBeforeRowid(long rowid){

        if(checkDBIsError()){
            return;
        }

        synchronized (WRIT_LOCK_OBJ) {
            // Strict bound that keeps the given row: rowid 5 deletes ids 1 to 4.
            mDbHelper.getWritableDatabase().delete(mTableName ,ROWID+"<? ",new String[]{""+rowid});
        }
    }

    public void deleteMessageBeforeTime(long ctime){

        if(checkDBIsError()){
            return;
        }

        synchronized (WRIT_LOCK_OBJ) {
            // ctime defaults to seconds in buildInsertOrUpdateValues, so the bound is compared in
            // the same unit; rows at exactly ctime are kept.
            mDbHelper.getWritableDatabase().delete(mTableName ," "+ChatMsgSqlStatement.CTIME+"<? ",new String[]{""+ctime});
        }
    }

    public void deleteMessageAll(){

        if(checkDBIsError()){
            return;
        }

        synchronized (WRIT_LOCK_OBJ) {
            mDbHelper.getWritableDatabase().delete(mTableName, null, null);
        }
    }

    public void deleteMessageByMsgID(ChatMessageModel chatMessageModel) {
        if(checkDBIsError()){
            return;
        }
        synchronized (WRIT_LOCK_OBJ) {
            // Needs a non-null model and msg; removes every row that shares that msg.id.
            mDbHelper.getWritableDatabase().delete(mTableName, " " + ChatMsgSqlStatement.MSGID + "= ? ", new String[]{"" + chatMessageModel.msg.id});
        }
    }

    /**
     * 更新消息的状态
     *
     * @param from
     * @param to
     */
    public void updateMsgState(int from,int to) {
        if(checkDBIsError()){
            return;
        }
        synchronized (WRIT_LOCK_OBJ) {
            // Moves every message in state from to state to, e.g. all rows in state 1 become 2;
            // errors from the update are ignored.
            ContentValues values = new ContentValues();
            values.put(ChatMsgSqlStatement.STATE, to);
            try {
                mDbHelper.getWritableDatabase().update(mTableName, values, ChatMsgSqlStatement.STATE+"=?",new String[]{""+from});
            }catch(Exception e){
            }
        }
    }
}
