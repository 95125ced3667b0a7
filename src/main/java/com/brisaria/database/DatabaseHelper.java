/*
 * Creates and versions an SQLite schema with two tables, tasks and chunks. Android calls onCreate
 * for a new database and onUpgrade when the stored version is lower than 5. The upgrade drops both
 * tables and rebuilds them, so all stored rows are lost.
 */
package com.brisaria.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context)
	{
	    // The last argument, 5, is the schema version; raising it makes Android run onUpgrade on
	    // existing databases.
	    super(context, "com.doitflash.air.extension.downloadManagerPro", null, 5);
	}

	private final String tasksTableSql = "" + 
										"CREATE TABLE IF NOT EXISTS tasks " + 
										"(" + 
										"id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
										"name VARCHAR( 128 ) NOT NULL, " + 
										"size INTEGER, " + 
										"state INT( 3 ), " + 
										"url VARCHAR( 256 ), " + 
										"percent INT( 3 ), " + 
										"chunks INT( 2 ), " + 
										"notify BOOLEAN, " + 
										"resumable BOOLEAN, " + 
										"priority BOOLEAN, " + 
										"save_address VARCHAR( 256 ),"+
										"extension VARCHAR( 32 ) " + 
										"); ";
	
	/**
	 * task_id holds a tasks.id by value only. No foreign key is declared, so deleting a task
	 * leaves its chunk rows.
	 */
	private final String chunksTableSql = "" + 
										"CREATE TABLE IF NOT EXISTS chunks " + 
										"(" + 
										"id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
										"task_id INTEGER, " + 
										"begin INTEGER, " + 
										"end INTEGER, " + 
										"completed BOOLEAN  " + 
										"); ";

	// Drop and recreate tables
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS tasks");
		db.execSQL("DROP TABLE IF EXISTS chunks");
		// Reusing onCreate keeps the rebuilt tables identical to a fresh install.
		onCreate(db);
	}
	
	// Create tables
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(tasksTableSql);
		db.execSQL(chunksTableSql);
	}
}
