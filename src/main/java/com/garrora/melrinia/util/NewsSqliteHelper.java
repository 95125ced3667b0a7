/*
 * Stores app state in one SQLite database through a single static SQLiteOpenHelper. Table mynews
 * holds strings keyed by a type code and a mail value: "2" for the logged-in user, "3" for column
 * lists, "4" for location, "6" for default columns and "7" for the anonymous time. Three cache
 * tables hold news list JSON, news items and loop items, each tagged with a batch number lot.
 * Reads go through getDBJson and are parsed with Gson. Most writes try an update first and fall
 * back to insertData. Successful user writes also copy uid and creation date into
 * SharedPreferences through MySharePreferenceHelper.
 */
package com.garrora.melrinia.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.daldaza.BaseApplication;
import com.daldaza.BaseHttpClient;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.model.LanMuItem;
import com.garrora.melrinia.model.NewsInfo;
import com.garrora.melrinia.model.NewsLoopInfo;
import com.garrora.melrinia.model.UserBasicInfoModel;
import com.garrora.melrinia.model.httpinterface.CityResponse;

import java.util.List;

/**
 * 数据库操作类
 */
public class NewsSqliteHelper {
	/**
	 * insertData keeps at most one mynews row per (type, mail) pair, because it will not insert a
	 * pair that already exists.
	 */
	private static String DB_NAME = "zjbnews.db";
	private static String DB_TABLE_NAME = "mynews";
	private static String COL_TYPE = "type";
	private static String COL_MAIL = "mail";
	private static String COL_CONTENT = "content";

	/**
	 * Only type is declared not null, so mail and content may be NULL in stored rows.
	 */
	private static String TABLE_CREATE_SQL = String.format(" create table %s(%s text not null,%s text,%s text) ",
			DB_TABLE_NAME, COL_TYPE, COL_MAIL, COL_CONTENT);

	private static String TABLE_DROP_SQL = " drop table if exists " + DB_TABLE_NAME;
	/**
	 * When ver is raised, onUpgrade runs, drops all four tables and recreates them empty. The
	 * stored user, location and every cached item are lost.
	 */
	private static int ver = 2;
	/**
	 * Built when the class loads, from KYApplication.getApplication(). Every static method below
	 * shares this one helper and the database connection it opens.
	 */
	private static MySqliteDataseHelper mSqliteOpenHelper = new MySqliteDataseHelper(KYApplication.getApplication(),
			DB_NAME, ver);

	private NewsSqliteHelper() {
	}

