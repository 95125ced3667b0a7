/*
 * Stores and reads chat messages in one SQLite table whose name is given at construction, using
 * the shared database from ChatSettingsDbHelper. The constructor creates the table and its ctime
 * index if they are absent, so a new instance is usable at once. Writes turn the body, sender and
 * target objects into JSON text columns, and reads parse them back, paging by descending id. One
 * static lock surrounds every table statement here, so all instances, whatever their table, run
 * these statements one at a time.
 */
package com.garrora.melrinia.db.chat;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.bean.ChatMessageModel;
import com.garrora.melrinia.bean.ChatMsgBody;
import com.garrora.melrinia.bean.ChatMsgFrom;
import com.garrora.melrinia.bean.ChatMsgTarget;
import com.garrora.melrinia.db.dbhelper.ChatSettingsDbHelper;

import java.util.ArrayList;

public class ChatMessageDao {
	private ChatSettingsDbHelper dbHelper;
	private String tableName;
	/**
	 * Static, so it is shared by every ChatMessageDao instance across all tables, not held per
	 * table.
	 */
	private static final Object LOCK = new Object();
	/**
	 * The AUTOINCREMENT primary key created by ChatTables; a model's rowid mirrors it.
	 */
	private final String idColumn = "id";

	private Gson gson;

	public ChatMessageDao(String tableName) {
		this.tableName = tableName;
		init();
	}

	private void init() {
		dbHelper = ChatSettingsDbHelper.getInstance(KYApplication.getInstance().getContext());
		gson = new GsonBuilder().create();
		createTables();
	}

	/**
	 * 创建表格
	 */
	private void createTables() {
		synchronized (LOCK) {
			String[] sqls = ChatTables.createTableSql(tableName);
			for (String sql : sqls) {
				dbHelper.getWritableDatabase().execSQL(sql);
			}
		}
	}

	private ContentValues toValues(ChatMessageModel data) {
		ContentValues row = new ContentValues();
		// A zero ctime is treated as unset and replaced with the current time in seconds, and the
		// new value is written back into the caller's model.
		if (data.ctime == 0) {
			data.ctime = System.currentTimeMillis() / 1000;
		}
		row.put(ChatTables.MESSAGE_TABLE_COLUMN_STATE, data.state);
		row.put(ChatTables.MESSAGE_TABLE_COLUMN_CTIME, data.ctime);
		// Null parts are left out of the row, so an update keeps those stored columns as they were
		// instead of clearing them.
		if (data.msg != null) {
			row.put(ChatTables.MESSAGE_TABLE_COLUMN_MESSAGEBODY,
					gson.toJson(data.msg));
		}

		if (data.from != null) {
			row.put(ChatTables.MESSAGE_TABLE_COLUMN_FROMBODY,
					gson.toJson(data.from));
		}
		if (data.to != null) {
			row.put(ChatTables.MESSAGE_TABLE_COLUMN_TOBODY,
					gson.toJson(data.to));
		}
		return row;
	}

	/**
	 * 保存 会话消息
	 */
	public long saveMessage(ChatMessageModel chatSessionData) {
		long rowid = 0;
		if (chatSessionData == null) {
			return rowid;
		}

		// A positive rowid means the message is already stored, so it is updated in place and that
		// id is returned. Otherwise it is inserted and the new id is written back to the model. A
		// null argument returns 0.
		if (chatSessionData.rowid > 0) {
			updateMessage(chatSessionData);
			rowid = chatSessionData.rowid;
		} else {
			synchronized (LOCK) {
				ContentValues values = toValues(chatSessionData);
				// SQLiteDatabase.insert returns -1 when the insert fails, and that value is stored
				// in rowid and returned as is.
				chatSessionData.rowid = dbHelper.getWritableDatabase().insert(
						tableName, null, values);
			}
			return chatSessionData.rowid;
		}

		return rowid;
	}

	/**
	 * 更新 会话信息
	 */
	public void updateMessage(ChatMessageModel chatSessionData) {
		synchronized (LOCK) {
			// Without a positive rowid there is no row to match, so nothing is written.
			if (chatSessionData == null || chatSessionData.rowid <= 0) {
				return;
			}
			ContentValues values = toValues(chatSessionData);
			dbHelper.getWritableDatabase().update(tableName, values,
					idColumn + "=? ",
					new String[] { "" + chatSessionData.rowid });
		}
	}

	private String[] columnNames() {
		String[] columns = new String[] { idColumn,
				ChatTables.MESSAGE_TABLE_COLUMN_CTIME,
				ChatTables.MESSAGE_TABLE_COLUMN_STATE,
				ChatTables.MESSAGE_TABLE_COLUMN_MESSAGEBODY,
				ChatTables.MESSAGE_TABLE_COLUMN_FROMBODY,
				ChatTables.MESSAGE_TABLE_COLUMN_TOBODY };
		return columns;
	}

