/*
 * Holds per-user chat settings in three SQLite tables: shield, background image and target name.
 * getInstance hands out one shared helper per process and rebuilds it when UserDb reports a
 * different database name, closing the old one first. That way each user's settings live in that
 * user's own file. onUpgrade simply calls onCreate, so a version change drops and recreates all
 * three tables, losing their rows.
 */
package com.garrora.melrinia.db.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrora.melrinia.db.UserDb;

public class ChatSettingsDbHelper extends SQLiteOpenHelper {
	public static ChatSettingsDbHelper getInstance(Context context){
		if(instance == null){
			synchronized(lock){
				if(instance == null){
					// Keeping the application context means the long-lived singleton does not hold
					// the caller's context.
					instance = new ChatSettingsDbHelper(context.getApplicationContext());
				}
			}
		}
		// The name check runs on every call, so a user switch is picked up the next time anyone
		// asks for the instance. The inner recheck under the lock stops two threads from both
		// closing and replacing it.
		if(!instance.isDbNameCurrent()){
			synchronized(lock){
				if(!instance.isDbNameCurrent()){
					instance.close();
					instance = new ChatSettingsDbHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	private static ChatSettingsDbHelper instance;
	
	private ChatSettingsDbHelper(Context context) {
		super(context, UserDb.getUserDbName(), null, 3);
	}
	
	public static String shieldTable = "shield";
	public static String shieldTypeColumn = "type";
	public static String shieldTargetColumn = "target";
	
	private static String createShieldSql = " create table if not exists  " + shieldTable + "([" + shieldTypeColumn + "] varchar(100), [" + shieldTargetColumn +
			"] varchar(100));";
	private static String dropShieldSql = " drop table if exists " + shieldTable;
	
	
	
	public static String backgroundTable = "chatbackgrondimg";
	public static String backgroundTypeColumn = "type";
	public static String backgroundTargetColumn = "target";
	public static String backgroundImageColumn = "";
	
	private static String createBackgroundSql = " create table if not exists  " + backgroundTable + "([" + backgroundTypeColumn + "] varchar(100), [" + backgroundTargetColumn +
			"] varchar(100),[" + backgroundImageColumn + "] BLOB " + ");";
	private static String dropBackgroundSql = " drop table if exists " + backgroundTable;
	
	
	
	public static String targetNameTable = "chattargetname";
	public static String targetNameTypeColumn = "type";
	public static String targetNameTargetColumn = "target";
	public static String targetNameColumn = "targetname";
	
	private static String createTargetNameSql = " create table if not exists  " + targetNameTable + "([" + targetNameTypeColumn + "] varchar(100), [" + targetNameTargetColumn +
		"] varchar(100),[" + targetNameColumn + "] varchar(100) " + ");";
	private static String dropTargetNameSql = " drop table if exists " + targetNameTable;


	private static Object lock = new Object();
	/**
	 * The name is captured at construction and acts as the reference that isDbNameCurrent compares
	 * against the current user's name.
	 */
	private String currentDbName = UserDb.getUserDbName();
	
	
	//判断用户是否发生变化
	boolean isDbNameCurrent(){
		if(UserDb.getUserDbName().equals(currentDbName)){
			return true;
		}
		return false;		
	}

	/*
	 * 直接删除数据表并重建
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every create is preceded by its drop because onUpgrade reuses this method. Without the
		// drops, old tables would survive an upgrade unchanged, since the creates use if not
		// exists.
		db.execSQL(dropShieldSql);
		db.execSQL(createShieldSql);
		
		db.execSQL(dropBackgroundSql);
		db.execSQL(createBackgroundSql);
		
		db.execSQL(dropTargetNameSql);
		db.execSQL(createTargetNameSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 3 or any later bump wipes all chat settings rather than migrating them.
		onCreate(db);
	}
}
