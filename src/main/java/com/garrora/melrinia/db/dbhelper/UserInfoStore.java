/*
 * Stores the signed-in user's data as rows of one "mynews" table, each row keyed by a type code
 * and a mail value. Type "2" holds the user JSON, "4" the niming value and "7" a creation time in
 * epoch seconds. A single static NewsDbHelper is created when the class loads and is shared by
 * every method. Saves try an update first and insert only when no row changed. User saves also
 * mirror uid and a formatted create date into the "account" SharedPreferences. onUpgrade is empty,
 * so a version bump leaves the table unchanged.
 */
package com.garrora.melrinia.db.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.daldaza.BaseApplication;
import com.daldaza.http.Http;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.utils.TimeUtil;

public class UserInfoStore {
	/**
	 * 备注：请勿添加其他与数据存储无关的方法
	 * 此类专门用来存储用户信息。
	 */
	
	private static String databaseName="";
	
	/**
	 * onCreate only drops and recreates mynews for a new database file; raising this number alone
	 * runs the empty onUpgrade.
	 */
	private static int dbVersion=8;
	
	static class NewsDbHelper extends SQLiteOpenHelper{
		public NewsDbHelper(Context context, String name, int version) {
			super(context, name, null, version);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(dropNewsTableSql);
			db.execSQL(createNewsTableSql2);
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		
	}

	private static String newsTable="mynews";
	private static String typeColumn="type";
	private static String mailColumn="mail";
	private static String contentColumn="content";
	
	/**mynews(type text not null,mail text,content text)*/
	private static String createNewsTableSql=" create table mynews(%s text not null,%s text,%s text) ";
	private static String createNewsTableSql2=String.format(createNewsTableSql
																,typeColumn
																,mailColumn
																,contentColumn);
	private static String dropNewsTableSql=" drop table if exists "+newsTable;

	/**
	 * The helper is built during class initialisation from KYApplication.getInstance(), so the
	 * application object must exist before any member of this class is touched.
	 */
	private static NewsDbHelper dbHelper=new NewsDbHelper(KYApplication.getInstance(), databaseName, dbVersion);
	
