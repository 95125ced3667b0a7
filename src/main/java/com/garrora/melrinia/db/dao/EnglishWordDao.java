/*
 * Gives one shared object for reading and writing a per-book SQLite database opened through
 * EnglishBookDbHelper. The database holds word rows, a plan table, a wordbook table, a per-day
 * study log and a per-day study-time table. Callers get the object through getInstance, which also
 * points it at the requested database name and user, so each call site passes the identifiers it
 * wants. Word progress lives in a state column: markLearned sets 1 and stamps tday, markTested
 * sets 2, and resetType sets 0, so queries use state>0 for learned and state>1 for tested. Days
 * are stored as yyyyMMdd strings from the shared dateFormat, so matching a day is plain string
 * equality.
 */
package com.garrora.melrinia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garrora.melrinia.bean.EnglishDayModel;
import com.garrora.melrinia.bean.EnglishWordBean;
import com.garrora.melrinia.bean.EnglishWordBookBean;
import com.garrora.melrinia.bean.EnglishWordStudyLogBean;
import com.garrora.melrinia.db.dbhelper.EnglishBookDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Holds one EnglishBookDbHelper at a time and replaces it whenever a different database name or
 * user is requested, so every query runs against the most recently requested database.
 */
public class EnglishWordDao {

	/**
	 * Lazily created singleton shared by every caller; getInstance is the only place that assigns
	 * it.
	 */
	private static EnglishWordDao instance = null;
	private static Object lock = new Object();

