/*
 * Opens an existing SQLite file at a given path, read-write and without localized collators. On
 * failure it shows a long toast and returns null.
 */
package com.dorlerio.kmf.servicegrouplibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

public class CreateDB {

	private Context context;

	public CreateDB(Context context) {
		this.context = context;
	}

	public SQLiteDatabase openLocalDatabase(String dbFilePath) {
		SQLiteDatabase db = null;
		try {
			// 打开一个已经存在的数据库
			db = SQLiteDatabase.openDatabase(dbFilePath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e) {
			Toast.makeText(context, "下载资源包有错，请到手动删除，重新下载即可！",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();

		}
		return db;
	}
}
