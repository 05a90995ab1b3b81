/*
 * Closes a SQLite database handed to it, but only when it is open and no transaction is running on
 * it.
 */
package com.solvevel.android.util;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseCloser implements Callback<SQLiteDatabase> {

	@Override
	public void handle(SQLiteDatabase resource) {
		// 检查并关该数据库
		if(resource.isOpen()) {
			if(!resource.inTransaction()) {
				resource.close();
			} 
		} 
	}

}
