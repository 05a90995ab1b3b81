/*
 * The SQLiteOpenHelper for the cache file at version 1. onCreate builds table "eeye" with an
 * autoincrement id, a text key and a BLOB column "blook". onUpgrade drops the table and recreates
 * it, so any version change throws away all cached rows.
 */
package com.uu.engine.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class CacheSchemaHelper extends SQLiteOpenHelper {

    final CacheDatabase owner;

    public CacheSchemaHelper(CacheDatabase cacheDatabase, Context context, String name) {
        super(context, name, null, 1);//version

        owner = cacheDatabase;
    }

    public final void onCreate(SQLiteDatabase database) {
        String sql = "create table " + "eeye" + "(" + "id integer primary key autoincrement" + "," + "key" + " text" + "," + "blook" + " BLOB " + ");";

        database.execSQL(sql);
    }

    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("drop table if exists " + "eeye");

        onCreate(database);
    }

}
