/*
 * Keeps one shared access object for a per-user Android SQLite database and uses it to read and
 * write English word study data: each word's progress, favourites, plan settings, word books,
 * daily study logs, study time and flash-review marks. Word rows move from state 0 (not learned)
 * to 1 (learned) and 2 (tested), and get a yyyyMMdd day key in tday plus millisecond ctime and
 * utime stamps; the count, list and per-day queries are all derived from those columns. Database
 * calls are wrapped in UserDbUtil.OPERATE_LOCK_OBJ, a lock also reachable from other code, and the
 * shared static date formatter is used inside that lock in several places. Methods that touch the
 * word-info table first check in sqlite_master that the table exists and return 0, null, an empty
 * list or nothing when it does not. getInstance must be called before anything else, and calling
 * it again with another name or path closes the open helper and points the one shared instance at
 * the new database.
 */
package com.melrinia.kyenglishword.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.widget.Toast;

import com.melrinia.kyenglishword.model.EnglishDayModel;
import com.melrinia.kyenglishword.model.EnglishFlashSetting;
import com.melrinia.kyenglishword.model.EnglishSettingModel;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.model.EnglishWordStudyLogBean;
import com.melrinia.kywidgetlib.CustomToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public class EnglishWordDbOperate {
	/**
	 * Declared volatile so that the double-checked creation in getInstance cannot hand another
	 * thread a reference before the constructor has finished.
	 */
	private static volatile EnglishWordDbOperate instance = null;
	/**
	 * Guards only the one-time creation of the instance; database work is serialised on
	 * UserDbUtil.OPERATE_LOCK_OBJ instead.
	 */
	private static Object lockObj = new Object();

	/**
	 * The Context is used only on the first call. Later calls reuse the same object but still pass
	 * name and path to setUserDb, so a caller that asks for another user database switches the
	 * database for every other holder of the instance as well.
	 */
	public static EnglishWordDbOperate getInstance(Context context, String dbName, String dbPath) {
		if (instance == null) {
			synchronized (lockObj) {
				if (instance == null) {
					instance = new EnglishWordDbOperate(context, dbName, dbPath);
				}
			}
		}
		// This runs on every call, including the one that has just created the instance; in that
		// case name and path match and setUserDb returns at once.
		instance.setUserDb(dbName, dbPath);
		return instance;
	}

	/**
	 * Holds the application context taken in the constructor; it is reused whenever setUserDb
	 * builds a new helper.
	 */
	private Context mContext = null;
	/**
	 * Together with mUserDBPath, records which database the current helper was opened for, so
	 * setUserDb can tell whether anything needs to change.
	 */
	private String mUserDBName;
	private String mUserDBPath;

	private EnglishWordDbOperate(Context context, String dbName, String dbPath) {
		// Keeping the application context means the long-lived singleton does not retain the
		// Activity or Service that happened to call getInstance first.
		this.mContext = context.getApplicationContext();
		userDbHelper = new EnglishWordUserDbHelper(mContext, dbName, dbPath);
		this.mUserDBName = dbName;
		this.mUserDBPath = dbPath;
	}

	public void setUserDb(final String dbName, final String dbPath) {
		// TextUtils.equals treats two nulls as equal, so a pair of null arguments counts as
		// unchanged when the stored pair is also null. The early return is taken without the lock.
		if (TextUtils.equals(dbName, mUserDBName) && TextUtils.equals(dbPath, mUserDBPath))
			return;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			mUserDBName = dbName;
			mUserDBPath = dbPath;
			// The old helper is closed before the replacement is created, so its open connection
			// is released and later calls on this object reach only the new database.
			if (userDbHelper != null) {
				userDbHelper.close();
				userDbHelper = null;
			}
			userDbHelper = new EnglishWordUserDbHelper(mContext, dbName, dbPath);
		}
	}

	/**
	 * Closes the helper's database but leaves the field pointing at the same helper object; it
	 * does not reset the stored name or path.
	 */
	public void closeDB() {
		userDbHelper.close();
	}

	/**
	 * Column names of the word-info table, used both to build SQL and to look up cursor columns in
	 * setCursorInfoToWordBean. A rename here must match the schema.
	 */
	public static final String WORD_INFO_ID = "id";
	public static final String WORD_INFO_TYPE = "type";
	public static final String WORD_INFO_NAME = "name";
	public static final String WORD_INFO_PHONETIC = "phonetic";
	public static final String WORD_INFO_MEANING = "meaning";
	public static final String WORD_INFO_EXAMPLE = "example";
	public static final String WORD_INFO_TRANSLATE = "translate";
	public static final String WORD_INFO_EXTRA = "extra";
	public static final String WORD_INFO_LEVEL = "level";
	public static final String WORD_INFO_SORT = "sort";
	public static final String WORD_INFO_ALIF = "alif";
	public static final String WORD_INFO_EXTRA1 = "extra1";
	public static final String WORD_INFO_EXTRA2 = "extra2";
	public static final String WORD_INFO_STATE = "state";
	public static final String WORD_INFO_ISCOLL = "iscoll";
	public static final String WORD_INFO_TDAY = "tday";
	public static final String WORD_INFO_CTIME = "ctime";
	public static final String WORD_INFO_UTIME = "utime";

	/**
	 * Four-digit year, then two-digit month and day, with no separators. Keys built this way sort
	 * as text in calendar order, and the same pattern is used for tday, logdate and planend.
	 */
	public static final String DateFormatStr = "yyyyMMdd";

	/**
	 * SimpleDateFormat keeps mutable state and is not thread-safe. That is why several format and
	 * parse calls on this shared instance sit inside the operate lock. Locale.US keeps the digits
	 * ASCII.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormatStr, Locale.US);

	/**
	 * Marks a word as learned today. If the word already has state 1 or 2 it returns without
	 * writing, so the day and timestamps of its first learning are kept. It returns early for a
	 * null word or a missing word-info table.
	 */
	public void setEnglishWordLearn(EnglishWordBean wordInfo) {
		if (wordInfo == null)
			return;
		if (!this.checkIsWordInfoTable())
			return;

		// 判断是否已经标记为已学习状态
		try {
			// The lookup is done first. If it throws, the error is shown and the method still goes
			// on to the update below.
			Cursor cursor = null;
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				cursor = userDbHelper.getReadableDatabase()
						.rawQuery("select * from " + EnglishWordUserDbHelper.getDbTableWordinfo() + " where id=? and type=? and state >0 ",
								new String[] { "" + wordInfo.id, "" + wordInfo.type });
			}
			if (cursor.moveToFirst()) {
				cursor.close();
				return;
			}
			cursor.close();
		} catch (Exception e) {
			printDBErrorStr(e);
		}

		// The update sets state 1, sets tday to today's key, and sets ctime and utime to the same
		// millisecond. getDayLearnList later orders a day's words by that ctime.
		ContentValues values = new ContentValues();
		long timestamp = System.currentTimeMillis();
		values.put(WORD_INFO_STATE, 1); // 学习状态改成 已学习
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			// Formatting inside the lock keeps this use of the shared formatter from overlapping
			// with other threads that format under the same lock.
			values.put(WORD_INFO_TDAY, dateFormat.format(new Date(timestamp)));
		}
		values.put(WORD_INFO_UTIME, timestamp);
		values.put(WORD_INFO_CTIME, timestamp);
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				// The row is matched by both id and type, because ids are only unique within one
				// word type. If no row matches, update changes nothing and raises no error.
				userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableWordinfo(), values, WORD_INFO_ID + "=? and " + WORD_INFO_TYPE + "=? ",
						new String[] { "" + wordInfo.id, "" + wordInfo.type });
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * Prints the stack trace and shows a short toast. The toast carries the exception message when
	 * it has one, and a fixed text otherwise.
	 */
	private void printDBErrorStr(Exception ex) {
		if (ex == null)
			return;
		ex.printStackTrace();
		if (ex != null && !TextUtils.isEmpty(ex.getMessage())) {
			CustomToast.makeText(ex.getMessage(), Toast.LENGTH_SHORT);
		} else {
			CustomToast.makeText("数据库操作失败", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Sets ctime to 0 on every word of the given type, whatever its state. state, tday and utime
	 * are left untouched.
	 */
	public void setEnglishWordCtime(int type) {
		if (!this.checkIsWordInfoTable())
			return;
		ContentValues values = new ContentValues();
		values.put(WORD_INFO_CTIME, 0);
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableWordinfo(), values, WORD_INFO_TYPE + "=? ",
						new String[] { "" + type });
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * Sets state 2 and a fresh utime only. tday and ctime keep the values written when the word
	 * was learned, so per-day test counts, which filter on tday, attribute the test to the
	 * learning day. A word that was never learned keeps whatever tday it held.
	 */
	public void setEnglishWordTest(EnglishWordBean wordInfo) {
		if (wordInfo == null)
			return;
		if (!this.checkIsWordInfoTable())
			return;

		ContentValues values = new ContentValues();
		values.put(WORD_INFO_STATE, 2); // 更改状态为 已测试
		values.put(WORD_INFO_UTIME, System.currentTimeMillis());

		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableWordinfo(), values, WORD_INFO_ID + "=? and " + WORD_INFO_TYPE + "=? ",
						new String[] { "" + wordInfo.id, "" + wordInfo.type });
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * Marks every word of the type whose state is below 2 (not learned or learned) as tested. It
	 * gives them today's tday and sets ctime and utime to now. Example: rows with states 0, 1 and
	 * 2 become 2, 2 and 2, but only the first two get new dates, and a word learned on an earlier
	 * day moves to today.
	 */
	public void setAllEnglishWordFinish(int type) {
		if (!this.checkIsWordInfoTable())
			return;
		ContentValues values = new ContentValues();
		long timestamp = System.currentTimeMillis();
		values.put(WORD_INFO_STATE, 2); // 更改状态为 已测试
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			values.put(WORD_INFO_TDAY, dateFormat.format(new Date(timestamp)));
		}
		values.put(WORD_INFO_UTIME, timestamp);
		values.put(WORD_INFO_CTIME, timestamp);
		// Unlike most writers in this class, the try block sits inside the lock here; the caught
		// error is still reported through printDBErrorStr.
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			try {
				userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableWordinfo(), values, WORD_INFO_TYPE + "=? and " + WORD_INFO_STATE + " < 2 ",
						new String[] { "" + type });
			} catch (Exception e) {
				printDBErrorStr(e);
			}
		}
	}

	/**
	 * Writes server-supplied progress back into local rows. For each bean, state, tday, utime and
	 * ctime are set on the row matching its type and id, using one compiled statement inside a
	 * transaction. Rows not named in the list keep their values, and beans with no matching row
	 * change nothing. A null or empty list returns at once.
	 */
	public void setWordsLearnInfoFromServer(ArrayList<EnglishWordBean> updateWordsIDs) {
		if (updateWordsIDs == null || updateWordsIDs.size() == 0)
			return;
		if (!this.checkIsWordInfoTable())
			return;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			userDbHelper.getWritableDatabase().beginTransaction();
			// The placeholders appear in the order state, tday, utime, ctime, type, id, and the
			// bind array below must keep exactly that order.
			String sql = " UPDATE " + EnglishWordUserDbHelper.getDbTableWordinfo() + " SET " + WORD_INFO_STATE + " =? , " + WORD_INFO_TDAY + " =? , " + WORD_INFO_UTIME
					+ " =? , " + WORD_INFO_CTIME + " =?  WHERE " + WORD_INFO_TYPE + " =? and " + WORD_INFO_ID + " =? ";
			// The statement is compiled once and reused for each bean; clearBindings resets the
			// previous values before the next set is bound.
			SQLiteStatement statement = userDbHelper.getWritableDatabase().compileStatement(sql);
			for (EnglishWordBean model : updateWordsIDs) {
				try {
					statement.clearBindings();
					// Every value is bound as a string. A null tday makes bindAllArgsAsStrings
					// throw, and the catch then skips only that bean.
					statement.bindAllArgsAsStrings(new String[] { model.state + "", model.tday, model.utime + "", model.ctime + "", model.type + "", model.id + "", });
					statement.executeUpdateDelete();
					userDbHelper.getWritableDatabase().setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			userDbHelper.getWritableDatabase().endTransaction();
		}
	}

	/**
	 * The favourites table is keyed by type and wid (the word id). An iscoll of 0 deletes the
	 * matching favourite. Any other value inserts one with the current time as ctime, unless it
	 * already exists.
	 */
	public void setEnglishWordIsCollection(EnglishWordBean wordInfo) {
		if (wordInfo == null)
			return;
		if (!this.checkIsWordInfoTable())
			return;
		if (wordInfo.iscoll == 0) { // 取消收藏
			try {
				synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
					userDbHelper.getWritableDatabase().delete(EnglishWordUserDbHelper.getDbTableCollection(),
							" type=? and wid=? ",
							new String[] { "" + wordInfo.type, "" + wordInfo.id });
				}
			} catch (Exception e) {
				printDBErrorStr(e);
			}
		} else { // 增加到收藏中
			try {
				Cursor cursor = null;
				synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
					cursor = userDbHelper.getReadableDatabase()
							.rawQuery("select * from " + EnglishWordUserDbHelper.getDbTableCollection() + " where type=? and wid=? ",
									new String[] { "" + wordInfo.type, "" + wordInfo.id });
				}
				// An existing favourite ends the call, so repeated calls do not create duplicate
				// rows for one word.
				if (cursor.moveToFirst()) {
					cursor.close();
					return;
				}
				cursor.close();
				ContentValues values = new ContentValues();
				values.put("wid", wordInfo.id);
				values.put("type", wordInfo.type);
				values.put("ctime", System.currentTimeMillis());
				synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
					userDbHelper.getWritableDatabase().insert(EnglishWordUserDbHelper.getDbTableCollection(), null, values);
				}
			} catch (Exception e) {
				printDBErrorStr(e);
			}
		}
	}

	/**
	 * Counts favourite rows. BOOK_TYPE_ALL counts across all types; any other value counts one
	 * type. It returns 0 when the word-info table is missing, even though only the favourites
	 * table is read.
	 */
	public int getCollectionNum(int wordType) {
		if (!this.checkIsWordInfoTable())
			return 0;

		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			if (wordType == EnglishWordBookBean.BOOK_TYPE_ALL) {
				cursor = userDbHelper.getReadableDatabase().rawQuery("select count(*) learnnum from " + EnglishWordUserDbHelper.getDbTableCollection(), null);
			} else {
				cursor = userDbHelper.getReadableDatabase()
						.rawQuery("select count(*) learnnum from " + EnglishWordUserDbHelper.getDbTableCollection() + " where  type=? ", new String[] { "" + wordType });
			}
			// The returned count is discarded. The call makes the cursor run the query and fill
			// its first window while the lock is still held, instead of on the first move after
			// the lock is released.
			cursor.getCount();
		}
		int learnNum = 0;
		if (cursor.moveToFirst()) {
			learnNum = cursor.getInt(cursor.getColumnIndex("learnnum"));
		}
		cursor.close();
		return learnNum;
	}

	/**
	 * Counts words of the type with state above 0, so both learned (1) and tested (2) words are
	 * included.
	 */
	public int getAlreadyLearnNum(int type) {
		if (!this.checkIsWordInfoTable())
			return 0;

		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			cursor = userDbHelper.getReadableDatabase()
					.rawQuery("select count(*) learnnum from " + EnglishWordUserDbHelper.getDbTableWordinfo() + " where  type=? and state >0 ", new String[] { "" + type });
		}
		int learnNum = 0;
		if (cursor.moveToFirst()) {
			learnNum = cursor.getInt(cursor.getColumnIndex("learnnum"));
		}
		cursor.close();
		return learnNum;
	}

	/**
	 * Counts words of the type whose tday equals the given day's key, whatever their state. Words
	 * reset by clearStudyInfo carry tday 0 and never match.
	 */
	public int getDayLearnNum(int type, Date date) {
		if (!this.checkIsWordInfoTable())
			return 0;

		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			cursor = userDbHelper.getReadableDatabase().rawQuery(
					"select count(*) learnnum from " + EnglishWordUserDbHelper.getDbTableWordinfo() + " where type=? and tday=? ",
					new String[] { "" + type, dateFormat.format(date) });
		}
		int learnNum = 0;
		if (cursor.moveToFirst()) {
			learnNum = cursor.getInt(cursor.getColumnIndex("learnnum"));
		}
		cursor.close();
		return learnNum;
	}

	/**
	 * Lists the words of the type that were learned or tested on the given day, oldest ctime
	 * first. A left join with the favourites table fills iscoll. It returns null when the
	 * word-info table is missing and an empty list when nothing matches.
	 */
	public ArrayList<EnglishWordBean> getDayLearnList(int type, Date date) {
		if (!this.checkIsWordInfoTable())
			return null;

		ArrayList<EnglishWordBean> returnData = new ArrayList<EnglishWordBean>();
		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			cursor = userDbHelper.getReadableDatabase()
					.rawQuery("select " + EnglishWordUserDbHelper.getDbTableWordinfo() + ".* , " + EnglishWordUserDbHelper.getDbTableCollection() + ".wid from "
							+ EnglishWordUserDbHelper.getDbTableWordinfo() + " left join " + EnglishWordUserDbHelper.getDbTableCollection() + " on ( "
							+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + " = " + EnglishWordUserDbHelper.getDbTableCollection() + ".type and "
							+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_ID + " = " + EnglishWordUserDbHelper.getDbTableCollection() + ".wid  ) where "
							+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + "=? and " + EnglishWordUserDbHelper.getDbTableWordinfo() + "."
							+ WORD_INFO_TDAY + "=?  and " + EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_STATE + ">0  order by "
							+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_CTIME + " asc ", new String[] { "" + type, dateFormat.format(date) });
		}
		while (cursor.moveToNext()) {
			EnglishWordBean model = new EnglishWordBean();
			setCursorInfoToWordBean(model, cursor);
			// The joined wid column overrides the iscoll value read from the word-info row. A word
			// with no favourite row has NULL there, which getInt reads as 0, so iscoll becomes 0.
			// The -1 start value remains only if reading the column throws.
			int wid = -1;
			try {
				wid = cursor.getInt(cursor.getColumnIndex("wid"));
			} catch (Exception e) {
			}
			model.iscoll = wid > 0 ? 1 : 0;
			returnData.add(model);
		}
		cursor.close();
		return returnData;
	}

	/**
	 * Counts words of the type with state above 1, which means tested words only.
	 */
	public int getAlreadyTestNum(int type) {
		if (!this.checkIsWordInfoTable())
			return 0;
		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			cursor = userDbHelper.getReadableDatabase()
					.rawQuery("select count(*) learnnum from " + EnglishWordUserDbHelper.getDbTableWordinfo() + " where  type=?  and state>1 ", new String[] { "" + type });
		}
		int testNum = 0;
		if (cursor.moveToFirst()) {
			testNum = cursor.getInt(cursor.getColumnIndex("learnnum"));
		}
		cursor.close();
		return testNum;
	}

	/**
	 * Counts tested words whose tday is the given day. Because testing does not change tday, this
	 * is the number of words learned that day that have since been tested.
	 */
	public int getDayTestNum(int type, Date date) {
		if (!this.checkIsWordInfoTable())
			return 0;
		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			cursor = userDbHelper.getReadableDatabase().rawQuery(
					"select count(*) learnnum from " + EnglishWordUserDbHelper.getDbTableWordinfo() + " where  type=? and tday=? and state>1 ",
					new String[] { "" + type, dateFormat.format(date) });
		}
		int testNum = 0;
		if (cursor.moveToFirst()) {
			testNum = cursor.getInt(cursor.getColumnIndex("learnnum"));
		}
		cursor.close();
		return testNum;
	}

	/**
	 * Counts distinct tday values among learned or tested words. Example: 30 learned words spread
	 * over three different day keys give 3.
	 */
	public int getLearnDays(int type) {
		if (!this.checkIsWordInfoTable())
			return 0;

		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			cursor = userDbHelper.getReadableDatabase()
					.rawQuery("select count(distinct tday) learnnum from " + EnglishWordUserDbHelper.getDbTableWordinfo() + " where type=? and state>0 ",
							new String[] { "" + type });
		}
		int learnNum = 0;
		if (cursor.moveToFirst()) {
			learnNum = cursor.getInt(cursor.getColumnIndex("learnnum"));
		}
		cursor.close();
		return learnNum;
	}

	// 清空单词学习进度 个人
	public void clearStudyInfo(int type, long lastTime) {
		// A lastTime of 0 or less resets every word of the type. A positive lastTime resets only
		// rows whose utime is at or before it, so words touched later keep their progress. Either
		// way the reset sets state, tday, utime and ctime to 0, and the type's plan row is then
		// deleted.
		if (!this.checkIsWordInfoTable())
			return;

		ContentValues values = new ContentValues();
		values.put(WORD_INFO_UTIME, 0);
		values.put(WORD_INFO_CTIME, 0);
		values.put(WORD_INFO_STATE, 0);
		// tday becomes the number 0 rather than a day key, so reset words no longer match any
		// per-day query.
		values.put(WORD_INFO_TDAY, 0);
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				if (lastTime <= 0)
					userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableWordinfo(), values, WORD_INFO_TYPE + "=? ",
							new String[] { String.valueOf(type) });
				else
					userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableWordinfo(), values, WORD_INFO_TYPE + "=? and " + WORD_INFO_UTIME + " <=? ",
							new String[] { String.valueOf(type), String.valueOf(lastTime) });
				// 删除 计划表
				userDbHelper.getWritableDatabase().delete(EnglishWordUserDbHelper.getDbTablePlaninfo(), " type=? ",
						new String[] { "" + type });
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * Builds one EnglishDayModel per day from a query grouped by day and state. num is the total
	 * of learned and tested words and tnum counts the tested ones. Example: on one day 5 rows have
	 * state 1 and 3 have state 2, so the two grouped rows (5 and 3) give num 8 and tnum 3. The
	 * result is an empty list, not null, when the table is missing.
	 */
	public ArrayList<EnglishDayModel> getDaysLearnInfo(int type) {
		ArrayList<EnglishDayModel> returnData = new ArrayList<EnglishDayModel>();
		if (!this.checkIsWordInfoTable())
			return returnData;

		// The LinkedHashMap merges the grouped rows that share a day, and it keeps the days in the
		// order they first appear in the cursor.
		LinkedHashMap<String, EnglishDayModel> tempData = new LinkedHashMap<String, EnglishDayModel>();

		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			cursor = userDbHelper.getReadableDatabase().rawQuery(
					"select " + WORD_INFO_TDAY + ", " + WORD_INFO_STATE + ",count(" + WORD_INFO_STATE + ") statenum from " + EnglishWordUserDbHelper.getDbTableWordinfo()
							+ " where type=? and state>0 group by " + WORD_INFO_TDAY + "," + WORD_INFO_STATE + " ", new String[] { "" + type });
		}

		EnglishDayModel tempDayModel = null;
		String tempDay = null;
		int num, state;
		while (cursor.moveToNext()) {
			tempDay = cursor.getString(cursor.getColumnIndex(WORD_INFO_TDAY));
			num = cursor.getInt(cursor.getColumnIndex("statenum"));
			state = cursor.getInt(cursor.getColumnIndex(WORD_INFO_STATE));

			// The first row seen for a day creates that day's model; later rows for the same day
			// only add to its counts.
			if (!tempData.containsKey(tempDay)) {// 不存在
				tempDayModel = new EnglishDayModel();
				tempDayModel.date = tempDay;
				tempDayModel.type = type;
				tempData.put(tempDay, tempDayModel);
			}
			tempData.get(tempDay).num += num;

			if (state == 2) {
				tempData.get(tempDay).tnum += num;
			}
		}
		cursor.close();
		returnData.addAll(tempData.values());
		return returnData;
	}

	/**
	 * Returns the learned or tested words of the type whose utime is strictly greater than
	 * queryTime. There is no favourites join, so iscoll is whatever the word-info row stores. It
	 * returns null if the table is missing.
	 */
	public ArrayList<EnglishWordBean> getLearnListAfterTime(int type, long queryTime) {
		if (!this.checkIsWordInfoTable())
			return null;

		ArrayList<EnglishWordBean> returnData = new ArrayList<EnglishWordBean>();
		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			cursor = userDbHelper.getReadableDatabase()
					.rawQuery("select * from " + EnglishWordUserDbHelper.getDbTableWordinfo() + " where type=? and " + WORD_INFO_UTIME + ">?  and " + WORD_INFO_STATE + ">0 ",
							new String[] { "" + type, "" + queryTime });
		}
		while (cursor.moveToNext()) {
			EnglishWordBean model = new EnglishWordBean();
			setCursorInfoToWordBean(model, cursor);
			returnData.add(model);
		}
		cursor.close();
		return returnData;
	}

	/**
	 * Reads planend from the first plan row of the type and parses it with the yyyyMMdd formatter.
	 * It returns null when there is no row, the value is empty, or parsing fails. There is no
	 * table-existence check here.
	 */
	public Date getEnglishPlanEndDate(int type) {
		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			cursor = userDbHelper.getReadableDatabase().rawQuery(
					" select planend from " + EnglishWordUserDbHelper.getDbTablePlaninfo() + " where type=? ", new String[] { "" + type });
		}
		String dateStr = null;
		if (cursor.moveToFirst()) {
			// Index 0 is the only selected column, planend.
			dateStr = cursor.getString(0);
		}
		cursor.close();

		Date returnDate = null;
		if (TextUtils.isEmpty(dateStr))
			return returnDate;
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				returnDate = dateFormat.parse(dateStr);
			}
		} catch (Exception e) {
		}
		return returnDate;
	}

	/**
	 * Returns the stored plan settings of the type with isdefault false. If there is no row, it
	 * returns built-in defaults with isdefault true: auto on, reminder on at 07:30, audio rate 1,
	 * with finishday and shuffle left at the model's initial values. Any exception yields null.
	 */
	public EnglishSettingModel getEnglishWordSetting(int type) {
		try {
			EnglishSettingModel model = new EnglishSettingModel();
			Cursor cursor = null;
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				cursor = userDbHelper.getReadableDatabase()
						.rawQuery(" select * from " + EnglishWordUserDbHelper.getDbTablePlaninfo() + " where type=? ",
								new String[] { "" + type });
			}
			if (cursor.moveToFirst()) {
				model.finishday = cursor.getString(cursor.getColumnIndex("planend"));
				model.isauto = cursor.getInt(cursor.getColumnIndex("isauto"));
				model.remindtime = cursor.getString(cursor.getColumnIndex("remindtime"));
				model.isremind = cursor.getInt(cursor.getColumnIndex("isremind"));
				model.audiorate = cursor.getInt(cursor.getColumnIndex("audiorate"));
				model.shuffle = cursor.getInt(cursor.getColumnIndex("shuffle"));
				model.isdefault = false;
			} else {
				model.isauto = 1;
				model.remindtime = "07:30";
				model.isremind = 1;
				model.audiorate = 1;
				model.isdefault = true;
			}

			cursor.close();
			return model;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Replaces the whole plan row of the type: the old row is deleted, then all settings from the
	 * model are inserted, not only the end date. insertOrThrow raises on failure, so the error
	 * reaches printDBErrorStr instead of failing silently.
	 */
	public void setEnglishPlanEndDate(int type, EnglishSettingModel model) {
		if (model == null)
			return;
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				userDbHelper.getWritableDatabase().delete(EnglishWordUserDbHelper.getDbTablePlaninfo(),
						" type=? ", new String[] { "" + type });
			}
			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("isremind", model.isremind);
			values.put("remindtime", model.remindtime);
			values.put("isauto", model.isauto);
			values.put("planend", model.finishday);
			values.put("audiorate", model.audiorate);
			values.put("shuffle", model.shuffle);
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				userDbHelper.getWritableDatabase().insertOrThrow(EnglishWordUserDbHelper.getDbTablePlaninfo(), null, values);
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}
	
	/**
	 * Counts every word row of the type, whatever its state. It returns 0 when the table is
	 * missing.
	 */
	public int getEnglishWordsTotalNum(int type) {
		if (!this.checkIsWordInfoTable())
			return 0;
		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			cursor = userDbHelper.getReadableDatabase()
					.rawQuery(" select count(*) totalnum from " + EnglishWordUserDbHelper.getDbTableWordinfo() + " where " + WORD_INFO_TYPE + "=? ", new String[] { "" + type });
		}
		int testNum = 0;
		if (cursor.moveToFirst()) {
			testNum = cursor.getInt(cursor.getColumnIndex("totalnum"));
		}
		cursor.close();
		return testNum;
	}

	// ============================ 查询单词信息
	private boolean checkIsWordInfoTable() {
		// Looks for a table with the word-info name in sqlite_master. The count is 1 when the
		// table exists and 0 otherwise; no row read leaves tbnum at 0, which means false.
		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			cursor = userDbHelper.getReadableDatabase().rawQuery(" SELECT count(*) tbnum FROM " + "sqlite_master WHERE type=? AND name=?",
					new String[] { "table", EnglishWordUserDbHelper.getDbTableWordinfo() });
		}
		int tbnum = 0;
		if (cursor.moveToNext()) {
			tbnum = cursor.getInt(cursor.getColumnIndex("tbnum"));
		}
		cursor.close();
		return tbnum == 0 ? false : true;
	}

	// ============================下面用到的是 用户数据库
	private EnglishWordUserDbHelper userDbHelper = null;

	// 按 id 顺序取 rowNum 个未学习的单词
	public ArrayList<EnglishWordBean> getEnglishWordList(int type, int rowNum) {
		// Returns up to rowNum words of the type that have not been learned (state 0), lowest id
		// first, with iscoll taken from a favourites left join. It returns null both when the
		// table is missing and when no unlearned word remains, so callers cannot tell those cases
		// apart by the result.
		ArrayList<EnglishWordBean> wordList = new ArrayList<EnglishWordBean>();
		if (!checkIsWordInfoTable())
			return null;

		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			cursor = userDbHelper.getReadableDatabase()
					.rawQuery("select " + EnglishWordUserDbHelper.getDbTableWordinfo() + ".* , " + EnglishWordUserDbHelper.getDbTableCollection() + ".wid from "
							+ EnglishWordUserDbHelper.getDbTableWordinfo() + " left join " + EnglishWordUserDbHelper.getDbTableCollection() + " on ( "
							+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + " = " + EnglishWordUserDbHelper.getDbTableCollection() + ".type and "
							+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_ID + " = " + EnglishWordUserDbHelper.getDbTableCollection() + ".wid  ) where "
							+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + "=? and " + EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_STATE
							+ " = 0  order by " + EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_ID + " asc limit ? ",
							new String[] { "" + type, "" + rowNum });
		}
		while (cursor.moveToNext()) {
			EnglishWordBean model = new EnglishWordBean();
			setCursorInfoToWordBean(model, cursor);
			int wid = -1;
			try {
				wid = cursor.getInt(cursor.getColumnIndex("wid"));
			} catch (Exception e) {
			}
			model.iscoll = wid > 0 ? 1 : 0;
			wordList.add(model);
		}
		cursor.close();
		if (wordList.size() == 0)
			return null;
		return wordList;

	}

	// 随机取 rowNum 个未学习的单词
	public ArrayList<EnglishWordBean> getRoundomEnglishWordList(int type, int rowNum) {
		// Same selection and result rules as getEnglishWordList, but the unlearned words are drawn
		// in random order through RANDOM() before the limit is applied.
		ArrayList<EnglishWordBean> wordList = new ArrayList<EnglishWordBean>();
		if (!checkIsWordInfoTable())
			return null;

		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			cursor = userDbHelper.getReadableDatabase()
					.rawQuery("select " + EnglishWordUserDbHelper.getDbTableWordinfo() + ".* , " + EnglishWordUserDbHelper.getDbTableCollection() + ".wid from "
							+ EnglishWordUserDbHelper.getDbTableWordinfo() + " left join " + EnglishWordUserDbHelper.getDbTableCollection() + " on ( "
							+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + " = " + EnglishWordUserDbHelper.getDbTableCollection() + ".type and "
							+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_ID + " = " + EnglishWordUserDbHelper.getDbTableCollection() + ".wid  ) where "
							+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + "=? and " + EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_STATE
							+ " = 0  order by RANDOM()  limit  ? ", new String[] { "" + type, "" + rowNum });
		}
		while (cursor.moveToNext()) {
			EnglishWordBean model = new EnglishWordBean();
			setCursorInfoToWordBean(model, cursor);
			int wid = -1;
			try {
				wid = cursor.getInt(cursor.getColumnIndex("wid"));
			} catch (Exception e) {
			}
			model.iscoll = wid > 0 ? 1 : 0;
			wordList.add(model);
		}
		cursor.close();
		if (wordList.size() == 0)
			return null;
		return wordList;

	}

	/**
	 * Copies every word-info column of the current cursor row into the bean by column name. The
	 * cursor must already sit on a row. A null bean, a null cursor or a closed cursor leaves the
	 * bean unchanged. iscoll is taken from the word-info column here, and the join-based callers
	 * overwrite it afterwards.
	 */
	private void setCursorInfoToWordBean(EnglishWordBean model, Cursor cursor) {
		if (model == null || cursor == null || cursor.isClosed())
			return;
		model.id = cursor.getInt(cursor.getColumnIndex(WORD_INFO_ID));
		model.type = cursor.getInt(cursor.getColumnIndex(WORD_INFO_TYPE));
		model.name = cursor.getString(cursor.getColumnIndex(WORD_INFO_NAME));
		model.phonetic = cursor.getString(cursor.getColumnIndex(WORD_INFO_PHONETIC));
		model.meaning = cursor.getString(cursor.getColumnIndex(WORD_INFO_MEANING));
		model.example = cursor.getString(cursor.getColumnIndex(WORD_INFO_EXAMPLE));
		model.translate = cursor.getString(cursor.getColumnIndex(WORD_INFO_TRANSLATE));
		model.extra = cursor.getString(cursor.getColumnIndex(WORD_INFO_EXTRA));
		model.level = cursor.getString(cursor.getColumnIndex(WORD_INFO_LEVEL));
		model.sort = cursor.getString(cursor.getColumnIndex(WORD_INFO_SORT));
		model.alif = cursor.getString(cursor.getColumnIndex(WORD_INFO_ALIF));
		model.extra1 = cursor.getString(cursor.getColumnIndex(WORD_INFO_EXTRA1));
		model.extra2 = cursor.getString(cursor.getColumnIndex(WORD_INFO_EXTRA2));
		model.state = cursor.getInt(cursor.getColumnIndex(WORD_INFO_STATE));
		model.iscoll = cursor.getInt(cursor.getColumnIndex(WORD_INFO_ISCOLL));
		model.tday = cursor.getString(cursor.getColumnIndex(WORD_INFO_TDAY));
		model.ctime = cursor.getLong(cursor.getColumnIndex(WORD_INFO_CTIME));
		model.utime = cursor.getLong(cursor.getColumnIndex(WORD_INFO_UTIME));
	}

	/**
	 * Fetches the words of one type whose ids are in the given array, building one placeholder per
	 * id. Example: three ids give "in(?,?,?)" with arguments [type, id1, id2, id3]. There is no
	 * order clause, and it returns null when nothing matches, when the array is empty, or when the
	 * table is missing.
	 */
	public ArrayList<EnglishWordBean> getWordByIDs(int type, String[] ids) {
		if (ids == null || ids.length == 0)
			return null;
		if (!checkIsWordInfoTable())
			return null;

		ArrayList<EnglishWordBean> returnData = new ArrayList<EnglishWordBean>();
		String sql = "select * from " + EnglishWordUserDbHelper.getDbTableWordinfo() + " where " + WORD_INFO_TYPE + "=? and " + WORD_INFO_ID + " in(";
		for (int i = 0; i < ids.length; i++) {
			sql += "?,";
		}
		// The loop leaves a trailing comma after the last "?", and this cut removes it before the
		// closing parenthesis is added.
		sql = sql.substring(0, sql.length() - 1) + ")";
		String[] args = new String[ids.length + 1];
		args[0] = "" + type;
		// The ids go after the type in the argument array, matching the type placeholder that
		// comes before the IN list.
		System.arraycopy(ids, 0, args, 1, ids.length);
		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			cursor = userDbHelper.getReadableDatabase().rawQuery(sql, args);
		}
		while (cursor.moveToNext()) {
			EnglishWordBean model = new EnglishWordBean();
			setCursorInfoToWordBean(model, cursor);
			returnData.add(model);
		}
		cursor.close();
		if (returnData.size() == 0)
			return null;
		return returnData;
	}

	// ============== 收藏
	public ArrayList<EnglishWordBean> getAllCollectionWordList() {
		// BOOK_TYPE_ALL is the sentinel that getCollectionWordList treats as "every type".
		return this.getCollectionWordList(EnglishWordBookBean.BOOK_TYPE_ALL);
	}

	/**
	 * Inner-joins the favourites table with word-info on type and id, so a favourite whose word
	 * row is missing is left out. With BOOK_TYPE_ALL there is no type filter. Each bean gets
	 * iscoll 1. The result is null when the table is missing or there are no matches.
	 */
	public ArrayList<EnglishWordBean> getCollectionWordList(int type) {
		ArrayList<EnglishWordBean> wordList = new ArrayList<EnglishWordBean>();
		if (!checkIsWordInfoTable())
			return null;

		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			if (type == EnglishWordBookBean.BOOK_TYPE_ALL) {
				cursor = userDbHelper.getReadableDatabase()
						.rawQuery("select " + EnglishWordUserDbHelper.getDbTableWordinfo() + ".* from " + EnglishWordUserDbHelper.getDbTableCollection() + ","
								+ EnglishWordUserDbHelper.getDbTableWordinfo() + " where " + EnglishWordUserDbHelper.getDbTableCollection() + ".type="
								+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + " and "
								+ EnglishWordUserDbHelper.getDbTableCollection() + ".wid=" + EnglishWordUserDbHelper.getDbTableWordinfo()
								+ "." + WORD_INFO_ID, null);
			} else {
				cursor = userDbHelper.getReadableDatabase().rawQuery(
						"select " + EnglishWordUserDbHelper.getDbTableWordinfo() + ".* from " + EnglishWordUserDbHelper.getDbTableCollection() + ","
								+ EnglishWordUserDbHelper.getDbTableWordinfo() + " where " + EnglishWordUserDbHelper.getDbTableCollection() + ".type=? and "
								+ EnglishWordUserDbHelper.getDbTableCollection() + ".type=" + EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + " and "
								+ EnglishWordUserDbHelper.getDbTableCollection() + ".wid=" + EnglishWordUserDbHelper.getDbTableWordinfo()
								+ "." + WORD_INFO_ID, new String[] { "" + type });
			}
		}
		while (cursor.moveToNext()) {
			EnglishWordBean model = new EnglishWordBean();
			setCursorInfoToWordBean(model, cursor);
			model.iscoll = 1;
			wordList.add(model);
		}
		cursor.close();
		if (wordList.size() == 0)
			return null;
		return wordList;

	}

	public ArrayList<EnglishWordBean> getAllCollectionCanTest() {
		// Delegates with the BOOK_TYPE_ALL sentinel, so favourites of every type are considered.
		return this.getAllCollectionCanTest(EnglishWordBookBean.BOOK_TYPE_ALL);
	}

	// 测试时使用
	public ArrayList<EnglishWordBean> getAllCollectionCanTest(int type) {
		// Returns favourites whose ttime is 0, in random order. setCollectionWordTest stamps ttime
		// after a word is tested, and resetCollectionWordTest puts it back to 0, so repeated calls
		// walk through the favourites until all are tested or the round is reset. The result is
		// null when there are none.
		ArrayList<EnglishWordBean> wordList = new ArrayList<EnglishWordBean>();
		if (!checkIsWordInfoTable())
			return null;

		Cursor cursor = null;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			if (type == EnglishWordBookBean.BOOK_TYPE_ALL) {
				cursor = userDbHelper.getReadableDatabase()
						.rawQuery("select " + EnglishWordUserDbHelper.getDbTableWordinfo() + ".* from " + EnglishWordUserDbHelper.getDbTableCollection() + ","
								+ EnglishWordUserDbHelper.getDbTableWordinfo() + " where " + EnglishWordUserDbHelper.getDbTableCollection() + ".ttime=0 and "
								+ EnglishWordUserDbHelper.getDbTableCollection() + ".type=" + EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + " and "
								+ EnglishWordUserDbHelper.getDbTableCollection() + ".wid=" + EnglishWordUserDbHelper.getDbTableWordinfo()
								+ "." + WORD_INFO_ID + " order by RANDOM() ", null);
			} else {
				cursor = userDbHelper.getReadableDatabase().rawQuery(
						"select " + EnglishWordUserDbHelper.getDbTableWordinfo() + ".* from " + EnglishWordUserDbHelper.getDbTableCollection() + ","
								+ EnglishWordUserDbHelper.getDbTableWordinfo() + " where " + EnglishWordUserDbHelper.getDbTableCollection() + ".type=? and "
								+ EnglishWordUserDbHelper.getDbTableCollection() + ".ttime=0 and "
								+ EnglishWordUserDbHelper.getDbTableCollection() + ".type=" + EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + " and "
								+ EnglishWordUserDbHelper.getDbTableCollection() + ".wid=" + EnglishWordUserDbHelper.getDbTableWordinfo()
								+ "." + WORD_INFO_ID + " order by RANDOM() ", new String[] { "" + type });
			}
		}
		while (cursor.moveToNext()) {
			EnglishWordBean model = new EnglishWordBean();
			setCursorInfoToWordBean(model, cursor);
			model.iscoll = 1;
			wordList.add(model);
		}
		cursor.close();
		if (wordList.size() == 0)
			return null;
		return wordList;
	}

	/**
	 * Stamps the favourite's ttime with the current time, which removes it from
	 * getAllCollectionCanTest until it is reset.
	 */
	public void setCollectionWordTest(EnglishWordBean wordInfo) {
		if (wordInfo == null)
			return;
		if (!this.checkIsWordInfoTable())
			return;
		ContentValues values = new ContentValues();
		values.put("ttime", System.currentTimeMillis());
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableCollection(), values,
						"wid=? and type=? ",
						new String[] { "" + wordInfo.id, "" + wordInfo.type });
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * Sets ttime back to 0 on favourites, for all types when given BOOK_TYPE_ALL and for one type
	 * otherwise, so they can be tested again.
	 */
	public void resetCollectionWordTest(int type) {
		if (!this.checkIsWordInfoTable())
			return;
		ContentValues values = new ContentValues();
		values.put("ttime", 0);
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				if (type == EnglishWordBookBean.BOOK_TYPE_ALL) {
					userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableCollection(), values, null, null);
				} else {
					values.put("type", type);
					userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableCollection(), values,
							" type=? ", new String[] { "" + type });
				}
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * Runs each SQL string with execSQL inside one transaction on the writable database. A
	 * statement that throws is skipped without any message, and the loop continues with the next
	 * one. A null or empty list returns at once.
	 */
	public void execEnglisWordsSQL(ArrayList<String> sqls, int type) {
		if (sqls == null || sqls.size() == 0)
			return;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			userDbHelper.getWritableDatabase().beginTransaction();
			for (String sql : sqls) {
				try {
					userDbHelper.getWritableDatabase().execSQL(sql);
					userDbHelper.getWritableDatabase().setTransactionSuccessful();
				} catch (Exception e) {
				}
			}
			userDbHelper.getWritableDatabase().endTransaction();
		}
	}

	/**
	 * Replaces word books by id. Each book's old row is deleted and the new values are inserted,
	 * all in one transaction that is marked successful after the loop and committed at
	 * endTransaction. A failure on one book shows a toast, and the remaining books are still
	 * processed.
	 */
	public void insertWordBooks(ArrayList<EnglishWordBookBean> wordBooks) {
		if (wordBooks == null || wordBooks.size() == 0)
			return;
		synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
			userDbHelper.getWritableDatabase().beginTransaction();
			for (EnglishWordBookBean book : wordBooks) {
				try {
					// 先删除
					userDbHelper.getWritableDatabase().delete(EnglishWordUserDbHelper.getDbTableWordbook(), " id=? ", new String[] { "" + book.id });
					ContentValues values = new ContentValues();
					setWordBookToValues(book, values);
					userDbHelper.getWritableDatabase().insert(EnglishWordUserDbHelper.getDbTableWordbook(), null, values);
				} catch (Exception e) {
					printDBErrorStr(e);
				}
			}
			userDbHelper.getWritableDatabase().setTransactionSuccessful();
			userDbHelper.getWritableDatabase().endTransaction();
		}
	}

	/**
	 * Upserts a single word book: it looks up the id first, then updates the existing row or
	 * inserts a new one. The lookup and the write are done in two separate holds of the lock.
	 */
	public void insertWordBook(EnglishWordBookBean book) {
		if (book == null)
			return;

		try {
			Cursor cursor = null;
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				cursor = userDbHelper.getWritableDatabase()
						.rawQuery("select * from " + EnglishWordUserDbHelper.getDbTableWordbook() + " where id=?", new String[] { "" + book.id });
			}
			boolean exist = cursor.moveToNext();
			cursor.close();
			ContentValues values = new ContentValues();
			setWordBookToValues(book, values);

			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				if (exist)
					userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableWordbook(), values, " id=? ", new String[] { "" + book.id });
				else
					userDbHelper.getWritableDatabase().insert(EnglishWordUserDbHelper.getDbTableWordbook(), null, values);
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * Maps the bean to the word-book columns; setCursorToWordBookBean reads the same column names
	 * back, so the two must change together.
	 */
	private void setWordBookToValues(EnglishWordBookBean book, ContentValues values) {
		values.put("id", book.id);
		values.put("name", book.name);
		values.put("img", book.img);
		values.put("version", book.version);
		values.put("total", book.total);
		values.put("url", book.url);
		values.put("isjump", book.isjump);
		values.put("ishot", book.ishot);
		values.put("bewrite", book.bewrite);
		values.put("isfast", book.isfast);
	}

	/**
	 * Returns every stored word book in the order the query yields them. It returns null when the
	 * table has no rows. If an exception occurs, it returns whatever has been collected so far,
	 * which can be an empty list.
	 */
	public ArrayList<EnglishWordBookBean> getWordBooks() {
		ArrayList<EnglishWordBookBean> books = new ArrayList<EnglishWordBookBean>();
		try {
			Cursor cursor = null;
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				cursor = userDbHelper.getWritableDatabase().rawQuery("select * from " + EnglishWordUserDbHelper.getDbTableWordbook(), null);
			}
			while (cursor.moveToNext()) {
				EnglishWordBookBean book = new EnglishWordBookBean();
				setCursorToWordBookBean(cursor, book);
				books.add(book);
			}
			cursor.close();
			if (books.size() == 0)
				return null;
		} catch (Exception e) {
		}
		return books;
	}

	/**
	 * Looks up a word book by its id column. It returns null when there is no match or when the
	 * query throws.
	 */
	public EnglishWordBookBean getWordBook(int id) {
		EnglishWordBookBean book = null;
		Cursor cursor = null;
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				cursor = userDbHelper.getWritableDatabase().rawQuery("select * from " + EnglishWordUserDbHelper.getDbTableWordbook() + " where " + WORD_INFO_ID + "=?",
						new String[] { "" + id });
			}
			if (cursor.moveToNext()) {
				book = new EnglishWordBookBean();
				setCursorToWordBookBean(cursor, book);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return book;
	}

	/**
	 * Reads the columns written by setWordBookToValues; the cursor must already be positioned on a
	 * row.
	 */
	private void setCursorToWordBookBean(Cursor cursor, EnglishWordBookBean book) {
		book.id = cursor.getInt(cursor.getColumnIndex("id"));
		book.name = cursor.getString(cursor.getColumnIndex("name"));
		book.img = cursor.getString(cursor.getColumnIndex("img"));
		book.version = cursor.getInt(cursor.getColumnIndex("version"));
		book.total = cursor.getInt(cursor.getColumnIndex("total"));
		book.ishot = cursor.getInt(cursor.getColumnIndex("ishot"));
		book.isjump = cursor.getInt(cursor.getColumnIndex("isjump"));
		book.url = cursor.getString(cursor.getColumnIndex("url"));
		book.bewrite = cursor.getString(cursor.getColumnIndex("bewrite"));
		book.isfast = cursor.getInt(cursor.getColumnIndex("isfast"));
	}

	/**
	 * Keeps at most one study-log row per word id and day. If none exists, it inserts one with
	 * islearn 1. An existing row for that day, for example one created by setEnglishWordTestLog,
	 * is left as it is. The key is the word id alone, without the type.
	 */
	public void setEnglishWordLearnLog(EnglishWordBean wordInfo, Date cdate) {
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				Cursor cursor = userDbHelper.getReadableDatabase().rawQuery(
						" select * from " + EnglishWordUserDbHelper.getDbTableStudylog() + " where id=? and logdate=? ",
						new String[] { "" + wordInfo.id, dateFormat.format(cdate) });
				if (cursor.moveToNext()) {
					cursor.close();
					return;
				}
				cursor.close();
				ContentValues values = new ContentValues();
				values.put("id", wordInfo.id);
				values.put("logdate", dateFormat.format(cdate));
				values.put("islearn", 1);
				userDbHelper.getWritableDatabase().insert(EnglishWordUserDbHelper.getDbTableStudylog(), null, values);
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * Records a test of the word on the given day. The day's errornum is read, raised by one if
	 * the answer was wrong, and written back together with istest 1; a new row is inserted when
	 * none exists. Example: stored errornum 2 and error true gives 3, while a first wrong answer
	 * on a new day gives 1.
	 */
	public void setEnglishWordTestLog(EnglishWordBean wordInfo, Date cdate, boolean error) {
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				Cursor cursor = userDbHelper.getReadableDatabase().rawQuery(
						" select * from " + EnglishWordUserDbHelper.getDbTableStudylog() + " where id=? and logdate=? ",
						new String[] { "" + wordInfo.id, dateFormat.format(cdate) });
				int errornum = 0;
				boolean exist = false;
				if (cursor.moveToNext()) {
					exist = true;
					errornum = cursor.getInt(cursor.getColumnIndex("errornum"));
				}
				cursor.close();
				if (error)
					errornum++;

				if (exist) {
					ContentValues values = new ContentValues();
					values.put("istest", 1);
					values.put("errornum", errornum);
					// Taking the same lock again inside the outer block is allowed because Java
					// monitors are reentrant.
					synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
						userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableStudylog(), values, " id=? and logdate=? ",
								new String[] { "" + wordInfo.id, dateFormat.format(cdate) });
					}
				} else {
					ContentValues values = new ContentValues();
					values.put("id", wordInfo.id);
					values.put("logdate", dateFormat.format(cdate));
					values.put("istest", 1);
					values.put("errornum", errornum);
					userDbHelper.getWritableDatabase().insert(EnglishWordUserDbHelper.getDbTableStudylog(), null, values);
				}
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * Counts the log rows for the day's key with islearn 1. Any failure returns 0.
	 */
	public int getLogLearnNumByDate(Date date) {
		int learnNum = 0;
		try {
			Cursor cursor = null;
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				cursor = userDbHelper.getReadableDatabase().rawQuery(
						" select count(*) learnnum from " + EnglishWordUserDbHelper.getDbTableStudylog() + " where islearn=1 and logdate=? ",
						new String[] { dateFormat.format(date) });
			}

			if (cursor.moveToNext()) {
				learnNum = cursor.getInt(cursor.getColumnIndex("learnnum"));
			}
			cursor.close();
		} catch (Exception e) {
		}
		return learnNum;
	}

	/**
	 * Counts the log rows for the day's key with istest 1. Any failure returns 0.
	 */
	public int getLogTestNumByDate(Date date) {
		int testNum = 0;
		try {
			Cursor cursor = null;
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				cursor = userDbHelper.getReadableDatabase().rawQuery(
						" select count(*) learnnum from " + EnglishWordUserDbHelper.getDbTableStudylog() + " where istest=1 and logdate=? ",
						new String[] { dateFormat.format(date) });
			}

			if (cursor.moveToNext()) {
				testNum = cursor.getInt(cursor.getColumnIndex("learnnum"));
			}
			cursor.close();
		} catch (Exception e) {
		}
		return testNum;
	}

	/**
	 * Sums errornum over the day's tested rows. Example: rows holding 1, 0 and 2 give 3. With no
	 * matching rows SUM yields NULL, which getInt reads as 0.
	 */
	public int getLogTestWrongCountByDate(Date date) {
		int testNum = 0;
		try {
			Cursor cursor = null;
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				cursor = userDbHelper.getReadableDatabase().rawQuery(
						" select sum(errornum) wrongnum from " + EnglishWordUserDbHelper.getDbTableStudylog() + " where istest=1 and logdate=? ",
						new String[] { dateFormat.format(date) });
			}
			if (cursor.moveToNext()) {
				testNum = cursor.getInt(cursor.getColumnIndex("wrongnum"));
			}
			cursor.close();
		} catch (Exception e) {
		}
		return testNum;
	}

	// 学习时间记录
	public void addLogLearnTime(Date cdate, long time) {
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				Cursor cursor = userDbHelper.getReadableDatabase().rawQuery(
						" select * from " + EnglishWordUserDbHelper.getDbTableStudytime() + " where logdate=? ",
						new String[] { dateFormat.format(cdate) });
				boolean exist = false;
				int studySeconds = 0;
				if (cursor.moveToNext()) {
					exist = true;
					studySeconds = cursor.getInt(cursor.getColumnIndex("studyseconds"));
				}
				cursor.close();
				// The previous total is read as an int, so the new sum is kept as a long before it
				// is stored.
				long totalSeconds = time + studySeconds;

				ContentValues values = new ContentValues();
				if (exist) {
					values.put("studyseconds", totalSeconds);
					synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
						userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableStudytime(), values, " logdate=? ",
								new String[] { dateFormat.format(cdate) });
					}
				} else {
					values.put("logdate", dateFormat.format(cdate));
					values.put("studyseconds", totalSeconds);
					values.put("studyhours", "");
					synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
						userDbHelper.getWritableDatabase().insert(EnglishWordUserDbHelper.getDbTableStudytime(), null, values);
					}
				}
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * studyhours is a list in which each entry ends with a comma. A new value is appended only if
	 * the stored text does not already contain it. Example: empty plus "9" gives "9,", and then
	 * adding "10" gives "9,10,".
	 */
	public void addLogLearnHour(Date cdate, String hoursStr) {
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				Cursor cursor = userDbHelper.getReadableDatabase().rawQuery(
						" select * from " + EnglishWordUserDbHelper.getDbTableStudytime() + " where logdate=? ",
						new String[] { dateFormat.format(cdate) });
				boolean exist = false;
				String existHoursStr = "";
				if (cursor.moveToNext()) {
					exist = true;
					existHoursStr = cursor.getString(cursor.getColumnIndex("studyhours"));
				}
				cursor.close();
				if (TextUtils.isEmpty(existHoursStr))
					existHoursStr = hoursStr + ",";
				else if (!existHoursStr.contains(hoursStr))
					existHoursStr = existHoursStr + hoursStr + ",";

				ContentValues values = new ContentValues();
				if (exist) {
					values.put("studyhours", existHoursStr);
					synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
						userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableStudytime(), values, " logdate=? ",
								new String[] { dateFormat.format(cdate) });
					}
				} else {
					values.put("logdate", dateFormat.format(cdate));
					// A row created here starts with 0 study seconds, so a later addLogLearnTime
					// for the same day adds to that total.
					values.put("studyseconds", 0);
					values.put("studyhours", existHoursStr);
					synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
						userDbHelper.getWritableDatabase().insert(EnglishWordUserDbHelper.getDbTableStudytime(), null, values);
					}
				}
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * Fills a summary bean for one day: the day key, the learned, tested and wrong counts (stored
	 * as strings), and the study hours and seconds text from the study-time row. When no
	 * study-time row exists, hours and times keep the bean's initial values. The count helpers
	 * take the lock on their own, outside this method's lock holds.
	 */
	public EnglishWordStudyLogBean getEnglishWordLearnLogInfo(Date date) {
		EnglishWordStudyLogBean returnData = new EnglishWordStudyLogBean();
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				returnData.days = dateFormat.format(date);
			}
			returnData.ens = getLogLearnNumByDate(date) + "";
			returnData.tests = getLogTestNumByDate(date) + "";
			returnData.errors = getLogTestWrongCountByDate(date) + "";

			Cursor cursor = null;
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				cursor = userDbHelper.getReadableDatabase().rawQuery(
						" select * from " + EnglishWordUserDbHelper.getDbTableStudytime() + " where logdate=? ",
						new String[] { dateFormat.format(date) });
			}
			if (cursor.moveToNext()) {
				returnData.hours = cursor.getString(cursor.getColumnIndex("studyhours"));
				returnData.times = cursor.getString(cursor.getColumnIndex("studyseconds"));
			}
			cursor.close();
		} catch (Exception e) {
			printDBErrorStr(e);
		}
		return returnData;
	}

	// 删除某一天的学习情况
	public void clearStudayLogInfo(Date date) {
		// Removes the day's study-time row and its study-log rows within one hold of the lock.
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				userDbHelper.getWritableDatabase().delete(EnglishWordUserDbHelper.getDbTableStudytime(), " logdate=? ", new String[] { dateFormat.format(date) });
				userDbHelper.getWritableDatabase().delete(EnglishWordUserDbHelper.getDbTableStudylog(), " logdate=? ",
						new String[] { dateFormat.format(date) });
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	public ArrayList<String> getLogDateList() {
		// Lists the distinct log days, leaving out today's key. No order is requested, so the
		// order is whatever SQLite returns.
		ArrayList<String> dateStrList = new ArrayList<String>();
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				Cursor cursor = userDbHelper.getReadableDatabase().rawQuery(
						" select distinct logdate from " + EnglishWordUserDbHelper.getDbTableStudylog() + " where logdate not in (?) ",
						new String[] { dateFormat.format(new Date()) });
				while (cursor.moveToNext()) {
					dateStrList.add(cursor.getString(cursor.getColumnIndex("logdate")));
				}
				cursor.close();
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
		return dateStrList;
	}

	/**
	 * Reads the first row of the flash settings table. It returns null when the table is empty or
	 * the read fails.
	 */
	public EnglishFlashSetting getFlashLearnSetting() {
		EnglishFlashSetting returnData = null;
		try {
			Cursor cursor = null;
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				cursor = userDbHelper.getReadableDatabase().rawQuery(" select * from " + EnglishWordUserDbHelper.getDbTableFlashSetting(), null);
			}
			if (cursor.moveToNext()) {
				returnData = new EnglishFlashSetting();
				returnData.isauto = cursor.getInt(cursor.getColumnIndex("isauto"));
				returnData.duration = cursor.getInt(cursor.getColumnIndex("duration"));
			}
			cursor.close();
		} catch (Exception e) {
			printDBErrorStr(e);
		}
		return returnData;
	}

	/**
	 * Keeps the flash settings table at one row: all rows are deleted and the model's values are
	 * inserted, under a single lock hold.
	 */
	public void setFlashLearnSetting(EnglishFlashSetting model) {
		if (model == null)
			return;
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				userDbHelper.getWritableDatabase().delete(EnglishWordUserDbHelper.getDbTableFlashSetting(), null, null);

				ContentValues values = new ContentValues();
				values.put("isauto", model.isauto);
				values.put("duration", model.duration);
				userDbHelper.getWritableDatabase().insert(EnglishWordUserDbHelper.getDbTableFlashSetting(), null, values);
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * Records that the word has been shown in flash review, stamped with the current time. The
	 * delete by wtype and wid comes first, so each word keeps at most one flash row.
	 */
	public void setFlashLearnInfo(EnglishWordBean wordModel) {
		if (wordModel == null)
			return;
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				userDbHelper.getWritableDatabase().delete(EnglishWordUserDbHelper.getDbTableFlash(), " wtype=? and wid=? ",
						new String[] { wordModel.type + "", wordModel.id + "" });

				ContentValues values = new ContentValues();
				values.put("wid", wordModel.id);
				values.put("wtype", wordModel.type);
				values.put("ftime", System.currentTimeMillis());
				userDbHelper.getWritableDatabase().insert(EnglishWordUserDbHelper.getDbTableFlash(), null, values);
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * For favourites, the flash state lives in the favourites table's ftime column instead of a
	 * separate table; a nonzero stamp marks the word as shown.
	 */
	public void setCollectionFlashLearnInfo(EnglishWordBean wordModel) {
		if (wordModel == null)
			return;
		ContentValues values = new ContentValues();
		values.put("ftime", System.currentTimeMillis());
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableCollection(), values,
						" wid=? and type=? ",
						new String[] { "" + wordModel.id, "" + wordModel.type });
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * Counts the flash rows of the book type, that is, words already shown in flash review. It
	 * returns 0 on failure.
	 */
	public int getFlashLearnWordCount(int bookType) {
		int learnNum = 0;
		try {
			Cursor cursor = null;
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				cursor = userDbHelper.getReadableDatabase().rawQuery(
						" select count(*) learnnum from " + EnglishWordUserDbHelper.getDbTableFlash() + " where wtype=? ",
						new String[] { bookType + "" });
			}
			if (cursor.moveToNext()) {
				learnNum = cursor.getInt(cursor.getColumnIndex("learnnum"));
			}
			cursor.close();
		} catch (Exception e) {
			printDBErrorStr(e);
		}
		return learnNum;
	}

	/**
	 * Counts favourites with a nonzero ftime, across all types for BOOK_TYPE_ALL or for one type
	 * otherwise. It returns 0 on failure.
	 */
	public int getCollectionFlashLearnWordCount(int bookType) {
		int learnNum = 0;
		try {
			Cursor cursor = null;
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				if (bookType == EnglishWordBookBean.BOOK_TYPE_ALL)
					cursor = userDbHelper.getReadableDatabase().rawQuery(
							" select count(*) learnnum from " + EnglishWordUserDbHelper.getDbTableCollection() + " where ftime>0 ", null);
				else
					cursor = userDbHelper.getReadableDatabase().rawQuery(
							" select count(*) learnnum from " + EnglishWordUserDbHelper.getDbTableCollection() + " where type=? and ftime>0 ",
							new String[] { bookType + "" });
			}
			if (cursor.moveToNext()) {
				learnNum = cursor.getInt(cursor.getColumnIndex("learnnum"));
			}
			cursor.close();
		} catch (Exception e) {
			printDBErrorStr(e);
		}
		return learnNum;
	}

	/**
	 * Returns the words of the type that have no flash row, found with a left join whose wid is
	 * null, in random order. It returns an empty list rather than null when there are none or on
	 * error.
	 */
	public ArrayList<EnglishWordBean> getFlashWordList(int bookType) {
		ArrayList<EnglishWordBean> returnData = new ArrayList<EnglishWordBean>();
		try {
			Cursor cursor = null;
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {

				cursor = userDbHelper.getReadableDatabase().rawQuery(
						" select " + EnglishWordUserDbHelper.getDbTableWordinfo() + ".* " + " from " + EnglishWordUserDbHelper.getDbTableWordinfo() + " left join "
								+ EnglishWordUserDbHelper.getDbTableFlash() + " on " + EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + "="
								+ EnglishWordUserDbHelper.getDbTableFlash() + ".wtype and "
								+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_ID + "=" + EnglishWordUserDbHelper.getDbTableFlash() + ".wid  where "
								+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + "=? and "
								+ EnglishWordUserDbHelper.getDbTableFlash() + ".wid is null order by RANDOM() ",
						new String[] { bookType + "" });
			}
			while (cursor.moveToNext()) {
				EnglishWordBean model = new EnglishWordBean();
				setCursorInfoToWordBean(model, cursor);
				returnData.add(model);
			}
			cursor.close();
		} catch (Exception e) {
			printDBErrorStr(e);
		}
		return returnData;
	}

	/**
	 * Returns favourites whose ftime is still 0 together with their word rows, in random order,
	 * across all types for BOOK_TYPE_ALL or for one type otherwise. It returns an empty list when
	 * there are none.
	 */
	public ArrayList<EnglishWordBean> getCollectionFlashWordList(int bookType) {
		ArrayList<EnglishWordBean> returnData = new ArrayList<EnglishWordBean>();
		try {
			Cursor cursor = null;
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				if (bookType == EnglishWordBookBean.BOOK_TYPE_ALL)
					cursor = userDbHelper.getReadableDatabase().rawQuery(
							" select " + EnglishWordUserDbHelper.getDbTableWordinfo() + ".* " + " from " + EnglishWordUserDbHelper.getDbTableWordinfo() + " , "
									+ EnglishWordUserDbHelper.getDbTableCollection() + " where " + EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + "="
									+ EnglishWordUserDbHelper.getDbTableCollection() + ".type and "
									+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_ID + "=" + EnglishWordUserDbHelper.getDbTableCollection() + ".wid  and "
									+ EnglishWordUserDbHelper.getDbTableCollection() + ".ftime=0  order by RANDOM() ", null);
				else
					cursor = userDbHelper.getReadableDatabase().rawQuery(
							" select " + EnglishWordUserDbHelper.getDbTableWordinfo() + ".* " + " from " + EnglishWordUserDbHelper.getDbTableWordinfo() + " , "
									+ EnglishWordUserDbHelper.getDbTableCollection() + " where " + EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + "="
									+ EnglishWordUserDbHelper.getDbTableCollection() + ".type and "
									+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_ID + "=" + EnglishWordUserDbHelper.getDbTableCollection() + ".wid  and "
									+ EnglishWordUserDbHelper.getDbTableWordinfo() + "." + WORD_INFO_TYPE + "=? and "
									+ EnglishWordUserDbHelper.getDbTableCollection() + ".ftime=0  order by RANDOM() ",
									new String[] { bookType + "" });
			}
			while (cursor.moveToNext()) {
				EnglishWordBean model = new EnglishWordBean();
				setCursorInfoToWordBean(model, cursor);
				returnData.add(model);
			}
			cursor.close();
		} catch (Exception e) {
			printDBErrorStr(e);
		}
		return returnData;
	}

	/**
	 * Deleting the type's flash rows makes all of its words appear again in getFlashWordList,
	 * which starts a new review round.
	 */
	public void deleteWordFlashInfo(int bookType) {
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				userDbHelper.getWritableDatabase().delete(EnglishWordUserDbHelper.getDbTableFlash(), " wtype=? ",
						new String[] { "" + bookType });
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

	/**
	 * Setting ftime back to 0 makes the affected favourites appear again in
	 * getCollectionFlashWordList and no longer count in getCollectionFlashLearnWordCount.
	 */
	public void deleteCollectionWordFlashInfo(int bookType) {
		ContentValues values = new ContentValues();
		values.put("ftime", 0);
		try {
			synchronized (UserDbUtil.OPERATE_LOCK_OBJ) {
				if (bookType == EnglishWordBookBean.BOOK_TYPE_ALL)
					userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableCollection(), values, null, null);
				else
					userDbHelper.getWritableDatabase().update(EnglishWordUserDbHelper.getDbTableCollection(), values, " type=? ",
							new String[] { "" + bookType });
			}
		} catch (Exception e) {
			printDBErrorStr(e);
		}
	}

}
