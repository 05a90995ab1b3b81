/*
 * Defines the SQLite schema for the marker database: onCreate builds the poigroup, mark_point and
 * update_time tables and seeds poigroup with two rows, while onUpgrade hands version changes to
 * PoiDatabase's static rebuild and reset helpers.
 */
package com.uu.engine.user.favorites.marker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class PoiSqliteHelper extends SQLiteOpenHelper {

	/**
	 * DbConnector passes this same version, so raising it makes SQLiteOpenHelper call onUpgrade on
	 * existing databases.
	 */
	static final int DATABASE_VERSION = 1;
	final PoiDatabase owner;

	public PoiSqliteHelper(PoiDatabase t, Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
		owner = t;
	}

	/**
	 * 创建分组表（含默认的两个分组）、标注点表和更新时间表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// type is the autoincrement key, so on a fresh table the two seeded groups get type 1 and
		// 2 in insert order, with def 1 on the first and 0 on the second.
		db.execSQL("create table poigroup(type integer primary key autoincrement, def integer, name TEXT)");
		db.execSQL("insert into poigroup(def,name) values(1,'\u5bb6')");
		db.execSQL("insert into poigroup(def,name) values(0,'\u516c\u53f8')");
		// lon and lat are integer columns, and with no primary key on mark_point the schema itself
		// does not reject repeated rows.
		db.execSQL("create table mark_point(status Integer, type integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
		db.execSQL("create table update_time (id integer primary key autoincrement,time text,type integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A downgrade goes straight to resetTables; an upgrade rebuilds the group, mark and update-time
		// tables keeping their rows, and resets if any step throws.
		if (oldVersion > newVersion) {
			PoiDatabase.resetTables(db);
		} else {
			try {
				PoiDatabase.rebuildPoiGroupTable(db);
				PoiDatabase.rebuildMarkPointTable(db);
				PoiDatabase.rebuildUpdateTimeTable(owner, db);
			} catch (Exception e) {
				e.printStackTrace();
				PoiDatabase.resetTables(db);
			}
		}
	}
}
