/*
 * Reads and writes three per-conversation settings kept in ChatDbHelper tables: a shield list, a
 * chat background image and a display name. Each setting is keyed by a type and target pair. Every
 * setter deletes any existing row for the pair before inserting, so repeated calls through these
 * methods leave one row per pair. The getters read the first matching row. Unlike ChatMsgOperate,
 * none of these calls take a lock.
 */
package com.melrinia.kychat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.melrinia.kychat.db.helper.ChatDbHelper;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;

import java.util.ArrayList;

public class ChatSettingOperate {

	private ChatDbHelper mDbHelper;

	public ChatSettingOperate(){
		init();
	}
	private void init() {
		mDbHelper = ChatDbHelper.getInstance(BaseApplication.getContext());
		if(checkDBIsError()){
			CustomToast.makeText("院校讨论组DB初始化失败", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Fetches the helper again on every call, and reports an error only when the helper is null
	 * and ChatDbHelper.isDBError is also set.
	 */
	private boolean checkDBIsError() {
		mDbHelper = ChatDbHelper.getInstance(BaseApplication.getContext());
		if (mDbHelper == null && ChatDbHelper.isDBError) {
			return true;
		}
		return false;
	}

//	-----------------------------------------------屏蔽信息----------------------------------------------
	public void setShieldInfo(String type, String target){
		if(checkDBIsError()){
			return;
		}
		// Removing the pair first stops the insert from adding a second row for it.
		delShieldInfo(type, target);
		ContentValues contentValues = new ContentValues();
		contentValues.put(ChatDbHelper.SHIELD_COLUNM_TYPE, type);
		contentValues.put(ChatDbHelper.SHIELD_COLUNM_TARGET, target);
		mDbHelper.getWritableDatabase().insert(ChatDbHelper.DB_TABLE_SHIELD,null, contentValues);
	}

	public void delShieldInfo(String type, String target) {
		if(checkDBIsError()){
			return;
		}
		String sql = ChatDbHelper.SHIELD_COLUNM_TYPE + "=? AND " + ChatDbHelper.SHIELD_COLUNM_TARGET + "=?";
		mDbHelper.getWritableDatabase().delete(ChatDbHelper.DB_TABLE_SHIELD, sql, new String[]{type, target});
	}

	/**
	 * Returns every target shielded under type, or an empty list; never null.
	 */
	public ArrayList<String> getShieldList(String type) {
		ArrayList<String> resultList = new ArrayList<>();
		if(checkDBIsError()){
			return resultList;
		}
		Cursor cursor = mDbHelper.getReadableDatabase().query(ChatDbHelper.DB_TABLE_SHIELD, new String[]{ChatDbHelper.SHIELD_COLUNM_TARGET}
				, ChatDbHelper.SHIELD_COLUNM_TYPE + "=?", new String[]{type}, null, null, null);
		int index = cursor.getColumnIndex(ChatDbHelper.SHIELD_COLUNM_TARGET);
		while (cursor.moveToNext()) {
			String target = cursor.getString(index);
			resultList.add(target);
		}
		cursor.close();
		return resultList;
	}

	public boolean isTargetShield(String type, String target){
		if(checkDBIsError()){
			return false;
		}
		String sql = ChatDbHelper.SHIELD_COLUNM_TYPE + "=? AND " + ChatDbHelper.SHIELD_COLUNM_TARGET + "=?";
		Cursor cursor = mDbHelper.getReadableDatabase().query(ChatDbHelper.DB_TABLE_SHIELD, new String[]{ChatDbHelper.SHIELD_COLUNM_TARGET}, sql, new String[]{type, target}, null, null, null);
		// Any matching row means the target is shielded.
		boolean hasNext = cursor.moveToNext();
		cursor.close();
		return hasNext;
	}
//----------------------------------------------聊天背景图片----------------------------
    public void insertChatBgImg(String type,String target,byte[] img) {
        if (checkDBIsError()) {
            return;
        }
        delChatBgImgInfo(type, target);
        ContentValues contentValues = new ContentValues();
        contentValues.put(ChatDbHelper.CHATBG_COLUNM_TYPE, type);
        contentValues.put(ChatDbHelper.CHATBG_COLUNM_TARGET, target);
        contentValues.put(ChatDbHelper.CHATBG_COLUNM_BGIMG, img);
        mDbHelper.getWritableDatabase().insert(ChatDbHelper.DB_TABLE_CHATBGIMG, null, contentValues);
    }

    public void delChatBgImgInfo(String type,String target){
        if (checkDBIsError()) {
            return;
        }
        String sql = ChatDbHelper.CHATBG_COLUNM_TYPE + "=? AND " + ChatDbHelper.CHATBG_COLUNM_TARGET + "=?";
        mDbHelper.getWritableDatabase().delete(ChatDbHelper.DB_TABLE_CHATBGIMG, sql, new String[]{type, target});
    }

    /**
     * Returns the stored image bytes, or null when no row matches or the database check fails.
     */
    public byte[] getChatBgImgInfo(String type, String target) {
        if (checkDBIsError()) {
            return null;
        }
        String sql = ChatDbHelper.CHATBG_COLUNM_TYPE + "=? AND " + ChatDbHelper.CHATBG_COLUNM_TARGET + "=?";
        Cursor cursor = mDbHelper.getReadableDatabase().query(ChatDbHelper.DB_TABLE_CHATBGIMG, new String[]{ChatDbHelper.CHATBG_COLUNM_BGIMG}, sql, new String[]{type, target}, null, null, null);
        byte[] imgByte = null;
        if (cursor.moveToNext()) {
            int index = cursor.getColumnIndex(ChatDbHelper.CHATBG_COLUNM_BGIMG);
            imgByte = cursor.getBlob(index);
        }
        cursor.close();
        return imgByte;
    }

//    -------------------------------------------ChatRoom TargetName--------------------
    public void insertChatTargetName(String type, String target, String targetName) {
        if (checkDBIsError()) {
            return;
        }
        delChatTargetName(type, target);
        ContentValues contentValues = new ContentValues();
        contentValues.put(ChatDbHelper.CHATTARGETNAME_COLUNM_TYPE, type);
        contentValues.put(ChatDbHelper.CHATTARGETNAME_COLUNM_TARGET, target);
        contentValues.put(ChatDbHelper.CHATTARGETNAME_COLUNM_NAME, targetName);
        mDbHelper.getWritableDatabase().insert(ChatDbHelper.DB_TABLE_CHATTARGETNAME, null, contentValues);
    }

    public void delChatTargetName(String type, String target){
        if (checkDBIsError()) {
            return;
        }
        String sql = ChatDbHelper.CHATTARGETNAME_COLUNM_TYPE + "=? AND " + ChatDbHelper.CHATTARGETNAME_COLUNM_TARGET + "=?";
        mDbHelper.getWritableDatabase().delete(ChatDbHelper.DB_TABLE_CHATTARGETNAME, sql, new String[]{type, target});
    }

    /**
     * Returns the stored name, or null when nothing is stored or the database check fails.
     */
    public String getChatTargetName(String type, String target){
        if (checkDBIsError()) {
            return null;
        }
        String sql = ChatDbHelper.CHATTARGETNAME_COLUNM_TYPE + "=? AND " + ChatDbHelper.CHATTARGETNAME_COLUNM_TARGET + "=?";
        Cursor cursor = mDbHelper.getReadableDatabase().query(ChatDbHelper.DB_TABLE_CHATTARGETNAME, new String[]{ChatDbHelper.CHATTARGETNAME_COLUNM_NAME}, sql, new String[]{type, target}, null, null, null);
        String targetName = null;
        if (cursor.moveToNext()) {
            int index = cursor.getColumnIndex(ChatDbHelper.CHATTARGETNAME_COLUNM_NAME);
            targetName = cursor.getString(index);
        }
        cursor.close();
        return targetName;
    }

}
