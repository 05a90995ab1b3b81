/*
 * SQLite open helper at schema version 1 for the given path: when the database is first created,
 * it makes the use_city table that CityCache reads and writes. onUpgrade leaves the schema
 * unchanged.
 */
package com.uu.engine.address;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class CityDbOpenHelper extends SQLiteOpenHelper {
    final CityCache owner;

    public CityDbOpenHelper(CityCache cityCache, Context context, String strPath) {
        super(context, strPath, null, 1);
        owner = cityCache;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table use_city(id integer primary key autoincrement, iCode integer, strLowestName text, strParentName text, lCreateTime text,type integer,time text)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