	/**
	 * On the first call the instance is built inside the lock, with a second null check so two
	 * racing threads cannot both construct one. Each later call only forwards db_name and
	 * user_info to switchDatabase, and its context argument is not used.
	 */
	public static EnglishWordDao getInstance(Context context, String db_name, String user_info) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new EnglishWordDao(context, db_name, user_info);
				}
			}
		}
		// Also runs straight after construction, where it does nothing because the fields already
		// equal the arguments.
		instance.switchDatabase(db_name, user_info);
		return instance;
	}

	/**
	 * Day keys are eight digits, year first, so string order matches day order; Locale.US keeps
	 * the digits ASCII whatever the device locale is.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",Locale.US);
	private Context appContext;

	private EnglishWordDao(Context context, String db_name, String user_info) {
		// The application context is kept, so the long-lived singleton does not hold on to the
		// caller's activity or other short-lived context.
		appContext = context.getApplicationContext();
		dbHelper = new EnglishBookDbHelper(appContext, db_name, user_info);
		dbName = db_name;
		dbUser = user_info;
	}

	private String dbName;
	private String dbUser;

	/**
	 * TextUtils.equals treats two nulls as equal and tolerates null on either side, so repeated
	 * calls with the same pair do nothing. Only a change in either value opens a new helper.
	 */
	public void switchDatabase(String db_name, String user_info) {
		if (!TextUtils.equals(db_name, dbName) || !TextUtils.equals(user_info, dbUser)) {
			dbName = db_name;
			dbUser = user_info;
			if (dbHelper != null) {
				// The old helper is closed before it is replaced so its open database connection
				// is released.
				dbHelper.close();
				dbHelper = null;
			}
			dbHelper = new EnglishBookDbHelper(appContext, db_name, user_info);
		}
	}

	private EnglishBookDbHelper dbHelper = null;

	/**
	 * Promotes a word to state 1 only if it is still unlearned. The lookup first checks whether
	 * the row already has state>0, and a null word or a missing table leaves the database
	 * untouched.
	 */
	public void markLearned(EnglishWordBean currentWordModel) {
		if (currentWordModel != null) {
			if (isTableExists()) {
				Cursor cursor = dbHelper
						.getReadableDatabase()
						.rawQuery(
								"select * from " + EnglishBookDbHelper.getBookEnglishName() + " where id=? and type=? and state >0 ",
								new String[] { "" + currentWordModel.id, "" + currentWordModel.type });
				// Leaving here keeps the first learning day in tday and stops a tested word (state
				// 2) from being set back to 1.
				if (cursor.moveToFirst()) {
					cursor.close();
					return;
				}
				cursor.close();
				ContentValues values = new ContentValues();
				values.put("state", 1);
				// tday is the day key that countLearnedOnDate, getWordsLearnedOnDate,
				// countLearnDays and getDayModels group and filter by.
				values.put("tday", dateFormat.format(new Date()));
				values.put("utime", System.currentTimeMillis());
				dbHelper.getWritableDatabase().update(EnglishBookDbHelper.getBookEnglishName(), values, "id=? and type=? ",
						new String[] { "" + currentWordModel.id, "" + currentWordModel.type });
			}
		}
	}

	/**
	 * Sets state 2 whatever the current state is and leaves tday alone, so a tested word keeps
	 * being counted under the day it was learned.
	 */
	public void markTested(EnglishWordBean currentWordModel) {
		if (currentWordModel != null) {
			if (isTableExists()) {
				ContentValues values = new ContentValues();
				values.put("state", 2);
				values.put("utime", System.currentTimeMillis());
				dbHelper.getWritableDatabase().update(EnglishBookDbHelper.getBookEnglishName(), values, "id=? and type=? ",
						new String[] { "" + currentWordModel.id, "" + currentWordModel.type });
			}
		}
	}

	/**
	 * Writes the bean's iscoll value as given; getCollectedWords later selects rows whose iscoll
	 * is greater than 0.
	 */
	public void updateCollect(EnglishWordBean word) {
		if (word != null) {
			if (isTableExists()) {
				ContentValues values = new ContentValues();
				values.put("iscoll", word.iscoll);
				dbHelper.getWritableDatabase().update(EnglishBookDbHelper.getBookEnglishName(), values, "id=? and type=? ",
						new String[] { "" + word.id, "" + word.type });
			}
		}
	}

	/**
	 * Counts learned and tested words together, because both state 1 and state 2 pass state>0.
	 */
	public int countLearned(int type) {
		if (isTableExists()) {
			Cursor cursor = dbHelper
					.getReadableDatabase()
					.rawQuery(
							"select count(*) learnnum from " + EnglishBookDbHelper.getBookEnglishName()
									+ " where  type=? and state >0 ",
							new String[] { "" + type });
			int learnnum = 0;
			if (cursor.moveToFirst()) {
				// count(*) always yields exactly one row; the alias learnnum is how the column is
				// found.
				learnnum = cursor.getInt(cursor.getColumnIndex("learnnum"));
			}
			cursor.close();
			return learnnum;
		}
		return 0;
	}

	/**
	 * Filters on tday alone with no state condition, unlike getWordsLearnedOnDate and
	 * countTestedOnDate.
	 */
	public int countLearnedOnDate(int type, Date date) {
		if (isTableExists()) {
			Cursor cursor = dbHelper
					.getReadableDatabase()
					.rawQuery(
							"select count(*) learnnum from " + EnglishBookDbHelper.getBookEnglishName()
									+ " where type=? and tday=? ",
							new String[] { "" + type, dateFormat.format(date) });
			int learnnum = 0;
			if (cursor.moveToFirst()) {
				learnnum = cursor.getInt(cursor.getColumnIndex("learnnum"));
			}
			cursor.close();
			return learnnum;
		}
		return 0;
	}

	/**
	 * Returns null only when the word table is missing; if the table exists but nothing matches,
	 * it returns an empty list, unlike getWordsPage and getCollectedWords.
	 */
	public ArrayList<EnglishWordBean> getWordsLearnedOnDate(int type, Date date) {
		if (isTableExists()) {
			ArrayList<EnglishWordBean> ewords = new ArrayList<EnglishWordBean>();
			Cursor cursor = dbHelper
					.getReadableDatabase()
					.rawQuery(
							"select * from " + EnglishBookDbHelper.getBookEnglishName()
									+ " where type=? and tday=?  and state>0 ",
							new String[] { "" + type, dateFormat.format(date) });
			// Copies every column of a word row into a new bean, the same mapping used by
			// getWordsPage and getCollectedWords.
			while (cursor.moveToNext()) {
				EnglishWordBean word = new EnglishWordBean();
				word.id = cursor.getInt(cursor.getColumnIndex("id"));
				word.type = cursor.getInt(cursor.getColumnIndex("type"));

				word.name = cursor.getString(cursor.getColumnIndex("name"));
				word.phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));

				word.meaning = cursor.getString(cursor.getColumnIndex("meaning"));
				word.example = cursor.getString(cursor.getColumnIndex("example"));
				word.translate = cursor.getString(cursor.getColumnIndex("translate"));

				word.extra = cursor.getString(cursor.getColumnIndex("extra"));
				word.level = cursor.getString(cursor.getColumnIndex("level"));
				word.sort = cursor.getString(cursor.getColumnIndex("sort"));

				word.alif = cursor.getString(cursor.getColumnIndex("alif"));
				word.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
				word.extra2 = cursor.getString(cursor.getColumnIndex("extra2"));

				word.state = cursor.getInt(cursor.getColumnIndex("state"));
				word.iscoll = cursor.getInt(cursor.getColumnIndex("iscoll"));
				word.tday = cursor.getString(cursor.getColumnIndex("tday"));
				word.ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
				word.utime = cursor.getLong(cursor.getColumnIndex("utime"));
				ewords.add(word);
			}
			cursor.close();
			return ewords;
		}
		return null;
	}

	/**
	 * Only state 2 rows pass state>1, so this counts tested words.
	 */
	public int countTested(int type) {
		if (isTableExists()) {
			Cursor cursor = dbHelper
					.getReadableDatabase()
					.rawQuery(
							"select count(*) learnnum from " + EnglishBookDbHelper.getBookEnglishName()
									+ " where  type=?  and state>1 ",
							new String[] { "" + type });
			int learnnum = 0;
			if (cursor.moveToFirst()) {
				learnnum = cursor.getInt(cursor.getColumnIndex("learnnum"));
			}
			cursor.close();
			return learnnum;
		}
		return 0;
	}

	/**
	 * Counts words tested whose learning day (tday) is the given date, because markTested never
	 * updates tday.
	 */
	public int countTestedOnDate(int type, Date date) {
		if (isTableExists()) {
			Cursor cursor = dbHelper
					.getReadableDatabase()
					.rawQuery(
							"select count(*) learnnum from " + EnglishBookDbHelper.getBookEnglishName()
									+ " where  type=? and tday=? and state>1 ",
							new String[] { "" + type, dateFormat.format(date) });
			int learnnum = 0;
			if (cursor.moveToFirst()) {
				learnnum = cursor.getInt(cursor.getColumnIndex("learnnum"));
			}
			cursor.close();
			return learnnum;
		}
		return 0;
	}

	/**
	 * Counts distinct learning days. For example, learned words stamped with two different day
	 * keys give 2, however many words each day holds.
	 */
	public int countLearnDays(int type) {
		if (isTableExists()) {
			Cursor cursor = dbHelper
					.getReadableDatabase()
					.rawQuery(
							"select count(distinct tday) learnnum from " + EnglishBookDbHelper.getBookEnglishName()
									+ " where type=? and state>0 ",
							new String[] { "" + type });
			int learnnum = 0;
			if (cursor.moveToFirst()) {
				learnnum = cursor.getInt(cursor.getColumnIndex("learnnum"));
			}
			cursor.close();
			return learnnum;
		}
		return 0;
	}

	/**
	 * Clears progress for every word of the type: state, tday and both timestamps go to 0 while
	 * iscoll is kept. The type's plan row is then deleted.
	 */
	public void resetType(int type) {
		if (isTableExists()) {
			ContentValues values = new ContentValues();
			values.put("utime", 0);
			values.put("ctime", 0);
			values.put("state", 0);
			values.put("tday", 0);
			dbHelper.getWritableDatabase().update(EnglishBookDbHelper.getBookEnglishName(), values, "type=?", new String[] { "" + type });
			// Removing the plan row makes getPlanEnd return null for this type until setPlanEnd is
			// called again.
			dbHelper.getWritableDatabase().delete(EnglishBookDbHelper.getPlanInfoTable(), " type=? ", new String[] { "" + type });
		}
	}

	/**
	 * Builds one model per learning day. Grouping by tday and state gives up to two rows per day,
	 * one for state 1 and one for state 2, and the LinkedHashMap merges them in cursor order.
	 * Example: a day with 5 rows in state 1 and 3 in state 2 ends with num 8 and tnum 3. A missing
	 * table gives an empty list.
	 */
	public ArrayList<EnglishDayModel> getDayModels(int type) {
		ArrayList<EnglishDayModel> models = new ArrayList<EnglishDayModel>();
		if (isTableExists()) {
			LinkedHashMap<String, EnglishDayModel> map = new LinkedHashMap<String, EnglishDayModel>();
			Cursor cursor = dbHelper
					.getReadableDatabase()
					.rawQuery(
							"select tday, state,count(state) statenum from " + EnglishBookDbHelper.getBookEnglishName()
									+ " where type=? and state>0 group by tday,state ",
							new String[] { "" + type });
			while (cursor.moveToNext()) {
				String day = cursor.getString(cursor.getColumnIndex("tday"));
				int statenum = cursor.getInt(cursor.getColumnIndex("statenum"));
				int state = cursor.getInt(cursor.getColumnIndex("state"));
				if (!map.containsKey(day)) {
					EnglishDayModel model = new EnglishDayModel();
					model.date = day;
					model.type = type;
					map.put(day, model);
				}
				// num sums both states, so it is every word learned that day, tested or not.
				map.get(day).num += statenum;
				if (state == 2) { // 已经测验过
					map.get(day).tnum += statenum;
				}
			}
			cursor.close();
			// The list keeps the order in which days first appear in the query result.
			models.addAll(map.values());
		}
		return models;
	}

	/**
	 * Reads planend from the first plan row for the type and parses it back into a Date. A missing
	 * row, an empty value or an unparseable string all give null.
	 */
	public Date getPlanEnd(int type) {
		String dateStr = null;
        Cursor cursor = dbHelper
                .getReadableDatabase()
                .rawQuery(
                        " select * from "
                                + EnglishBookDbHelper.getPlanInfoTable() + " where type=? ",
                        new String[] { "" + type });
        if (cursor.moveToFirst()) {
            dateStr = cursor.getString(cursor.getColumnIndex("planend"));
        }
        cursor.close();
        Date date = null;
		if (!TextUtils.isEmpty(dateStr)) {
			try {
				// Any parse failure is caught and leaves date as null.
				date = dateFormat.parse(dateStr);
			} catch (Exception e) {
			}
		}
		return date;
	}

	/**
	 * The delete before the insert keeps at most one plan row per type. A null planend leaves the
	 * current plan as it is, and insertOrThrow passes any insert error on to the caller.
	 */
	public void setPlanEnd(int type, Date planend) {
		if (planend != null) {
			dbHelper.getWritableDatabase()
					.delete(EnglishBookDbHelper.getPlanInfoTable(), " type=? ", new String[] { "" + type });
			ContentValues values = new ContentValues();
			values.put("planend", dateFormat.format(planend));
			values.put("type", type);
			dbHelper.getWritableDatabase().insertOrThrow(EnglishBookDbHelper.getPlanInfoTable(), null, values);
		}
	}

	/**
	 * Counts every word row of the type, whatever its state, which gives the total that the
	 * learned and tested counts are set against.
	 */
	public int countTotal(int type) {
		if (isTableExists()) {
			Cursor cursor = dbHelper.getReadableDatabase().rawQuery(" select count(*) totalnum from " + EnglishBookDbHelper.getBookEnglishName()+" where type=? ",
					new String[] { "" + type });
			int learnnum = 0;
			if (cursor.moveToFirst()) {
				learnnum = cursor.getInt(cursor.getColumnIndex("totalnum"));
			}
			cursor.close();
			return learnnum;
		}
		return 0;
	}

	/**
	 * Looks up the word table's name in sqlite_master; a count of 0 means the table is absent.
	 * Every word-table method calls this first, so each of them costs one extra query.
	 */
	private boolean isTableExists() {
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				" SELECT count(*) tbnum FROM sqlite_master WHERE type=? AND name=?",
				new String[] { "table", EnglishBookDbHelper.getBookEnglishName() });
		int tbnum = 0;
		if (cursor.moveToNext()) {
			tbnum = cursor.getInt(cursor.getColumnIndex("tbnum"));
		}
		cursor.close();
		return tbnum != 0;
	}

	/**
	 * LIMIT ?, ? takes an offset and then a row count, so page is a row offset, not a page number.
	 * Example: page=40 and pagesize=20 return the 41st to 60th words of the type by ascending id.
	 */
	public ArrayList<EnglishWordBean> getWordsPage(int type, int page, int pagesize) {
		ArrayList<EnglishWordBean> ewords = new ArrayList<EnglishWordBean>();
		if (isTableExists()) {
			Cursor cursor = dbHelper
					.getReadableDatabase()
					.rawQuery(
							"select * from " + EnglishBookDbHelper.getBookEnglishName() + " where type=? order by id asc limit ? , ? ",
							new String[] { "" + type, "" + page, "" + pagesize });
			while (cursor.moveToNext()) {
				EnglishWordBean word = new EnglishWordBean();
				word.id = cursor.getInt(cursor.getColumnIndex("id"));
				word.type = cursor.getInt(cursor.getColumnIndex("type"));

				word.name = cursor.getString(cursor.getColumnIndex("name"));
				word.phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));

				word.meaning = cursor.getString(cursor.getColumnIndex("meaning"));
				word.example = cursor.getString(cursor.getColumnIndex("example"));
				word.translate = cursor.getString(cursor.getColumnIndex("translate"));

				word.extra = cursor.getString(cursor.getColumnIndex("extra"));
				word.level = cursor.getString(cursor.getColumnIndex("level"));
				word.sort = cursor.getString(cursor.getColumnIndex("sort"));

				word.alif = cursor.getString(cursor.getColumnIndex("alif"));
				word.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
				word.extra2 = cursor.getString(cursor.getColumnIndex("extra2"));

				word.state = cursor.getInt(cursor.getColumnIndex("state"));
				word.iscoll = cursor.getInt(cursor.getColumnIndex("iscoll"));
				word.tday = cursor.getString(cursor.getColumnIndex("tday"));
				word.ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
				word.utime = cursor.getLong(cursor.getColumnIndex("utime"));
				ewords.add(word);
			}
			cursor.close();
		}
		// An empty result, or a missing table, is returned as null instead of an empty list, so
		// callers must check for null.
		return ewords.size() == 0 ? null : ewords;
	}

	/**
	 * Returns the words of the type whose iscoll is above 0, with no ORDER BY, or null when there
	 * are none.
	 */
	public ArrayList<EnglishWordBean> getCollectedWords(int type) {
		ArrayList<EnglishWordBean> ewords = new ArrayList<EnglishWordBean>();
		if (isTableExists()) {
			Cursor cursor = dbHelper
					.getReadableDatabase()
					.rawQuery(
							"select * from " + EnglishBookDbHelper.getBookEnglishName() + " where type=? and iscoll >0 ",
							new String[] { "" + type });
			while (cursor.moveToNext()) {
				EnglishWordBean word = new EnglishWordBean();
				word.id = cursor.getInt(cursor.getColumnIndex("id"));
				word.type = cursor.getInt(cursor.getColumnIndex("type"));

				word.name = cursor.getString(cursor.getColumnIndex("name"));
				word.phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));

				word.meaning = cursor.getString(cursor.getColumnIndex("meaning"));
				word.example = cursor.getString(cursor.getColumnIndex("example"));
				word.translate = cursor.getString(cursor.getColumnIndex("translate"));

				word.extra = cursor.getString(cursor.getColumnIndex("extra"));
				word.level = cursor.getString(cursor.getColumnIndex("level"));
				word.sort = cursor.getString(cursor.getColumnIndex("sort"));

				word.alif = cursor.getString(cursor.getColumnIndex("alif"));
				word.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
				word.extra2 = cursor.getString(cursor.getColumnIndex("extra2"));

				word.state = cursor.getInt(cursor.getColumnIndex("state"));
				word.iscoll = cursor.getInt(cursor.getColumnIndex("iscoll"));
				word.tday = cursor.getString(cursor.getColumnIndex("tday"));
				word.ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
				word.utime = cursor.getLong(cursor.getColumnIndex("utime"));
				ewords.add(word);
			}
			cursor.close();
		}
		return ewords.size() == 0 ? null : ewords;
	}

	/**
	 * Runs each statement in order inside one transaction. A statement that throws is printed and
	 * skipped, and the transaction is still marked successful, so the remaining statements are
	 * committed together.
	 */
	public void execBatchSql(ArrayList<String> sqls, int type) {
		if (sqls == null || sqls.size() == 0) {
			return;
		}
		dbHelper.getWritableDatabase().beginTransaction();
		for (String sql : sqls) {
			try {
				dbHelper.getWritableDatabase().execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dbHelper.getWritableDatabase().setTransactionSuccessful();
		dbHelper.getWritableDatabase().endTransaction();
	}

	/**
	 * Replaces the wordbook row with this id by deleting and then inserting inside one
	 * transaction. If either step throws, setTransactionSuccessful is skipped and endTransaction
	 * rolls back, so the old row stays.
	 */
	public void saveWordBook(EnglishWordBookBean info) {
		if (info != null) {
			dbHelper.getWritableDatabase().beginTransaction();
			try {
				dbHelper.getWritableDatabase()
						.delete(EnglishBookDbHelper.getWordbookTable(), " id=? ", new String[] { "" + info.id });
				ContentValues values = new ContentValues();
				values.put("id", info.id);
				values.put("name", info.name);
				values.put("img", info.img);
				values.put("version", info.version);
				values.put("total", info.total);
				dbHelper.getWritableDatabase().insert(EnglishBookDbHelper.getWordbookTable(), null, values);
				dbHelper.getWritableDatabase().setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Outside the try so the transaction is always ended, whether it commits or rolls
			// back.
			dbHelper.getWritableDatabase().endTransaction();
		}
	}

	/**
	 * Lists every stored wordbook, or returns null when the table has no rows.
	 */
	public ArrayList<EnglishWordBookBean> getWordBooks() {
		ArrayList<EnglishWordBookBean> books = new ArrayList<EnglishWordBookBean>();
		Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from " + EnglishBookDbHelper.getWordbookTable(), null);
		while (cursor.moveToNext()) {
			EnglishWordBookBean bean = new EnglishWordBookBean();
			bean.id = cursor.getInt(cursor.getColumnIndex("id"));
			bean.name = cursor.getString(cursor.getColumnIndex("name"));
			bean.img = cursor.getString(cursor.getColumnIndex("img"));
			bean.version = cursor.getInt(cursor.getColumnIndex("version"));
			bean.total = cursor.getInt(cursor.getColumnIndex("total"));
			books.add(bean);
		}
		cursor.close();
		return books.size() == 0 ? null : books;
	}

	/**
	 * The word type value is matched against the wordbook id column, so a book's id equals the
	 * type of its words. Returns null when no row matches.
	 */
	public EnglishWordBookBean getWordBook(int type) {
		EnglishWordBookBean bean = null;
		Cursor cursor = dbHelper.getWritableDatabase()
				.rawQuery("select * from " + EnglishBookDbHelper.getWordbookTable() + " where id=?", new String[] { "" + type });
		if (cursor.moveToNext()) {
			bean = new EnglishWordBookBean();
			bean.id = cursor.getInt(cursor.getColumnIndex("id"));
			bean.name = cursor.getString(cursor.getColumnIndex("name"));
			bean.img = cursor.getString(cursor.getColumnIndex("img"));
			bean.version = cursor.getInt(cursor.getColumnIndex("version"));
			bean.total = cursor.getInt(cursor.getColumnIndex("total"));
		}
		cursor.close();
		return bean;
	}

	/**
	 * Inserts a study-log row for this word and day with islearn=1, but only if none exists yet. A
	 * row that already exists, for example one created by updateTestRecord, is left unchanged.
	 */
	public void markStudied(EnglishWordBean currentWordModel, Date date) {
		Cursor cursor = dbHelper
				.getReadableDatabase()
				.rawQuery(" select * from " + EnglishBookDbHelper.getStudyLogTable() + " where id=? and logdate=? ",
						new String[] { "" + currentWordModel.id, dateFormat.format(date) });
		if (cursor.moveToNext()) {
			cursor.close();
		} else {
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("id", currentWordModel.id);
			values.put("logdate", dateFormat.format(date));
			values.put("islearn", 1);
			dbHelper.getWritableDatabase().insert(EnglishBookDbHelper.getStudyLogTable(), null, values);
		}
	}

	/**
	 * Reads the word's errornum for the day, adds 1 when the answer was wrong, then updates the
	 * row or inserts a new one with istest=1. Example: a stored errornum of 2 becomes 3 after a
	 * wrong answer and stays 2 after a right one.
	 */
	public void updateTestRecord(EnglishWordBean currentWordModel, Date date, boolean iswrong) {
		int errornum = 0;
		boolean isexist = false;

		Cursor cursor = dbHelper
				.getReadableDatabase()
				.rawQuery(" select * from " + EnglishBookDbHelper.getStudyLogTable() + " where id=? and logdate=? ",
						new String[] { "" + currentWordModel.id, dateFormat.format(date) });
		// With no row for this word and day, errornum starts at 0, so a first wrong answer inserts
		// 1.
		if (cursor.moveToNext()) {
			errornum = cursor.getInt(cursor.getColumnIndex("errornum"));
			isexist = true;
		}
		cursor.close();

		if (iswrong) {
			errornum += 1;
		}

		if (isexist) {
			ContentValues values = new ContentValues();
			values.put("istest", 1);
			values.put("errornum", errornum);
			dbHelper.getWritableDatabase().update(EnglishBookDbHelper.getStudyLogTable(), values, " id=? and logdate=? ",
					new String[] { "" + currentWordModel.id, dateFormat.format(date) });
		} else {
			ContentValues values = new ContentValues();
			values.put("id", currentWordModel.id);
			values.put("logdate", dateFormat.format(date));
			values.put("istest", 1);
			values.put("errornum", errornum);
			dbHelper.getWritableDatabase().insert(EnglishBookDbHelper.getStudyLogTable(), null, values);
		}
	}

	/**
	 * Counts study-log rows for the day across all word types, because the log is not filtered by
	 * type.
	 */
	public int countLearnedByDate(Date date) {
		int learnnum = 0;
		Cursor cursor = dbHelper
				.getReadableDatabase()
				.rawQuery(" select count(*) learnnum from " + EnglishBookDbHelper.getStudyLogTable() + " where islearn=1 and logdate=? ",
						new String[] { dateFormat.format(date) });
		if (cursor.moveToNext()) {
			learnnum = cursor.getInt(cursor.getColumnIndex("learnnum"));
		}
		cursor.close();
		return learnnum;
	}

	/**
	 * Counts words tested on the given day by log date, unlike countTestedOnDate, which goes by
	 * learning day.
	 */
	public int countTestedByDate(Date date) {
		int learnnum = 0;
		Cursor cursor = dbHelper
				.getReadableDatabase()
				.rawQuery(" select count(*) learnnum from " + EnglishBookDbHelper.getStudyLogTable() + " where istest=1 and logdate=? ",
						new String[] { dateFormat.format(date) });
		if (cursor.moveToNext()) {
			learnnum = cursor.getInt(cursor.getColumnIndex("learnnum"));
		}
		cursor.close();
		return learnnum;
	}

	/**
	 * Adds up the errors of the day's tested rows; for example, rows with errornum 1 and 2 give 3.
	 */
	public int countWrongByDate(Date date) {
		int wrongnum = 0;
		Cursor cursor = dbHelper.getReadableDatabase()
				.rawQuery(" select sum(errornum) wrongnum from " + EnglishBookDbHelper.getStudyLogTable() + " where istest=1 and logdate=? ",
						new String[] { dateFormat.format(date) });
		if (cursor.moveToNext()) {
			wrongnum = cursor.getInt(cursor.getColumnIndex("wrongnum"));
		}
		cursor.close();
		return wrongnum;
	}

	/**
	 * Adds time to the seconds already stored for the day. Example: 120 stored plus 30 saves 150.
	 * A new day row starts with an empty hours list so addStudyHour can fill it later.
	 */
	public void addStudySeconds(Date date, long time) {
		boolean isexist = false;
		Cursor cursor = dbHelper
				.getReadableDatabase()
				.rawQuery(" select * from " + EnglishBookDbHelper.getStudyTimeTable() + " where logdate=? ",
						new String[] { dateFormat.format(date) });
		int seconds = 0;
		if (cursor.moveToNext()) {
			isexist = true;
			seconds = cursor.getInt(cursor.getColumnIndex("studyseconds"));
		}
		cursor.close();
		time = seconds + time;
		ContentValues values = new ContentValues();
		if (isexist) {
			values.put("studyseconds", time);
			dbHelper.getWritableDatabase().update(EnglishBookDbHelper.getStudyTimeTable(), values, " logdate=? ",
					new String[] { dateFormat.format(date) });
		} else {
			values.put("logdate", dateFormat.format(date));
			values.put("studyseconds", time);
			values.put("studyhours", "");
			dbHelper.getWritableDatabase().insert(EnglishBookDbHelper.getStudyTimeTable(), null, values);
		}
	}

	/**
	 * Keeps a comma-terminated list of distinct hour values for the day and adds the hour only if
	 * it is not already present.
	 */
	public void addStudyHour(Date date, String hour) {
		boolean isexist = false;
		Cursor cursor = dbHelper
				.getReadableDatabase()
				.rawQuery(" select * from " + EnglishBookDbHelper.getStudyTimeTable() + " where logdate=? ",
						new String[] { dateFormat.format(date) });
		String studyhours = "";
		if (cursor.moveToNext()) {
			isexist = true;
			studyhours = cursor.getString(cursor.getColumnIndex("studyhours"));
		}
		cursor.close();
		// TextUtils.isEmpty also covers a null column value, so the list starts over with just
		// this hour.
		if (TextUtils.isEmpty(studyhours)) {
			studyhours = hour + ",";
		} else if (!("," + studyhours).contains("," + hour + ",")) {
			studyhours += hour + ",";
		}
		ContentValues values = new ContentValues();
		if (isexist) {
			values.put("studyhours", studyhours);
			dbHelper.getWritableDatabase().update(EnglishBookDbHelper.getStudyTimeTable(), values, " logdate=? ",
					new String[] { dateFormat.format(date) });
		} else {
			values.put("logdate", dateFormat.format(date));
			// A new row started from an hour gets 0 seconds, so addStudySeconds can later add to
			// it.
			values.put("studyseconds", 0);
			values.put("studyhours", studyhours);
			dbHelper.getWritableDatabase().insert(EnglishBookDbHelper.getStudyTimeTable(), null, values);
		}
	}

	/**
	 * Combines the day's learned, tested and wrong counts as strings with the hours list and
	 * seconds from the study-time row. hours and times keep the bean's defaults when that day has
	 * no time row.
	 */
	public EnglishWordStudyLogBean getStudyLog(Date date) {
		EnglishWordStudyLogBean log = new EnglishWordStudyLogBean();
		log.days = dateFormat.format(date);
		String ens = "" + countLearnedByDate(date);
		String tests = "" + countTestedByDate(date);
		String errors = "" + countWrongByDate(date);
		log.ens = ens;
		log.tests = tests;
		log.errors = errors;

		Cursor cursor = dbHelper
				.getReadableDatabase()
				.rawQuery(" select * from " + EnglishBookDbHelper.getStudyTimeTable() + " where logdate=? ",
						new String[] { dateFormat.format(date) });
		if (cursor.moveToNext()) {
			log.hours = cursor.getString(cursor.getColumnIndex("studyhours"));
			log.times = cursor.getString(cursor.getColumnIndex("studyseconds"));
		}
		cursor.close();
		return log;
	}

	/**
	 * Removes the day from both the study-time and the study-log tables, which clears what
	 * getStudyLog reports for that date.
	 */
	public void deleteStudyDay(Date date) {
		dbHelper.getWritableDatabase()
				.delete(EnglishBookDbHelper.getStudyTimeTable(), " logdate=? ", new String[] { dateFormat.format(date) });
		dbHelper.getWritableDatabase()
				.delete(EnglishBookDbHelper.getStudyLogTable(), " logdate=? ", new String[] { dateFormat.format(date) });
	}

	/**
	 * Lists each distinct log day except today, taken from the study log only. The single value in
	 * not in (?) makes it act as a not-equal test.
	 */
	public ArrayList<String> getLogDates() {
		ArrayList<String> dates = new ArrayList<String>();
		Cursor cursor = dbHelper
				.getReadableDatabase()
				.rawQuery(" select distinct logdate from " + EnglishBookDbHelper.getStudyLogTable() + " where logdate not in (?) ",
						new String[] { dateFormat.format(new Date()) });
		while (cursor.moveToNext()) {
			dates.add(cursor.getString(cursor.getColumnIndex("logdate")));
		}
		cursor.close();
		return dates;
	}
}
