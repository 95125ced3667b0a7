/*
 * Puts SQLite databases under a chosen base directory instead of the context's default database
 * folder. getDatabasePath builds baseDir/name and creates any missing parent folders, and both
 * openOrCreateDatabase overloads pass that absolute path on to the wrapped context.
 */
package com.garrora.melrinia.ui.activity.englishword;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DirectoryDatabaseContext extends ContextWrapper {

	private String baseDir;

	public DirectoryDatabaseContext(Context base, String baseDir) {
		super(base);
		this.baseDir = baseDir;
	}

	@Override
	public File getDatabasePath(String name) {
		// Example: baseDir /data/x and name words.db give /data/x/words.db; a name holding
		// subfolders gets those parents created below.
		File dir = new File(baseDir + File.separator + name);
		if (!dir.getParentFile().exists()) {
			dir.getParentFile().mkdirs();
		}
		return dir;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		return super.openOrCreateDatabase(getDatabasePath(name)
				.getAbsolutePath(), mode, factory);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		return super.openOrCreateDatabase(getDatabasePath(name)
				.getAbsolutePath(), mode, factory, errorHandler);

	}
}
