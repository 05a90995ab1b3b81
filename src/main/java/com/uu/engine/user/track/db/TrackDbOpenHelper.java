/*
 * Defines the track database schema and builds it on first open at version 3: a trackdat table of
 * recorded tracks and an update_time table of sync times. On an upgrade of exactly one version, it
 * reads every track through the owning TrackStore, recreates both tables and writes back only
 * complete tracks in one transaction. Any other version jump recreates the tables empty. During
 * the upgrade, the TrackStore's database field is pointed at the database handed to onUpgrade.
 */
package com.uu.engine.user.track.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvevel.android.util.LogLibrary;
import com.uu.model.PoiRecord;

import java.util.ArrayList;

final class TrackDbOpenHelper extends SQLiteOpenHelper {

	final TrackStore  store;
	
	public TrackDbOpenHelper(TrackStore store, Context context, String name) {
		super(context, name, null, 3);
		this.store = store;
	}

	private static void createUpdateTimeTable(SQLiteDatabase db) {
		db.execSQL(
			"create table update_time (" +
			"id integer primary key autoincrement," +
			"time text," +
			"type integer" +
			")");
	}

	private static void dropUpdateTimeTable(SQLiteDatabase db) {
		db.execSQL("drop table if exists update_time");
	}

	private static void createTrackTable(SQLiteDatabase db) {
		db.execSQL(
			"create table trackdat(" +
			"id TEXT, " +
			"ctime BIGINT, " +
			"status integer, " +
			"distance integer, " +
			"count integer, " +
			"name TEXT, " +
			"stime double, " +
			"loc TEXT, " +
			"int_value1 Integer, " +
			"int_value2 Integer," +
			"real_value1 REAL, " +
			"real_value2 REAL, " +
			"text_value1 TEXT, " +
			"text_value2 TEXT," +
			"point_url TEXT" +
			")");
	}

	private static void dropTrackTable(SQLiteDatabase db) {
		db.execSQL("drop table if exists trackdat");
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		createTrackTable(db);
		createUpdateTimeTable(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Example: 2 to 3 takes this branch and keeps tracks; 1 to 3 goes to the else branch and
		// starts with empty tables.
		if(oldVersion == newVersion -1) {
			// carry the complete tracks over into the recreated tables
			ArrayList<PoiRecord> lst = new ArrayList<PoiRecord>();
			// getAllTracks and insertTrack both query the store's database field, so it must point
			// at the database being upgraded before either runs.
			store.database = db;
			// Rows are read before the drop. getAllTracks also gives blank ids random values and
			// may rewrite start time and type on the way.
			lst = store.getAllTracks();
			dropTrackTable(db);
			dropUpdateTimeTable(db);
			createTrackTable(db);
			createUpdateTimeTable(db);
			db.beginTransaction();
			for(int i=0;i<lst.size();i++) {
				PoiRecord poi = lst.get(i);
				// Skipped: a null record, an empty id, zero distance, timestamp, start time or
				// count, no location items, or an empty or null name.
				if(poi==null||poi.getUid().equals("")||poi.getTotal()==0||poi.getTimestamp()==0||
						poi.getStartTime()==0.0d||poi.getPageSize()==0||poi.getItems()==null||
						poi.getItems().size()<=0||
						poi.getName()==null||"".equals(poi.getName())) {
					continue;
				}
				store.insertTrack(lst.get(i));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} else {
			// Errors here are printed and reported through LogLibrary, not rethrown.
			try {
				dropTrackTable(db);
				dropUpdateTimeTable(db);
				createTrackTable(db);
				createUpdateTimeTable(db);
			} catch (Exception e) {
				e.printStackTrace();
				LogLibrary.sendOnlyOnceTimeDebug(e);
			}
		}
	}
}
