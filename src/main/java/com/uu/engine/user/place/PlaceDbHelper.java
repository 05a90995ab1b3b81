/*
 * Defines the ncplaces table at database version 1 and creates it in a new file. An upgrade drops
 * the table and recreates it, so stored rows are lost.
 */
package com.uu.engine.user.place;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class PlaceDbHelper extends SQLiteOpenHelper {
    final PlaceStore store;
    public PlaceDbHelper(final PlaceStore store, final Context context, String path) {
        super(context, path, null, 1);
        this.store = store;
    }

    private static String createTableSql() {
        // Coordinates are stored as integers and time as real seconds. Status is an integer bit
        // flag that the PlaceStore queries test with bitwise AND.
        return new String("create table ncplaces(infoid text not null, type integer not null, name text not null, addr text,lon integer not null, lat integer not null, time real not null,status Integer not null, expand Text)");
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {
        try {
            db.execSQL("drop table ncplaces");
            db.execSQL(createTableSql());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
