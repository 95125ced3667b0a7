/*
 * Caches course data in a local SQLite database. The first time the database is opened, onCreate
 * builds three tables: courseInfo, CourseTopicListInfo and EnglishWordList. onUpgrade is empty, so
 * tables that already exist stay as they are when dbVersion rises. saveCourseInfo and
 * loadCourseInfo store and read raw JSON keyed by interface URL. saveExamPoints writes all points
 * of one response inside a single transaction.
 */
package com.garrora.melrinia.db.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.bean.CourseExamPoint;
import com.garrora.melrinia.bean.httpinterface.CourseExamPointResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CacheCourseInfo extends SQLiteOpenHelper
{
	private static String dbName = "db_Course.db";
	private static int dbVersion = 2;
	
	
	
	public CacheCourseInfo(Context context) {
		// The context argument is ignored; the helper always opens with KYApplication's
		// application context, so KYApplication must be initialised before construction.
		super(KYApplication.getInstance().getApplicationContext(), dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		//课程接口
		String courseTableString = " CREATE TABLE  [courseInfo]  ( " + "[id] integer PRIMARY KEY AUTOINCREMENT, " + " [interfaceType] VARCHAR(50), " + " [interfaceURL] VARCHAR(50), " + "[jsonText] NTEXT" + ");";
		db.execSQL(courseTableString);
		//题目
		String courseTopicString = " CREATE TABLE  [CourseTopicListInfo]  ( " + "[id] integer PRIMARY KEY AUTOINCREMENT, " + "[bid] INT, " + " [sid] INT, "+ "[cid] INT, "+ " [nid] INT, "+ " [tid] INT, "+"[sname] VARCHAR(130), " +"[title] VARCHAR(130), " + "[content] NTEXT , " + "[ctime] VARCHAR(50), " + "[ismark] BOOL, " + "[createTime] DATETIME " + "); ";
		db.execSQL(courseTopicString);
		//单词
		String wordSql = "CREATE TABLE [EnglishWordList](" + "[userID] INT," + "[id] INT,"+"[bid] INT,"+"[title] VARCHAR(50),"+"[phonetic] VARCHAR(50),"+"[meaning] VARCHAR(130),"+"[alif] VARCHAR(50),"+"[ctime] VARCHAR(50),"+"[sound] VARCHAR(100),"+"[ismark] BOOL,[isLearn] BOOL,[content] NTEXT," + "[createDate] DATETIME,[learnDate] DATETIME " + ");";
		db.execSQL(wordSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
	
	/**
	 * Deleting before inserting leaves at most one cached row per URL. Any exception is swallowed,
	 * so a failed save gives the caller no signal and the old row may already be gone.
	 */
	public void saveCourseInfo(String type ,String interfaceUrl , String json){
		try {
			String delSql = "delete from courseInfo where interfaceUrl = ?";
			SQLiteDatabase db = getWritableDatabase();
			// SQLite matches column names without regard to case, so interfaceUrl here refers to
			// the interfaceURL column.
			db.execSQL(delSql, new Object[] { interfaceUrl });
			ContentValues cv = new ContentValues();
			cv.put("interfaceType", type);
			cv.put("interfaceURL", interfaceUrl);
			cv.put("jsonText", json);
			getWritableDatabase().insert("courseInfo", null, cv);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Reads the jsonText of the first matching row. It returns an empty string when there is no
	 * row and when any exception is thrown, so callers cannot tell a miss from an error.
	 */
	public String loadCourseInfo(String interfaceUrl){
		String sql = "select * from courseInfo where interfaceURL = ? ";
		String returnStr = "";
		try {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, new String[] { interfaceUrl });
			if(cursor.moveToNext()){
				returnStr = cursor.getString(cursor.getColumnIndex("jsonText"));
			}
			cursor.close();
		} catch (Exception e) {
		}
		
		return returnStr;
		
	}
	
	public void saveExamPoints(CourseExamPointResponse response){
		
		// response.res.list is read before the try block, so a null response or list throws
		// straight to the caller, before any transaction has started.
		int totalNum = response.res.list.size();
		
		SQLiteDatabase db = getWritableDatabase();
		
		Gson gson = new GsonBuilder().create();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		
		try {
			// If a point throws, the catch returns before setTransactionSuccessful, and
			// endTransaction in finally rolls back every insert from this call.
			db.beginTransaction();
			for(int i = 0 ; i < totalNum ; i ++){
				CourseExamPoint point = response.res.list.get(i);
				String deleteSql = "select id from CourseTopicListInfo where 1 = 1 and ( "+point.bid+""+point.bid+") and (  "+point.sid+""+point.sid+") and (  "+point.cid+""+point.cid+") and (  "+point.nid+""+point.nid+") and (  "+point.id+""+point.id+")";
				Cursor cursor = getReadableDatabase().rawQuery(deleteSql, null);
				// Only the first matched row is removed before the new row is inserted.
				if(cursor.moveToNext()){
					String deleteOldRaw = "delete from CourseTopicListInfo where id = " + cursor.getString(0);
					db.execSQL(deleteOldRaw);
				}
				cursor.close();
				ContentValues cv = new ContentValues();
				cv.put("", point.bid);
				cv.put("", point.sid);
				cv.put("", point.cid);
				cv.put("", point.nid);
				cv.put("", point.id);
				cv.put("sname", point.sname);
				cv.put("title", point.title);
				// The content object is serialised with Gson into the NTEXT column, so readers
				// must parse it back from JSON.
				cv.put("content", gson.toJson(point.content));
				cv.put("ctime", point.ctime);
				cv.put("ismark", point.ismark);
				// The timestamp is the device's local time at the moment of saving, in the
				// yyyy-MM-dd HH:mm:ss pattern.
				cv.put("createTime", format.format(new Date()));
				
				db.insert("CourseTopicListInfo", null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			return;
		}finally{
			db.endTransaction();
			// Closing here means the next getWritableDatabase call on this helper reopens the
			// file.
			db.close();
		}
		
	}

}
