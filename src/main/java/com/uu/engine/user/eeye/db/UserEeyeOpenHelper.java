/*
 * Defines the version-2 schema of the per-user database. onCreate builds the record table and the
 * update-time table, and onUpgrade either rebuilds everything or migrates stored status values.
 * Any upgrade error is rethrown as a RuntimeException, so the open fails instead of going on with
 * a half-migrated file.
 */
package com.uu.engine.user.eeye.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class UserEeyeOpenHelper extends SQLiteOpenHelper {
    final SqliteUserEeyeStore owner;

    public UserEeyeOpenHelper(SqliteUserEeyeStore owner, Context context, String path) {
        super(context, path, null, 2);
        this.owner = owner;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Coordinates, direction and status are integers, and time is declared as text in both
        // tables.
        String createusereye = "create table user_eeye (  " +
                "id integer primary key autoincrement , " +
                "type integer not null ,  " +
                "origin integer not null ,  " +
                "speed integer not null ,  " +
                "dir integer not null ,  " +
                "lat integer not null ,  " +
                "lon integer not null ,  " +
                "status integer not null ,  " +
                "name text not null ,  " +
                "eeye_uuid text not null ,  " +
                "uuid text not null,  " +
                "time text not null )";
        String updatetime = "create table eeye_update_time (id integer primary key autoincrement,time text,type integer)";

        db.execSQL(createusereye);
        db.execSQL(updatetime);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {

            // Going to a lower version drops the record and update-time tables plus two other
            // table names, then recreates the current schema empty.
            if (oldVersion > newVersion) {
                db.execSQL("drop table if exists user_eeye");
				db.execSQL("drop table if exists eeye_type");
				db.execSQL("drop table if exists setting");
				db.execSQL("drop table if exists eeye_update_time");

				onCreate(db);
            } else if (oldVersion < newVersion) {
                // Going up rewrites every status 2, the value insertEeye assigns, to 4.
                db.execSQL("update  user_eeye set status = ? where status = ?",
                        new Object[]{Integer.valueOf(4), Integer.valueOf(2)});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }
}
