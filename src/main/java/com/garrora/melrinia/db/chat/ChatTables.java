/*
 * Defines the schema for per-conversation message tables: the CREATE statements, the column names
 * ChatMessageDao reads and writes, and the rule that maps a chat type and id to a table name.
 */
package com.garrora.melrinia.db.chat;

import com.garrora.melrinia.bean.ChatEnum;

public class ChatTables {
	public static String[] createTableSql(String tableName) {
		// Two statements run in order, first the table and then a ctime index named by appending
		// "ctime" to the table name, so each table gets its own index. The extra columns are
		// created but ChatMessageDao neither reads nor writes them.
		String[] sqls = { " create table if not exists " + " "
				+ tableName // message table
				+ "(" + "[id] INTEGER PRIMARY KEY AUTOINCREMENT," + "[state] INTEGER NOT NULL DEFAULT 0," + "[ctime] INTEGER," + "[msgbody] TEXT,"
				+ "[frombody] TEXT," + "[tobody] TEXT," + "[extra1] VARCHAR(100)," + "[extra2] VARCHAR(100)," + "[extra3] VARCHAR(100),"
				+ "[extra4] VARCHAR(100)," + "[extra5] VARCHAR(100)," + "[extra6] VARCHAR(100)" + " ) "
				+ ";",
				" CREATE INDEX IF NOT EXISTS " + tableName + "ctime" + " ON " + tableName + " (ctime)"
				+ ";" };
		return sqls;
	}

	protected static final String MESSAGE_TABLE_COLUMN_STATE = "state";
	protected static final String MESSAGE_TABLE_COLUMN_CTIME = "ctime";
	protected static final String MESSAGE_TABLE_COLUMN_MESSAGEBODY = "msgbody";
	protected static final String MESSAGE_TABLE_COLUMN_FROMBODY = "frombody";
	protected static final String MESSAGE_TABLE_COLUMN_TOBODY = "tobody";

	/**
	 * Only the group chat type maps to a table, so value "7" gives "msgtablegroup7". Any other or
	 * unrecognised type returns null.
	 */
	public static String tableNameFor(String type, String value) {
		String tableName = null;
		ChatEnum.ChatSendMsgTypeEnum chatType = ChatEnum.ChatSendMsgTypeEnum.getChatType(type);
		if (chatType != null) {
			switch (chatType) {
				case CHATGROUPS:
					tableName = "msgtablegroup" + value;
					break;
				default:
					break;
			}
		}
		return tableName;
	}

}
