package com.garrora.melrinia.db.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrora.melrinia.ui.activity.englishword.DirectoryDatabaseContext;

/** 英语课本 */
public class EnglishBookDbHelper extends SQLiteOpenHelper {

	public EnglishBookDbHelper(Context context, String name, String bookId) {
		// The context is wrapped with bookId, so each book's database named name is opened through
		// its own DirectoryDatabaseContext. Two books can therefore share a file name without
		// sharing data.
		super(new DirectoryDatabaseContext(context, bookId), name, null, 2);
	}

	/**
	 * This name is not used by this class itself; it is exposed through getBookEnglishName so
	 * other code can refer to the same value.
	 */
	private static String bookEnglishName = "book_english";

	private static String planInfoTable = "planinfo";

	private static String createPlanInfoSql = " create table if not exists  " + planInfoTable + "([type] INT, " + "[planend] DATETIME ) ;";

	private static String dropPlanInfoSql = " drop table if exists " + planInfoTable;


	private static String wordbookTable = "wordbook";

	private static String createWordbookSql = " create table if not exists  " + wordbookTable + "([id] int," + "[name] varchar(100), [img] varchar(100), [version] varchar(100), [total] varchar(100));";

	private static String dropWordbookSql = " drop table if exists " + wordbookTable;


	private static String studyLogTable = "studylog";

	/**
	 * The three counters default to 0 and are not null, so inserts may set only id and logdate.
	 */
	private static String createStudyLogSql = " create table if not exists  " + studyLogTable + "([id] int," + "[logdate] varchar(100), [islearn] int not null default 0, " + "[istest] int not null default 0, "
			+ "[errornum] int not null default 0);";
	private static String dropStudyLogSql = " drop table if exists " + studyLogTable;

	private static String studyTimeTable = "studytime";

	/**
	 * studyseconds holds an integer count while studyhours is stored as text; code that sums study
	 * time should read studyseconds.
	 */
	private static String createStudyTimeSql = " create table if not exists  "

	+ studyTimeTable + "([logdate] varchar(100), [studyhours] varchar(100), [studyseconds] int not null default 0 );";
	private static String dropStudyTimeSql = " drop table if exists " + studyTimeTable;

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table is dropped before it is created because onUpgrade calls this method. Raising
		// the version from 2 therefore clears the wordbook, plan, log and time data.
		db.execSQL(dropWordbookSql);
		db.execSQL(createWordbookSql);
		db.execSQL(dropPlanInfoSql);
		db.execSQL(createPlanInfoSql);
		db.execSQL(dropStudyLogSql);
		db.execSQL(createStudyLogSql);
		db.execSQL(dropStudyTimeSql);
		db.execSQL(createStudyTimeSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
	
	/**
	 * These static getters let other classes build queries against the same table names this
	 * helper creates, so a renamed table stays consistent.
	 */
	public static String getPlanInfoTable() {
		return planInfoTable;
	}

	public static String getWordbookTable() {
		return wordbookTable;
	}

	public static String getBookEnglishName() {
		return bookEnglishName;
	}

	public static String getStudyTimeTable() {
		return studyTimeTable;
	}

	public static String getStudyLogTable() {
		return studyLogTable;
	}

}
