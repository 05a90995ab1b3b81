/*
 * Builds the UGC database schema at version 1. Creating the database adds the ugc and timestamp
 * tables through UgcStore, and any version change drops both tables and recreates them empty,
 * discarding their rows.
 */
package com.uu.engine.user.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 内置数据库版本升级类
 */
final class SchemaHelper extends SQLiteOpenHelper {
	final UgcStore owner;
	public SchemaHelper(UgcStore store, Context context, String name) {
		super(context, name, null, 1);
        this.owner = store;
    }
    @Override
    public final void onCreate(SQLiteDatabase db) {
    	UgcStore.createUgcTable(db);
    	UgcStore.createTimestampTable(db);
    }
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	db.execSQL("drop table if exists ugc");
    	db.execSQL("drop table if exists timestamp");
        onCreate(db);
    }
}