	/**
	 * When no type "2" row exists, a niming user is generated and saved, giving later getUserInfo
	 * calls a non-null result. Errors are only printed.
	 */
	public static void ensureNimingUser(){
		try {
			if (TextUtils.isEmpty(getUserJson())) {
				UserBasicInfoModel user = UserBasicInfoModel.getNimingUser(null);
				saveUserInfo(user);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static String getNimingValue(){
		return queryValue("","4");
	}
	
	/**
	 * An update that changes a row ends the method early. Otherwise the row count decides between
	 * inserting a new type "4" row and trying the update again.
	 */
	public static Boolean saveNimingValue(String value){
		Cursor cursor=null;
		if (updateNimingValue(value)) {
			return true;
		}
		cursor= dbHelper.getReadableDatabase().query(newsTable,new String[]{mailColumn}
		, String.format("", typeColumn,"4")
		, null, null, null, null);
		try {
			if (cursor.getCount()==0) {
				return insertNewsRecord(dbHelper.getWritableDatabase(),
						"4","",value);
			}else {
				return updateNimingValue(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		
		return false;
	}
	
	public static  Boolean updateNimingValue(String value){
		ContentValues  cv=new ContentValues();
		cv.put(contentColumn, value);
		int updateCount=dbHelper.getWritableDatabase().update(newsTable
				, cv
				, String.format("", typeColumn,"4")
				, null);
		
		return updateCount>0;
	}
	
	/**
	 * 公用进行数据查询
	 * @param mail 邮箱，为空时只按类型查询
	 * @param type 记录类型
	 * @return 查到的内容，没有时为空串
	 */
	public static String queryValue(String mail,String type){
		String result="";
		if (type==null||TextUtils.isEmpty(type)) {
			return result;
		}
		Cursor cursor=null;
		if (mail==null||TextUtils.isEmpty(mail)) {
			cursor=dbHelper.getReadableDatabase()
					.query(newsTable
					,new String[]{typeColumn,mailColumn,contentColumn}
		     		,String.format("", typeColumn,type)
		            ,null, null, null, null);
		}else {
			cursor=dbHelper.getReadableDatabase()
					.query(newsTable
							,new String[]{typeColumn,mailColumn,contentColumn}
					,String.format(" %s=? and %s=? ", typeColumn,mailColumn)
					,new String[]{type,mail}, null, null, null);
			
		}
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = cursor.getString(cursor.getColumnIndexOrThrow(contentColumn));
		}
		cursor.close();
		return result;
	}
	
	public static String getUserJson(){
		return queryValue("","2");
	}
	
	/**
	 * 获取用户信息
	 * @return
	 */
	public static UserBasicInfoModel getUserInfo() {
		String userJson = getUserJson();
		if (!TextUtils.isEmpty(userJson)) {
			Gson gson = new Gson();
			UserBasicInfoModel dBean = gson.fromJson(userJson,UserBasicInfoModel.class); 
			return dBean;
		}
		
		return null;
	}
	
	
	/**
	 * 保存用户信息
	 * @param dBean
	 * @return
	 */
	public static boolean  saveUserInfo(UserBasicInfoModel dBean) {
		if (updateUserInfo(dBean))
			return true;

		Boolean result=false;
		Gson gson = new Gson();
		String json = gson.toJson(dBean);
		result=insertNewsRecord(dbHelper.getWritableDatabase(),"2","",json);
		
		try {
			saveAccountPrefs(dBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	//修改用户资料内容
	public static Boolean updateUserInfo(UserBasicInfoModel dBean){
		Gson gson = new Gson();
		String json = gson.toJson(dBean);
		ContentValues  cv=new ContentValues();
		cv.put(contentColumn, json);
		int updateCount=dbHelper.getWritableDatabase().update(newsTable
				, cv
				, String.format("", typeColumn)
				, new String[]{"2"});
		Boolean result=updateCount>0;
		
		if (result){
			saveAccountPrefs(dBean);
		}
		return result;
	}
	
	//把uid和创建日期存储进sharedpreferences
	public static void saveAccountPrefs(UserBasicInfoModel dBean) {
		try {
			AccountPrefs.saveUid(dBean.uid);
			if (TextUtils.isEmpty(dBean.uid))
				AccountPrefs.saveUid("" );
			if (TextUtils.isEmpty(dBean.ctime))
				dBean.ctime = getCreateTime();
			long time = 0;
			try {
				time = Long.parseLong(dBean.ctime);
			} catch (Exception e) {
			}
			AccountPrefs.saveCreateDate(TimeUtil.formatTime(time*1000, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static class AccountPrefs{
		public static SharedPreferences getAccountPrefs() {
			BaseApplication app = KYApplication.getInstance();
			KYApplication.getInstance();
			return app.getSharedPreferences("account", Context.MODE_PRIVATE);
		}

		public static void saveUid(String uid) {
			SharedPreferences prefs = getAccountPrefs();
			KYApplication.getInstance();
			// commit writes synchronously and blocks until the preferences are saved to storage.
			prefs.edit().putString("uid", uid).commit();
			
		}
		
		public static void saveCreateDate(String dateStr) {
			SharedPreferences prefs = getAccountPrefs();
			KYApplication.getInstance();
			prefs.edit().putString("create_date", dateStr).commit();
			
		}
		
	}
	
	
	//生成游客信息并保存
	public static Boolean loadNimingUser(KYApplication application){
		try {
			Http.clearCookies();
		} catch (Exception e) {
			e.printStackTrace();
		}
		UserBasicInfoModel dBean=getUserInfo();
		UserBasicInfoModel nimingBean = UserBasicInfoModel.getNimingUser(dBean);
		boolean result=saveUserInfo(nimingBean);
		UserInfoStore.saveUserInfo(nimingBean);
		return result;
	}
	
	
	//保存创建时间
	public static boolean saveCreateTime(String value){
		return insertNewsRecord(dbHelper.getWritableDatabase(),"7","",value);
	}
	
	//获取创建时间
	public static String getCreateTime() {
		String time = queryValue("", "7");
		if (TextUtils.isEmpty(time)) {
			time = (System.currentTimeMillis()/1000) + "";
			saveCreateTime(time);
		}
		return time;
	}
	
	/**
	 * Inserts only when no row with the same mail and type exists. Otherwise it returns true
	 * without touching content, so changing a value needs an update method. The row check goes
	 * through dbHelper, but the insert goes through the passed db.
	 */
	public static Boolean insertNewsRecord(SQLiteDatabase db,
			  String type
			  , String mail
			  , String content){
		
		Cursor cursor= dbHelper.getWritableDatabase().query(newsTable
				,new String[]{mailColumn}
				, String.format(" %s=? and %s=? ", mailColumn,typeColumn)
				, new String[]{String.valueOf(mail),String.valueOf(type)}, null, null, null);
		
		Boolean result=true;
		try {
			if (cursor.getCount()==0) {
				ContentValues  cv=new ContentValues();
				cv.put(contentColumn, content);
				cv.put(typeColumn, type);
				cv.put(mailColumn, mail);
				// insert returns -1 on failure, which makes the result false.
				long rowId=db.insert(newsTable, "", cv);
				result=rowId>0;
			}else{
				result=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return result;
	}
}
