/*
 * Key-value store of byte arrays in SQLite files, each with a sqlmap table keyed by text. The
 * cache layout picks the file for each id; open databases sit in a synchronized CappedMap given
 * the limit 2 and a DatabaseCloser, and saved bytes can also go into a CappedMap given the limit
 * 20 that load checks first. Saving only inserts, so an id already stored keeps its first value.
 */
package com.solvevel.android.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.solvevel.android.log.PrintLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SqlMapStore {

	protected final Map<String, SQLiteDatabase> databases;
	private final Map<String, byte[]> memoryCache;
	public final CacheLayout location;

	private static boolean enabled = false;
	
	DatabaseOpener opener = new DatabaseOpener();
	
	public SqlMapStore(CacheLayout location) {
		this.memoryCache = Collections.synchronizedMap(new CappedMap<String, byte[]>(20, new NoopReleaser<byte[]>()));
		this.databases = Collections.synchronizedMap(new CappedMap<String, SQLiteDatabase>(2, new DatabaseCloser()));
		this.location = location;
	}

	/**
	 * 打开数据库.
	 */
	protected SQLiteDatabase openDatabase(String dataId, boolean writable) {
		
		String filePath = location.getFilePath(dataId);
		
		SQLiteDatabase database = null;
		if(databases.containsKey(filePath)) {
			database = databases.get(filePath);
			// A cached connection is reused unless it is in a transaction or is read-only when
			// writable is asked for; then a new read-write one replaces it in the map.
			if (database.isOpen() && (database.inTransaction() || (writable && database.isReadOnly()))) {
				databases.remove(filePath);
				database = opener.openReadWriteDatabase(filePath);

				// The replacement connection gets the table created too, since the file may be
				// new.
				String createDML = "create table if not exists sqlmap(key TEXT primary key,value BLOB);";
				database.execSQL(createDML);
	
				databases.put(filePath, database);
			}
		} else {
			if(writable) {
				database = opener.openReadWriteDatabase(filePath);
			} else {
				database = opener.openReadOnlyDatabase(filePath);
			}
			// Ensures the sqlmap table exists before any query or insert on this file.
			String createDML = "create table if not exists sqlmap(key TEXT primary key,value BLOB);";
			database.execSQL(createDML);
			
			databases.put(filePath, database);
		}
		return database;
	}

	/**
	 * 加载数据.
	 */
	public byte[] load(String dataId) {
		byte[] bytes = null;
		// 1.先从缓冲里面取,如果缓冲里面有,则返回byte[],如果缓冲里面没有,则从数据库中查找.
		if (!memoryCache.containsKey(dataId)) {
			SQLiteDatabase database = openDatabase(dataId, false);

			Cursor cursor = null;
			try {
				cursor = database.query("sqlmap", new String[] { "value" }, "key=?", new String[] { dataId }, null, null, null);
				if (cursor.moveToFirst()) {
					// 获取一行数据中的字节数组.
					bytes = cursor.getBlob(0);
					// Bytes read from the database are returned without being put into the memory
					// cache; only save fills it.
					return bytes;
				}
			} catch (Exception e) {
				// Query errors are logged and end in null, the same result as a missing key.
				PrintLog.e(SqlMapStore.class.getName(), e.toString());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			return memoryCache.get(dataId);
		}
		return null;
	}

	/**
	 * 保存数据.
	 */
	public boolean save(String dataId, byte[] bytes, boolean canRemove) {
		try {
			// 是否装载到内存中去.
			if (canRemove) {
				// The bytes are cached before the write, so memory can hold them even if the
				// insert then fails.
				memoryCache.put(dataId, bytes);
			}
			SQLiteDatabase database = openDatabase(dataId, true);
			ContentValues values = new ContentValues();
			values.put("key", dataId);
			values.put("value", bytes);
			// A duplicate key leaves the stored row in place and the method still returns true.
			database.insert("sqlmap", null, values);
		} catch (SQLiteConstraintException e) {
			// 如果存在就不用再插入了,直接返回true..
			return true;
		} catch (Exception e) {
			PrintLog.e(SqlMapStore.class.getName(), e.toString());
			return false;
		}
		return true;
	}
	
	/**
	 * 判断数据是否存在.
	 */
	public boolean contains(String dataId) {
		Cursor cursor = null;
		SQLiteDatabase database = openDatabase(dataId, false);
		try {
			// Only the row count matters here; the value column is fetched but never read.
			cursor = database.query("sqlmap", new String[] { "value" }, "key=?", new String[] { dataId }, null, null, null);
			if (cursor != null && cursor.getCount() > 0){
				return true;
			}
		} catch (Exception e) {
			PrintLog.e(SqlMapStore.class.getName(), e.toString());
		} finally{
			if (cursor != null){
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 关闭所有数据库.
	 */
	public boolean closeAll() {
		try {
			// Iterates over a copy of the keys because remove changes the map during the loop.
			for (String key : new ArrayList<String>(this.databases.keySet())) {
				// An exception from one database stops the loop, leaving the rest in the map and
				// returning false.
				this.databases.remove(key).close();
			}
			return true;
		} catch (Exception e) {
			PrintLog.d(SqlMapStore.class.getName(), e.toString());
		}
		return false;
	}

	public boolean deleteFiles(String path) {
		try {
			this.closeAll();
			
			List<String> fileNames = location.listFileNames();
			for (String fileName : fileNames) {
				// path is prepended to each listed name, so it must be the layout's directory with
				// a trailing separator.
				File file = new File(path+fileName);
				// The first file that can't be deleted stops the loop and returns false, leaving
				// the remaining files in place.
				if(!file.delete()){
					return false;
				}
			}
			// Only the database map is cleared; the memory cache keeps its entries.
			databases.clear();
			return true;
		} catch (Exception e) {
			PrintLog.e(SqlMapStore.class.getName(), e.toString());
		}
		return false;
	}
}
