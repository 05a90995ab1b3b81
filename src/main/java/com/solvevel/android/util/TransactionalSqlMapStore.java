/*
 * Extends SqlMapStore so that, when the transactional flag is set, every database it opens is kept
 * in its own map with a transaction begun on it, and that same connection is returned for later
 * ids that map to the same file.
 */
package com.solvevel.android.util;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public class TransactionalSqlMapStore extends SqlMapStore {

	private boolean transactional = false;
	
	private boolean cacheEnabled = false;
	
	private HashMap<String, SQLiteDatabase> openDatabases;
	
	public TransactionalSqlMapStore(CacheLayout location) {
		super(location);
		this.openDatabases = new HashMap<String, SQLiteDatabase>();
	}
	
	@Override
	protected SQLiteDatabase openDatabase(String dataId, boolean writable) {
		String filePath = location.getFilePath(dataId);
		// A file already held here comes back as is, whatever writable asks for.
		SQLiteDatabase database = openDatabases.get(filePath);
		if (database == null) {
			database = super.openDatabase(dataId, writable);
			if(transactional){
				openDatabases.put(filePath, database);
				database.beginTransaction();
			}
		}
		return database;
	}

}