	/**
	 * 初始化数据库
	 */
	public static void initData() {
		// Reads the type "2" row. If none is found, it stores an anonymous user built by
		// getNimingUser(null). Any exception is only printed, so the caller continues either way.
		try{
			// 首次登陆写入数据库
			String userStr = NewsSqliteHelper.getLoginedUser();
			if (TextUtils.isEmpty(userStr)) {
				// 没有用户时写入一个默认的匿名用户
				UserBasicInfoModel curUser = UserBasicInfoModel.getNimingUser(null);
				insertCurUser(curUser);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入默认栏目
	 * 
	 * @param defaultLanMuJson
	 * @return
	 */
	public static Boolean insertDefaultLanMu(String defaultLanMuJson) {
		// The old type "6" row must be deleted first. Otherwise insertData would find it, skip the
		// insert, and return true while the old content stays in place.
		mSqliteOpenHelper.getWritableDatabase().delete(DB_TABLE_NAME,
				String.format(" %s='%s' ", COL_TYPE, "6"), null);
		return insertData(mSqliteOpenHelper.getWritableDatabase(), "6", "", defaultLanMuJson);
	}

	/**
	 * 更新默认栏目
	 * 
	 * @param defaultLanMuJson
	 * @return
	 */
	public static Boolean updateDefaultLanMu(String defaultLanMuJson) {
		ContentValues cv = new ContentValues();
		cv.put(COL_CONTENT, defaultLanMuJson);
		// update returns the number of rows changed, so this is false when no type "6" row exists
		// yet. It never inserts one.
		return mSqliteOpenHelper.getWritableDatabase().update(DB_TABLE_NAME, cv,
				String.format(" %s='%s' ", COL_TYPE, "6"), null) > 0 ? true : false;
	}

	/**
	 * 获取默认栏目
	 * 
	 * @return
	 */
	public static LanMuItem[] getDefaultLanMu() {
		// An empty email makes getDBJson match on type alone. Nothing stored gives "" and so null
		// here. Malformed JSON makes Gson throw rather than return null.
		String lanMuJson = getDBJson("", "6");
		if (TextUtils.isEmpty(lanMuJson)) {
			return null;
		}
		Gson gson = new Gson();

		LanMuItem[] items = gson.fromJson(lanMuJson, new TypeToken<LanMuItem[]>() {
		}.getType());
		return items;

	}

	/**
	 * 获取本地定位城市字符串，已解析
	 * 
	 * @return
	 */
	public static CityResponse getLocationList() {
		Gson gson = new Gson();
		String locationJson = getLocationInfo();
		if(!TextUtils.isEmpty(locationJson)){
			// Parses the type "4" string into a CityResponse. It returns null when nothing is
			// stored.
			return gson.fromJson(locationJson, CityResponse.class);
		}else{
			return null;
		}
	}

	/**
	 * 获取定位City信息
	 * 
	 * @return
	 */
	public static String getLocationInfo() {
		String result = getDBJson("", "4");
		return result;
	}

	/**
	 * 插入定位城市
	 * 
	 * @param locationJson
	 * @return
	 */
	public static Boolean insertLocationList(String locationJson) {
		// Tries an update first. If no row changed, it counts type "4" rows: with none it inserts
		// a new row with mail "", otherwise it runs the update again. The method reaches false
		// only when the fallback throws.
		Boolean b = updateLocation(locationJson);
		if (b) {
			// 本地存在，更新成功的情况
			return true;
		} else {
			// 是否第一次添加
			Cursor cursor = mSqliteOpenHelper.getReadableDatabase().query(DB_TABLE_NAME, new String[] { COL_MAIL },
					String.format(" %s='%s' ", COL_TYPE, "4"), null, null, null, null);
			try {
				if (cursor.getCount() == 0) {
					// 执行添加操作
					return insertData(mSqliteOpenHelper.getWritableDatabase(), "4", "",
							locationJson);
				} else {
					return updateLocation(locationJson);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs before either return inside the try, so the cursor is closed on every path.
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 更新定位城市
	 * 
	 * @param locationJson
	 * @return
	 */
	public static Boolean updateLocation(String locationJson) {
		// Replaces the content of every type "4" row. It is true when at least one row matched.
		ContentValues cv = new ContentValues();
		cv.put(COL_CONTENT, locationJson);
		// 修改数据，
		return mSqliteOpenHelper.getWritableDatabase().update(DB_TABLE_NAME, cv,
				String.format(" %s='%s' ", COL_TYPE, "4"), null) > 0 ? true : false;
	}

	/**
	 * 获取数据库字符串
	 * 
	 * @param email
	 *            当email=""的时候，只更加type来查询本地化数据
	 * @param type
	 *            本地化数据的类型
	 * @return
	 */
	public static String getDBJson(String email, String type) {
		// Returns "" rather than null when type is empty or no row matches. If several rows match,
		// only the first one's content is used. A row stored with NULL content yields null. For
		// example, getDBJson("", "2") returns the first type "2" row's content whatever its mail
		// value.
		String result = "";
		if (type == null || TextUtils.isEmpty(type)) {
			return result;
		}
		Cursor cursor = null;
		if (email == null || TextUtils.isEmpty(email)) {
			// 当email=""的时候，只更加type来查询本地化数据
			cursor = mSqliteOpenHelper.getReadableDatabase().query(DB_TABLE_NAME,
					new String[] { COL_TYPE, COL_MAIL, COL_CONTENT }, String.format(" %s=? ", COL_TYPE),
					new String[] { type }, null, null, null);
		} else {
			cursor = mSqliteOpenHelper.getReadableDatabase().query(DB_TABLE_NAME,
					new String[] { COL_TYPE, COL_MAIL, COL_CONTENT },
					String.format(" %s=? and %s=? ", COL_TYPE, COL_MAIL), new String[] { type, email }, null, null,
					null);
		}
		// cursor.getColumnIndexOrThrow throws if the content column is missing from the
		// projection, so the projection must keep COL_CONTENT.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = cursor.getString(cursor.getColumnIndexOrThrow(COL_CONTENT));
		}
		cursor.close();
		return result;
	}

	/**
	 * 获取栏目字符串
	 * 
	 * @param email
	 * @return
	 */
	public static String getLanMuString(String email) {
		// With a non-empty email this matches type "3" and that mail exactly. With an empty email
		// any type "3" row can be returned.
		return getDBJson(email, "3");
	}

	/**
	 * 获取当前登陆用户
	 * 
	 * @return
	 */
	public static String getLoginedUser() {
		return getDBJson("", "2");
	}

	/**
	 * Returns null when no user row exists or the stored string is empty.
	 */
	public static UserBasicInfoModel getLoginedUserInfo(){
		UserBasicInfoModel curUser = null;
		String loginUserJson = getLoginedUser();
		if(!TextUtils.isEmpty(loginUserJson)){
			Gson gson = new Gson();
			curUser = gson.fromJson(loginUserJson, UserBasicInfoModel.class);
		}
		return curUser;
	}

	/**
	 * 插入数据库里面插入当前登陆用户 新用户插入成功返回true 老用户更新成功返回true
	 * 
	 * @param curUser
	 * @return
	 */
	public static boolean insertCurUser(UserBasicInfoModel curUser) {
		// The update path also mirrors the user into SharedPreferences, so that happens only once
		// on either path. With no existing row, the result comes from insertData. For example, on
		// first launch updateCurUser returns false, a type "2" row with mail "" is inserted, and
		// the preferences are written.
		boolean isOk = true;
		if (!updateCurUser(curUser)) {
			// 数据库没有数据
			Gson gson = new Gson();
			String curUserJson = gson.toJson(curUser);
			isOk = insertData(mSqliteOpenHelper.getWritableDatabase(), "2", "", curUserJson);
			// 写入SharePreference
			try {
				insertUserToSharePreference(curUser);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isOk;
	}

	/**
	 * 更新数据库里面的当前用户 更新成功返回true 没有该用户在数据库中则返回false
	 * 
	 * @param newCurUser
	 * @return
	 */
	public static Boolean updateCurUser(UserBasicInfoModel newCurUser) {
		// 更新当前用户
		Gson gson = new Gson();
		// Rewrites every type "2" row with the JSON of newCurUser. The preferences are touched
		// only when a row was actually updated.
		String newCurUserJson = gson.toJson(newCurUser);
		ContentValues cv = new ContentValues();
		cv.put(COL_CONTENT, newCurUserJson);
		boolean result = mSqliteOpenHelper.getWritableDatabase().update(DB_TABLE_NAME, cv,
				String.format(" %s=? ", COL_TYPE), new String[] { "2" }) > 0 ? true : false;
		if (result)
			insertUserToSharePreference(newCurUser);
		return result;
	}
	
	/**
	 * Mutates the given model: a missing ctime is filled from getNimingTime, which may itself
	 * insert a type "7" row. Every failure, including a null model, is printed and swallowed.
	 */
	public static void insertUserToSharePreference(UserBasicInfoModel newCurUser){
		try {
			// uid
			MySharePreferenceHelper.setAccountID(newCurUser.uid);
			// An empty or null uid is overwritten with "0", which matches the default returned by
			// getAccountID.
			if (TextUtils.isEmpty(newCurUser.uid))
				MySharePreferenceHelper.setAccountID("0");

			if (TextUtils.isEmpty(newCurUser.ctime)) {
				newCurUser.ctime = NewsSqliteHelper.getNimingTime();
			}
			long ctime = 0;
			try {
				// ctime is treated as seconds. An unparsable value leaves 0, so the epoch start is
				// formatted. For example, "12" becomes 12000 ms before it is formatted as
				// yyyyMMdd.
				ctime = Long.parseLong(newCurUser.ctime);
			} catch (Exception e) {
			}
			MySharePreferenceHelper.SetAccountTime(TimeUtil.formateMillis(ctime * 1000, "yyyyMMdd"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * 退出当前账号
	 * 
	 * @return
	 */
	public static Boolean logOutCurUser(KYApplication kyApp) {
		// 1.清除cookie
		try {
			// Clears the cookies first. A failure here is only printed, so the switch to the
			// anonymous user still happens.
			BaseHttpClient.getCookies().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 2.切换为匿名用户
		UserBasicInfoModel curUser = getLoginedUserInfo();
		// Passes the current stored user, which may be null, to getNimingUser. The result replaces
		// the type "2" row and is also set on the application object.
		curUser = UserBasicInfoModel.getNimingUser(curUser);
		boolean isOk = insertCurUser(curUser);
		kyApp.setCurUserBasicInfo(curUser);
		return isOk;
	}

	/**
	 * 插入匿名时间
	 * 
	 * @param content
	 * @return
	 */
	public static boolean insertNimingTime(String content) {
		boolean isOk = true;
		// Never replaces an existing value: if a type "7" row with mail "" exists, insertData
		// returns true without writing, so the first recorded time is kept.
		isOk = insertData(mSqliteOpenHelper.getWritableDatabase(), "7", "", content);
		return isOk;
	}

	/**
	 * 获取匿名时间，没有时以当前时间（秒）写入
	 * 
	 * @return
	 */
	public static String getNimingTime() {
		// Creates the value the first time it is asked for. For example, currentTimeMillis
		// 12345678 gives "12345", which is stored and returned, and later calls read "12345" back.
		String result = getDBJson("", "7");
		if (TextUtils.isEmpty(result)) {
			result = System.currentTimeMillis() / 1000 + "";
			insertNimingTime(result);
		}
		return result;
	}

	/**
	 * @param db
	 *            数据库对象
	 * @param funcType
	 *            本地化数据类型
	 * @param mail
	 *            邮箱
	 * @param content
	 *            保存的数据字符串
	 * @return
	 */
	public static Boolean insertData(SQLiteDatabase db, String funcType, String mail, String content) {
		// Checks for an existing (mail, type) row on the readable connection, then inserts through
		// the db argument. When a match exists, it returns true without writing anything. insert
		// returns -1 on failure, which becomes false. Exceptions inside the try are printed and
		// fall through to true.
		Cursor cursor = mSqliteOpenHelper.getReadableDatabase().query(DB_TABLE_NAME, new String[] { COL_MAIL },
				String.format(" %s=? and %s=? ", COL_MAIL, COL_TYPE), new String[] { mail, funcType }, null, null,
				null);
		try {
			if (cursor.getCount() == 0) {
				ContentValues cv = new ContentValues();
				cv.put(COL_CONTENT, content);
				cv.put(COL_TYPE, funcType);
				cv.put(COL_MAIL, mail);

				return db.insert(DB_TABLE_NAME, "", cv) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return true;

	}

	/**
	 * 表行数
	 * 
	 * @return
	 */
	public static int getTableCount() {
		// Counts rows in mynews only, not in the cache tables.
		Cursor cursor = mSqliteOpenHelper.getReadableDatabase().query(DB_TABLE_NAME, new String[] { COL_MAIL }, null,
				null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * onCreate drops before creating, which lets onUpgrade reuse it after its own drops. Any
	 * version increase therefore rebuilds all four tables empty.
	 */
	static class MySqliteDataseHelper extends SQLiteOpenHelper {

		public MySqliteDataseHelper(Context context, String name, int version) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase sqliteDatabase) {
			sqliteDatabase.execSQL(TABLE_DROP_SQL);
			sqliteDatabase.execSQL(TABLE_CREATE_SQL);


			sqliteDatabase.execSQL(DOWNLOAD_JSON_TABLE_DROPSQL);
			sqliteDatabase.execSQL(DOWNLOAD_JSON_TABLE_CREATSQL);

			sqliteDatabase.execSQL(DOWNLOAD_NEWSLIST_TABLE_DROPSQL);
			sqliteDatabase.execSQL(DOWNLOAD_NEWSLIST_TABLE_CREATSQL);

			sqliteDatabase.execSQL(DOWNLOAD_NEWSLOOP_TABLE_DROPSQL);
			sqliteDatabase.execSQL(DOWNLOAD_NEWSLOOP_TABLE_CREATSQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL(TABLE_DROP_SQL);

			db.execSQL(DOWNLOAD_JSON_TABLE_DROPSQL);
			
			db.execSQL(DOWNLOAD_NEWSLIST_TABLE_DROPSQL);
			
			db.execSQL(DOWNLOAD_NEWSLOOP_TABLE_DROPSQL);
			
			// The drops above are repeated inside onCreate. Calling it recreates the schema.
			onCreate(db);
		}
	}

	/**
	 * 关闭SQLITE
	 */
	public static void closeSqliteOpenHelper() {
		try {
			// Exceptions are ignored. A later getWritableDatabase or getReadableDatabase call on
			// the helper opens the database again.
			mSqliteOpenHelper.close();
		} catch (Exception e) {
		}
	}

	/** JSON缓存表 */
	private static String DOWNLOAD_NEWS_LISTJSON_TABLE = "news_list_json";
	/** 列表缓存表 */
	private static String DOWNLOAD_NEWS_LIST_TABLE = "news_list";
	/** 轮播图缓存表 */
	private static String DOWNLOAD_NEWS_LISTLOOP_TABLE = "news_listloop";
	// JSON_TABLE_CREATSQL
	private static String DOWNLOAD_JSON_TABLE_CREATSQL = String.format(
			" create table %s ( %s NTEXT not null, %s NTEXT not null,%s long not null,%s NTEXT not null )",
			DOWNLOAD_NEWS_LISTJSON_TABLE, "filter", "city", "lot", "json");
	// NEWSLIST_TABLE_CREATSQL
	private static String DOWNLOAD_NEWSLIST_TABLE_CREATSQL = String.format(
			" create table %s ( %s NTEXT not null,%s  long  ,%s NTEXT not null ,%s NTEXT   )",
			DOWNLOAD_NEWS_LIST_TABLE, "id", "lot", "json", "isread");
	// NEWSLOOP_TABLE_CREATSQL
	private static String DOWNLOAD_NEWSLOOP_TABLE_CREATSQL = String.format(
			" create table %s ( %s NTEXT not null,%s long  ,%s NTEXT not null )", DOWNLOAD_NEWS_LISTLOOP_TABLE, "id",
			"lot", "json");
	// JSON_TABLE_DROPSQL
	private static String DOWNLOAD_JSON_TABLE_DROPSQL = " drop table if exists " + DOWNLOAD_NEWS_LISTJSON_TABLE;
	// NEWSLIST_TABLE_DROPSQL
	private static String DOWNLOAD_NEWSLIST_TABLE_DROPSQL = " drop table if exists " + DOWNLOAD_NEWS_LIST_TABLE;
	// NEWSLOOP_TABLE_DROPSQL
	private static String DOWNLOAD_NEWSLOOP_TABLE_DROPSQL = " drop table if exists " + DOWNLOAD_NEWS_LISTLOOP_TABLE;

	/**
	 * Created lazily by the cache methods below and then reused. The mynews methods build their
	 * own Gson each time.
	 */
	private static Gson gson;

	/**
	 * Removes every loop row with this id and returns how many were deleted.
	 */
	public static int deleteNewsLoopInfo(NewsLoopInfo newsLoopInfo) {
		// 删除id
		String whereClause = " id=? ";
		String[] whereArgs = new String[] { newsLoopInfo.id };
		int result = mSqliteOpenHelper.getWritableDatabase().delete(DOWNLOAD_NEWS_LISTLOOP_TABLE, whereClause,
				whereArgs);
		return result;
	}

	/**
	 * Deleting first keeps a single row per id. It returns the new row id, or -1 if the insert
	 * fails.
	 */
	public static long insertNewsLoopInfo(NewsLoopInfo newsLoopInfo, long lot) {
		deleteNewsLoopInfo(newsLoopInfo);
		ContentValues values = new ContentValues();
		values.put("id", newsLoopInfo.id);
		values.put("lot", lot);
		if (gson == null) {
			gson = new GsonBuilder().create();
		}
		values.put("json", gson.toJson(newsLoopInfo));
		long result = mSqliteOpenHelper.getWritableDatabase().insert(DOWNLOAD_NEWS_LISTLOOP_TABLE, "json", values);
		return result;
	}

	/**
	 * All inserts share one transaction. If any of them throws, the exception is swallowed and
	 * setTransactionSuccessful is skipped, so endTransaction rolls back the whole batch. For
	 * example, a failure on the third of five items leaves none of the five stored.
	 */
	public static void insertNewsLoopInfo(List<NewsLoopInfo> newsLoopInfos, long lot) {
		mSqliteOpenHelper.getWritableDatabase().beginTransaction();
		try {
			for (NewsLoopInfo newsLoopInfo : newsLoopInfos) {
				insertNewsLoopInfo(newsLoopInfo, lot);
			}
			mSqliteOpenHelper.getWritableDatabase().setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			mSqliteOpenHelper.getWritableDatabase().endTransaction();
		}
	}

	/**
	 * Deletes all news list rows with this id and returns the count.
	 */
	public static int deleteNewsInfo(NewsInfo newsInfo) {
		// 删除id
		String whereClause = " id=? ";
		String[] whereArgs = new String[] { newsInfo.id };
		int result = mSqliteOpenHelper.getWritableDatabase().delete(DOWNLOAD_NEWS_LIST_TABLE, whereClause, whereArgs);
		return result;
	}

	/**
	 * Calls with isRead null, so new rows get a NULL isread and existing rows keep their current
	 * value. A throw rolls back the whole list, as in the loop-item batch.
	 */
	public static void insertNewsInfo(List<NewsInfo> newsInfos, long lot) {
		mSqliteOpenHelper.getWritableDatabase().beginTransaction();
		try {
			for (NewsInfo newsInfo : newsInfos) {
				insertNewsInfo(newsInfo, lot, null);
			}
			mSqliteOpenHelper.getWritableDatabase().setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			mSqliteOpenHelper.getWritableDatabase().endTransaction();
		}
	}

	/**
	 * Updates when a row with the id exists and inserts otherwise. On insert the result is a row
	 * id, or -1 on failure. On update it is the number of rows changed.
	 */
	public static long insertNewsInfo(NewsInfo newsInfo, long lot, String isRead) {

		boolean isHave = false;
		// 首先是否已经存在数据库中
		Cursor isHaveCursor = mSqliteOpenHelper.getWritableDatabase().query(DOWNLOAD_NEWS_LIST_TABLE,
				new String[] { "id" }, " id=? ", new String[] { newsInfo.id }, null, null, null);
		if (isHaveCursor.getCount() > 0) {
			isHave = true;
		}
		isHaveCursor.close();

		ContentValues values = new ContentValues();
		values.put("id", newsInfo.id);
		values.put("lot", lot);
		// Leaving isread out of the values means an update keeps the stored read flag rather than
		// clearing it.
		if (isRead != null) {
			// 不为空才改动，否则使用默认未读
			values.put("isread", isRead);
		}
		if (gson == null) {
			gson = new GsonBuilder().create();
		}
		values.put("json", gson.toJson(newsInfo));
		long result = 0;
		if (!isHave) {
			result = mSqliteOpenHelper.getWritableDatabase().insert(DOWNLOAD_NEWS_LIST_TABLE, "json", values);
		} else {
			result = mSqliteOpenHelper.getWritableDatabase().update(DOWNLOAD_NEWS_LIST_TABLE, values, " id=? ",
					new String[] { newsInfo.id });
		}
		return result;
	}

	/**
	 * Loads the stored JSON, always copies coll_state, and copies comments only when non-empty. It
	 * then writes the JSON back, leaving lot and isread unchanged. When no row has the id, nothing
	 * happens.
	 */
	public static void updateNewsInfoCollectionStatus(NewsInfo newsInfo) {
		if (gson == null) {
			gson = new GsonBuilder().create();
		}
		Cursor isHaveCursor = mSqliteOpenHelper.getWritableDatabase().query(DOWNLOAD_NEWS_LIST_TABLE,
				new String[] { "json" }, " id=? ", new String[] { newsInfo.id }, null, null, null);
		// Only the first matching row's JSON is read, but the update below writes the result to
		// every row with that id.
		if (isHaveCursor.moveToNext()) {
			String json = isHaveCursor.getString(isHaveCursor.getColumnIndex("json"));

			NewsInfo newsTemp = gson.fromJson(json, NewsInfo.class);

			newsTemp.coll_state = newsInfo.coll_state;
			if (!TextUtils.isEmpty(newsInfo.comments)) {
				newsTemp.comments = newsInfo.comments;
			}

			ContentValues values = new ContentValues();
			values.put("json", gson.toJson(newsTemp));

			mSqliteOpenHelper.getWritableDatabase().update(DOWNLOAD_NEWS_LIST_TABLE, values, " id=? ",
					new String[] { newsInfo.id });

		}
		isHaveCursor.close();
	}
	
	/**
	 * Same single-transaction pattern: an exception on any item rolls back all of the status
	 * changes.
	 */
	public static void updateNewsInfoCollectionStatus(List<NewsInfo> newsInfos) {
		mSqliteOpenHelper.getWritableDatabase().beginTransaction();
		try {
			for (NewsInfo newsInfo : newsInfos) {
				updateNewsInfoCollectionStatus(newsInfo);
			}
			mSqliteOpenHelper.getWritableDatabase().setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			mSqliteOpenHelper.getWritableDatabase().endTransaction();
		}
	}

	/**
	 * filter and city are bound as arguments, while lot is a long, so it is concatenated directly
	 * as a number.
	 */
	public static int deleteNewsListJson(long lot, String filter, String cityid) {
		// 删除指定批次的JSON
		String whereClause = " filter=? and city=? and lot=" + lot + " ";
		String[] whereArgs = new String[] { filter, cityid };
		int result = mSqliteOpenHelper.getWritableDatabase().delete(DOWNLOAD_NEWS_LISTJSON_TABLE, whereClause,
				whereArgs);
		return result;
	}

	public static long insertNewsListJson(long lot, String filter, String cityid, String json) {

		// 首先删除已经存在的JSON 保证唯一
		deleteNewsListJson(lot, filter, cityid);

		ContentValues values = new ContentValues();
		values.put("filter", filter);
		values.put("city", cityid);
		values.put("lot", lot);
		values.put("json", json);

		long result = mSqliteOpenHelper.getWritableDatabase().insert(DOWNLOAD_NEWS_LISTJSON_TABLE, "json", values);
		return result;
	}

	/**
	 * 获取最新缓存的数据
	 * 
	 * @param filter
	 * @param cityid
	 */
	public static String queryListJson(String filter, String cityid) {
		// Returns the JSON from the highest lot for this filter and city, or null.
		String result = null;
		// 首先查询出最大lot的json
		String maxLotSql = " select max(lot) AS maxlot from " + DOWNLOAD_NEWS_LISTJSON_TABLE
				+ " where filter=? and city=? ";
		Cursor lotCursor = mSqliteOpenHelper.getReadableDatabase().rawQuery(maxLotSql, new String[] { filter, cityid });
		// max() produces one row even when nothing matches. Its NULL value is read by getLong as
		// 0, so the following query then finds rows only if lot 0 was stored.
		if (lotCursor.moveToNext()) {
			long maxlot = lotCursor.getLong(lotCursor.getColumnIndex("maxlot"));
			// 查询json
			Cursor cursor = mSqliteOpenHelper.getReadableDatabase().query(DOWNLOAD_NEWS_LISTJSON_TABLE,
					new String[] { "json" }, "filter=? and city=? and lot=" + maxlot + " ",
					new String[] { filter, cityid }, null, null, null);
			if (cursor.moveToNext()) {
				result = cursor.getString(cursor.getColumnIndex("json"));
			}
			cursor.close();
		}
		lotCursor.close();

		return result;
	}

	/**
	 * 新闻是否已经读过
	 * 
	 * @param newsId
	 * @return
	 */
	public static boolean isNewsHaveRead(String newsId) {
		// Rows stored through the list batch have NULL isread and never match. The result is true
		// only when a call passed isRead so that the stored value equals 1.
		boolean result = false;
		Cursor cursor = mSqliteOpenHelper.getWritableDatabase().query(DOWNLOAD_NEWS_LIST_TABLE, new String[] { "id" },
				"id=? and isread=1 ", new String[] { newsId }, null, null, null);
		if (cursor.getCount() > 0) {
			result = true;
		}
		cursor.close();
		return result;
	}

	/**
	 * 从数据库中获取新闻数据，用于缓存新闻列表显示，获取成功后需要转换为NewsInfo
	 * 
	 * @param newsId
	 * @return
	 */
	public static String getNewsInfoFromDB(String newsId) {
		// Returns the raw JSON of the first row with this id, or null when none exists.
		String result = null;
		Cursor cursor = mSqliteOpenHelper.getWritableDatabase().query(DOWNLOAD_NEWS_LIST_TABLE, new String[] { "json" },
				" id=? ", new String[] { newsId }, null, null, null);
		if (cursor.moveToNext()) {
			result = cursor.getString(cursor.getColumnIndex("json"));
		}
		cursor.close();
		return result;
	}

	public static void clearDownloadInfo() {
		// Empties the three cache tables and leaves mynews untouched.
		mSqliteOpenHelper.getWritableDatabase().delete(DOWNLOAD_NEWS_LIST_TABLE, null, null);
		mSqliteOpenHelper.getWritableDatabase().delete(DOWNLOAD_NEWS_LISTJSON_TABLE, null, null);
		mSqliteOpenHelper.getWritableDatabase().delete(DOWNLOAD_NEWS_LISTLOOP_TABLE, null, null);
	}
	
	public static void clearDownloadInfo(long lot) {
		// Keeps the given batch and newer. For example, lot 5 deletes lots 1 to 4 and keeps 5.
		// Rows with a NULL lot are also kept, because NULL < 5 is not true in SQL.
		String whereClause = "  lot<"+lot+" "; 
		mSqliteOpenHelper.getWritableDatabase().delete(DOWNLOAD_NEWS_LIST_TABLE, whereClause, null);
		mSqliteOpenHelper.getWritableDatabase().delete(DOWNLOAD_NEWS_LISTJSON_TABLE, whereClause, null);
		mSqliteOpenHelper.getWritableDatabase().delete(DOWNLOAD_NEWS_LISTLOOP_TABLE, whereClause, null);
	}

	/**
	 * 保存用户ID以及创建日期到SharePreferences中
	 */
	public static class MySharePreferenceHelper {

		private final static String NEWS_SHAREPREFERNCES = "news_common_sp";

		/**
		 * Opens the private "account" preferences file from the application context on every call.
		 */
		public static SharedPreferences getAccountSharedPreference() {
			BaseApplication application = KYApplication.getApplication();
			SharedPreferences sp = application.getSharedPreferences("account", Context.MODE_PRIVATE);
			return sp;
		}

		public static String getAccountID() {
			// The default "0" matches the value insertUserToSharePreference writes for an empty
			// uid.
			return getAccountSharedPreference().getString("uid", "0");
		}

		public static void setAccountID(String uid) {
			SharedPreferences.Editor editor = getAccountSharedPreference().edit();
			// commit writes synchronously and blocks until the value is stored.
			editor.putString("uid", uid).commit();
		}

		public static void removeAccountID() {
			SharedPreferences.Editor editor = getAccountSharedPreference().edit();
			editor.remove("uid").commit();
		}

		public static String getAccountTime() {
			// The default has the same eight-digit shape as the yyyyMMdd value written by
			// insertUserToSharePreference.
			return getAccountSharedPreference().getString("create_date", "00000000");
		}

		public static void SetAccountTime(String time) {
			SharedPreferences.Editor editor = getAccountSharedPreference().edit();
			editor.putString("create_date", time).commit();
		}

		public static void removeAccountTime() {
			SharedPreferences.Editor editor = getAccountSharedPreference().edit();
			editor.remove("create_date").commit();
		}
	}
}
