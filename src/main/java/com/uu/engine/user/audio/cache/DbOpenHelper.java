/*
 * SQLiteOpenHelper at schema version 1 whose feedback and timestamp tables are created by
 * FeedbackDao.
 */
package com.uu.engine.user.audio.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DbOpenHelper extends SQLiteOpenHelper {
	final FeedbackDao owner;
	public DbOpenHelper(FeedbackDao dao, Context context, String name) {
		super(context, name, null, 1);
		this.owner = dao;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		FeedbackDao.createFeedbackTable(db);
		FeedbackDao.createTimestampTable(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade drops both tables and recreates them empty, so cached rows are lost instead
		// of migrated.
		if(oldVersion < newVersion) {
			db.execSQL("drop table if exists feedback");
			db.execSQL("drop table if exists timestamp");
			this.onCreate(db);
		}
	}
}
