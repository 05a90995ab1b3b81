/*
 * Keeps integer settings as text in a one-table SQLite key/value store, sharing one connection
 * among all callers through a reference count. The first open picks the mode, opens the database
 * under the given directory and makes sure the table exists; each later open only adds to the
 * count, and close releases the connection when the count drops back to zero. getInt and putInt
 * work only while a connection is open, and both look for the key with a count query before
 * reading or writing.
 */
package com.solvevel.android.maps.offline;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvevel.android.util.DatabaseOpener;

public class OfflineConfigDb {
	/**
	 * Number of open calls not yet matched by close; only the close that brings it to zero
	 * actually closes the database.
	 */
	private int refCount;
	private SQLiteDatabase database;
	private String dir;
	private DatabaseOpener dbHelper;
	
	public OfflineConfigDb(String dataBaseDir) {
		refCount = 0;
		dbHelper = new DatabaseOpener();
		this.dir = dataBaseDir;
	}
	
	public void open(boolean readOnly) {
		synchronized (this) {
			// Only the first open chooses read-only or read-write; a later open while the
			// connection exists reuses it in whatever mode it already has.
			if (database == null) {
				if (readOnly) {
					database = dbHelper.openReadOnlyDatabase(dir + "/vpmisql.db");
				} else {
					database = dbHelper.openReadWriteDatabase(dir + "/vpmisql.db");
				}
				database.execSQL("create table if not exists offline_config(key TEXT primary key,value TEXT);");
			}
			refCount++;
		}
	}
	
	public void close() {
		synchronized (this) {
			// A close with no open connection does nothing, so extra close calls cannot push the
			// count below zero.
			if (database != null) {
				if (--refCount == 0) {
					database.close();
					database = null;
				}
			}
		}
	}
	
	/**
	 * Returns 0 when the database is not open, when the key is absent, or when the stored text is
	 * not an integer (for example "abc" logs a stack trace and yields 0), so callers cannot tell a
	 * stored 0 from a missing value.
	 */
	public int getInt(String key) {
		int value = 0;
		if (database != null) {
			String checkSql = "select count(*) from offline_config where key = ?";
			Cursor cursor = database.rawQuery(checkSql, new String[]{String.valueOf(key)});
			int count = 0;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
			if (count > 0) {
				String querySql = "select value from offline_config where key = ?";
				cursor = database.rawQuery(querySql, new String[]{String.valueOf(key)});
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						String valueStr = cursor.getString(0);
						try {
							value = Integer.parseInt(valueStr);
						} catch (NumberFormatException nfe) {
							nfe.printStackTrace();
						}
					}
					cursor.close();
				}
			}
		}
		return value;
	}
	
	/**
	 * Upsert: an existing key is updated, a new key is inserted; returns true only if the update
	 * touched at least one row or the insert returned a row id, and false when no connection is
	 * open.
	 */
	public boolean putInt(String key, int value) {
		boolean ok = false;
		if (database != null) {
			String checkSql = "select count(*) from offline_config where key = ?";
			Cursor cursor = database.rawQuery(checkSql, new String[]{String.valueOf(key)});
			int count = 0;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
			if (count > 0) {
				ContentValues args = new ContentValues();
				args.put("value", Integer.toString(value));
				if (database.update("offline_config", args, "key = ?", new String[]{key}) > 0) {
					ok = true;
				}
			} else {
				ContentValues args = new ContentValues();
				args.put("key", key);
				args.put("value", Integer.toString(value));
				if (database.insert("offline_config", null, args) != -1) {
					ok = true;
				}
			}
		}
		return ok;
	}
}
