/*
 * Caches course data in a local SQLite database with three tables. Raw JSON responses are stored
 * per request URL through saveCourseInfo and read back through loadCourseInfo. Topic lists are
 * saved one row per topic by saveTopicList and read back by queryTopicList. Both topic methods
 * build their WHERE clause through appendIdFilter, so an id of "0" means "any value" and a null id
 * matches no rows.
 */
package com.garrora.melrinia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garrora.melrinia.bean.CourseExamPoint;
import com.garrora.melrinia.bean.CourseExamPointContentInfo;
import com.garrora.melrinia.bean.httpinterface.CourseExamPointResponse;
import com.garrora.melrinia.bean.httpinterface.CourseExamPointResponseList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CacheCourseInfo extends SQLiteOpenHelper {
	private static String dbName = "db_Course.db";
	private static int dbVersion = 2;
	public CacheCourseInfo(Context context) {
		// The application context is passed so the helper does not keep an Activity alive.
		super(context.getApplicationContext(), dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// courseInfo holds one JSON body per interfaceURL; saveCourseInfo keeps it unique by
		// deleting before it inserts.
		String sql = " CREATE TABLE  [courseInfo]  ( [id] integer PRIMARY KEY AUTOINCREMENT, "
				+ " [interfaceType] VARCHAR(50), " + " [interfaceURL] VARCHAR(50), " +
				"[jsonText] NTEXT);";
		db.execSQL(sql);
		// bid, sid, cid, nid and tid together identify a topic row; content holds the topic's
		// content list as JSON.
		sql = " CREATE TABLE  [CourseTopicListInfo]  ( [id] integer PRIMARY KEY AUTOINCREMENT, "
				+ "[bid] INT,  [sid] INT, [cid] INT,  [nid] INT,  [tid] INT, [sname] VARCHAR(130), [title] VARCHAR(130), "
				+ "[content] NTEXT , [ctime] VARCHAR(50), [ismark] BOOL, "
				+ "[createTime] DATETIME ); ";
		db.execSQL(sql);
		
		sql = "CREATE TABLE [EnglishWordList]("
				+ "[userID] INT,"
				+ "[id] INT,"
				+ "[bid] INT,"
				+ "[title] VARCHAR(50),"
				+ "[phonetic] VARCHAR(50),"
				+ "[meaning] VARCHAR(130),"
				+ "[alif] VARCHAR(50),"
				+ "[ctime] VARCHAR(50),"
				+ "[sound] VARCHAR(100),"
				+ "[ismark] BOOL,"
				+ "[isLearn] BOOL,"
				+ "[content] NTEXT,"
				+ "[createDate] DATETIME,"
				+ "[learnDate] DATETIME );";
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void saveCourseInfo(String type,String jsonURL,String json) {
		try {
			 // Deleting any earlier row for the URL first means at most one cached body per URL;
			 // SQLite column names ignore case, so interfaceUrl matches interfaceURL.
			 String deleteSql = "delete from courseInfo where interfaceUrl = ?";
			 getWritableDatabase().execSQL(deleteSql, new Object[] { jsonURL });

			ContentValues values = new ContentValues();
			values.put("interfaceType", type);
			values.put("interfaceURL", jsonURL);
			values.put("jsonText", json);
			getWritableDatabase().insert("courseInfo", null, values);
		} catch (Exception e) {
		}
	}
	
	public String loadCourseInfo(String jsonURL) {
		// Stays empty when no row exists or the query fails, so callers get "" rather than null.
		String json = "";
		try {
			Cursor cursor = getWritableDatabase().rawQuery(
					"select * from courseInfo where interfaceURL = ? ", new String[] { jsonURL });
			
			// Only the first matching row is read, and saveCourseInfo keeps that row unique.
			if (cursor.moveToNext()) {
					json = cursor.getString(cursor.getColumnIndex("jsonText"));
			}
			cursor.close();
		} catch (Exception e) {
		}
		return json;
	}
	/**
	 * 存储知识点列表
	 */
	public void saveTopicList(CourseExamPointResponse response) {
		int jsoncount = response.res.list.size();
		SQLiteDatabase db = getWritableDatabase();
		Gson gson = new GsonBuilder().create();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			// All deletes and inserts for the list commit together; any exception skips
			// setTransactionSuccessful, so endTransaction rolls the whole batch back.
			db.beginTransaction();
			for (int i = 0; i < jsoncount; i++) {
				CourseExamPoint topic = response.res.list.get(i);
					// The lookup also filters on tid, so only an earlier copy of this exact topic
					// is replaced.
					StringBuilder sql = new StringBuilder("select id from CourseTopicListInfo where 1 = 1");
					List<String> args = new ArrayList<String>();
					appendIdFilter(sql, args, "bid", topic.bid);
					appendIdFilter(sql, args, "sid", topic.sid);
					appendIdFilter(sql, args, "cid", topic.cid);
					appendIdFilter(sql, args, "nid", topic.nid);
					appendIdFilter(sql, args, "tid", topic.id);
					Cursor cursor = getReadableDatabase().rawQuery(sql.toString(),
							args.toArray(new String[args.size()]));
					/* 删除已经存在的 */
					if (cursor.moveToNext())
						db.execSQL("delete from CourseTopicListInfo where id = ?",
								new Object[] { cursor.getString(0) });
					cursor.close();
					ContentValues values = new ContentValues();
					values.put("bid", topic.bid);
					values.put("sid", topic.sid);
					values.put("cid", topic.cid);
					values.put("nid", topic.nid);
					values.put("tid", topic.id);
					values.put("sname", topic.sname);
					values.put("title", topic.title);
					// content is stored as JSON text; queryTopicList turns it back into a List of
					// CourseExamPointContentInfo.
					values.put("content", gson.toJson(topic.content));
					values.put("ctime", topic.ctime);
					values.put("ismark", topic.ismark);
					// Records when the row was cached, as local time in "yyyy-MM-dd HH:mm:ss".
					values.put("createTime", dateFormat.format(new Date()));
					db.insert("CourseTopicListInfo", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
			// The database is closed after each save; a later getWritableDatabase or
			// getReadableDatabase call opens it again.
			db.close();
		}

	}
	
	public CourseExamPointResponse queryTopicList(CourseExamPoint topic) {
		CourseExamPointResponse response = new CourseExamPointResponse();
		response.res = new CourseExamPointResponseList();
		response.res.list = new ArrayList<CourseExamPoint>();
		Gson gson = new GsonBuilder().create();
		// With no tid filter, every topic under the given bid/sid/cid/nid scope is returned; an
		// all-"0" topic returns every row.
		StringBuilder sql = new StringBuilder("select * from CourseTopicListInfo where 1 = 1");
		List<String> args = new ArrayList<String>();
		appendIdFilter(sql, args, "bid", topic.bid);
		appendIdFilter(sql, args, "sid", topic.sid);
		appendIdFilter(sql, args, "cid", topic.cid);
		appendIdFilter(sql, args, "nid", topic.nid);
		Cursor cursor = getReadableDatabase().rawQuery(sql.toString(),
				args.toArray(new String[args.size()]));
		
		while (cursor.moveToNext()) {
			CourseExamPoint topicInfo = new CourseExamPoint();
			// The INT columns are read back as strings, matching the String fields the filters
			// take.
			topicInfo.bid = cursor.getString(cursor.getColumnIndex("bid"));
			topicInfo.sid = cursor.getString(cursor.getColumnIndex("sid"));
			topicInfo.cid = cursor.getString(cursor.getColumnIndex("cid"));
			topicInfo.nid = cursor.getString(cursor.getColumnIndex("nid"));
			topicInfo.id = cursor.getString(cursor.getColumnIndex("tid"));
			topicInfo.sname = cursor.getString(cursor.getColumnIndex("sname"));
			topicInfo.title = cursor.getString(cursor.getColumnIndex("title"));
			topicInfo.content = gson.fromJson(
					cursor.getString(cursor.getColumnIndex("content")),
					new TypeToken<List<CourseExamPointContentInfo>>() {}.getType());
			topicInfo.ctime = cursor.getString(cursor.getColumnIndex("ctime"));
			topicInfo.ismark = cursor.getString(cursor.getColumnIndex("ismark"));
			response.res.list.add(topicInfo);
		}
		cursor.close();
		return response;
	}

	/**
	 * Adds one AND condition for a column, binding its value as two arguments. For example, value
	 * "12" gives "and ( CAST('12' AS INTEGER) = 0 or bid = '12' )", which filters on bid = 12.
	 * Value "0" makes the CAST test true, so that column is ignored. In SQLite, text that does not
	 * start with a number also casts to 0.
	 */
	private static void appendIdFilter(StringBuilder sql, List<String> args, String column, String value) {
		if (value == null) {
			// A null value adds "and 0", which is always false, so the query returns no rows.
			sql.append(" and 0");
			return;
		}
		sql.append(" and ( CAST(? AS INTEGER) = 0 or ").append(column).append(" = ? )");
		args.add(value);
		args.add(value);
	}
	
}
