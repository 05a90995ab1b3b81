/*
 * Opens SQLite databases at a file path, creating the file when it is absent and skipping
 * localized collators; the two methods differ only in read-only versus read-write mode.
 */
package com.solvevel.android.util;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseOpener {
	public SQLiteDatabase openReadOnlyDatabase(String path) {
		return SQLiteDatabase.openDatabase(path, null,  SQLiteDatabase.OPEN_READONLY
				| SQLiteDatabase.CREATE_IF_NECESSARY
				| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}
	
	public SQLiteDatabase openReadWriteDatabase(String path) {
		return SQLiteDatabase.openDatabase(path, null,  SQLiteDatabase.OPEN_READWRITE
				| SQLiteDatabase.CREATE_IF_NECESSARY
				| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}
}