	/**
	 * 读取消息列表
	 */
	private ArrayList<ChatMessageModel> readMessages(Cursor cursor) {
		ArrayList<ChatMessageModel> chatSessionsArray = new ArrayList<ChatMessageModel>();
		// Column indices are looked up once before the loop. They line up with columnNames(),
		// which both queries here pass.
		int rowidIndex = cursor.getColumnIndex(idColumn);
		int ctimeIndex = cursor
				.getColumnIndex(ChatTables.MESSAGE_TABLE_COLUMN_CTIME);
		int stateIndex = cursor
				.getColumnIndex(ChatTables.MESSAGE_TABLE_COLUMN_STATE);
		int messageBodyIndex = cursor
				.getColumnIndex(ChatTables.MESSAGE_TABLE_COLUMN_MESSAGEBODY);
		int fromBodyIndex = cursor
				.getColumnIndex(ChatTables.MESSAGE_TABLE_COLUMN_FROMBODY);
		int toBodyIndex = cursor
				.getColumnIndex(ChatTables.MESSAGE_TABLE_COLUMN_TOBODY);
		while (cursor.moveToNext()) {
			ChatMessageModel chatSessionData = new ChatMessageModel();
			chatSessionData.rowid = cursor.getLong(rowidIndex);
			chatSessionData.ctime = cursor.getLong(ctimeIndex);
			chatSessionData.state = cursor.getInt(stateIndex);
			// Each JSON column is parsed on its own, and a parse exception yields an empty object,
			// so one bad column does not drop the message. A null column makes Gson return null,
			// not an empty object.
			try {
				chatSessionData.msg = gson.fromJson(
						cursor.getString(messageBodyIndex),
						ChatMsgBody.class);
			} catch (Exception e) {
				chatSessionData.msg = new ChatMsgBody();
			}
			try {
				chatSessionData.from = gson.fromJson(
						cursor.getString(fromBodyIndex),
						ChatMsgFrom.class);
			} catch (Exception e) {
				chatSessionData.from = new ChatMsgFrom();
			}
			try {
				chatSessionData.to = gson.fromJson(
						cursor.getString(toBodyIndex),
						ChatMsgTarget.class);
			} catch (Exception e) {
				chatSessionData.to = new ChatMsgTarget();
			}
			
			chatSessionsArray.add(chatSessionData);
		}
		// The cursor is closed here, so callers must not use it after this returns.
		cursor.close();
		return chatSessionsArray;
	}

	/**
	 * Pages backward, returning up to size messages whose id is at most maxID, newest first. For
	 * example, maxID 50 and size 20 give ids 50 down to 31 when all exist. Passing the smallest
	 * returned id minus one fetches the next page.
	 */
	public ArrayList<ChatMessageModel> queryRange(long maxID, long size) {
		synchronized (LOCK) {
			String[] columns = this.columnNames();
			Cursor cursor = dbHelper.getReadableDatabase().query(
					tableName,
					columns,
					idColumn + "<=? ",
					new String[] { "" + maxID }, null, null,
					idColumn + " desc ",
					"" + size);

			return this.readMessages(cursor);
		}
	}

	public long countByState(int state) {
		synchronized (LOCK) {
			long count = 0;
			// Aliasing count(*) as rcount lets the result column be found by name.
			Cursor cursor = dbHelper
					.getReadableDatabase()
					.rawQuery(
							" select "
									+ "count(*)"
									+ " rcount"
									+ " from "
									+ tableName
									+ " where "
									+ ChatTables.MESSAGE_TABLE_COLUMN_STATE
									+ "=? ",
							new String[] { "" + state });
			// count(*) returns one row even when nothing matches, so count is 0 unless the table
			// has rows in that state.
			if (cursor.moveToNext()) {
				int index = cursor.getColumnIndex("rcount");
				count = cursor.getLong(index);
			}
			cursor.close();
			return count;
		}
	}

	/**
	 * Uses the same newest-first order as queryRange but with no upper id, so it returns the size
	 * newest messages.
	 */
	public ArrayList<ChatMessageModel> queryRecent(long size) {
		synchronized (LOCK) {
			String[] columns = columnNames();
			Cursor cursor = dbHelper.getReadableDatabase().query(tableName,
					columns, null, null, null, null, idColumn + " desc ",
					"" + size);
			return readMessages(cursor);
		}
	}

	/**
	 * 删除 某个消息 ID 之前的
	 */
	public void deleteBefore(long rowid) {
		synchronized (LOCK) {
			// The comparison is strictly less than, so the row with the given id itself is kept.
			dbHelper.getWritableDatabase().delete(tableName, idColumn + "<? ",
					new String[] { "" + rowid });
		}
	}

	/**
	 * A bulk change: every row whose state equals from is set to to, whichever message it belongs
	 * to.
	 */
	public void updateState(int from, int to) {

		synchronized (LOCK) {
			ContentValues args = new ContentValues();
			args.put(ChatTables.MESSAGE_TABLE_COLUMN_STATE, to);

			dbHelper.getWritableDatabase().update(tableName, args,
					ChatTables.MESSAGE_TABLE_COLUMN_STATE + "=?",
					new String[] { "" + from });
		}
	}
}
