/*
 * Creates and migrates the history_destination table for DestinationHistory at database version 1.
 * onCreate makes the seven-column table. onUpgrade either drops and recreates it, discarding the
 * rows, or reads every row into PoiInfo2 objects, recreates the table and writes them back inside
 * one transaction. A failure while querying the old table falls back to a plain drop and recreate.
 */
package com.uu.engine.d.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvevel.android.util.GeoPoint;
import com.uu.model.PoiInfo2;

import java.util.ArrayList;

final class DestinationSqliteHelper extends SQLiteOpenHelper
{
  final DestinationHistory owner;

  public DestinationSqliteHelper(DestinationHistory owner, Context context, String path)
  {
    super(context, path, null, 1);
    this.owner = owner;
  }

  public final void onCreate(SQLiteDatabase db)
  {
    // Coordinates are integers and time is TEXT; DestinationHistory converts time between a long
    // and text on each write and read.
    db.execSQL("create table history_destination(lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT,time TEXT)");
  }

  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int curVersion)
  {
    int j = 0;
    // When the stored version is above the current one, the rows are not kept.
    if (oldVersion > curVersion)
      try {
        db.execSQL("drop table history_destination");

        db.execSQL("create table history_destination(lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT,time TEXT)");
      } catch (Exception e) {
        e.printStackTrace();
      }
    else
      try {
        // Copy the old rows, recreate the table and write them back.
        Cursor cursor = db.rawQuery("select * from history_destination ", null);
        try {
          ArrayList records = new ArrayList();
          if (cursor != null) {
            while (cursor.moveToNext()) {
              PoiInfo2 poi = new PoiInfo2();
              // Each column is read in its own try, so a column missing from the old table leaves
              // only that field unset and the row is still kept.
              try {
                poi.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
              }
              catch (Exception ignored)
              {
              }
              try {
                poi.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
              }
              catch (Exception ignored)
              {
              }
              try {
                poi.setWebsite(cursor.getString(cursor.getColumnIndexOrThrow("tele")));
              }
              catch (Exception ignored)
              {
              }
              try {
                poi.setTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time"))));
              }
              catch (Exception ignored)
              {
              }
              try {
                poi.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("post_code")));
              }
              catch (Exception ignored)
              {
              }
              try {
                poi.setLocation(new GeoPoint(cursor.getInt(cursor.getColumnIndexOrThrow("lat")), cursor.getInt(cursor.getColumnIndexOrThrow("lon"))));
              }
              catch (Exception ignored)
              {
              }
              records.add(poi);
            }
          }
          // The table is dropped only after every row has been read into memory.
          db.execSQL("drop table history_destination");

          db.execSQL("create table history_destination(lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, time TEXT)");
          // The reinserted rows are committed together once setTransactionSuccessful is reached.
          db.beginTransaction();
          while (j < records.size()) {
            PoiInfo2 poi = (PoiInfo2)records.get(j);
            // This uses the same pairing as saveDestination: the phone goes into post_code and the
            // website into tele.
            db.execSQL("insert into history_destination(lon, lat, name, address, post_code, tele, time) values(?,?,?,?,?,?,?)", new Object[] { 
              Integer.valueOf(poi.getLocation().getLongitude()), 
              Integer.valueOf(poi.getLocation().getLatitude()), poi
              .getName(), poi.getAddress(), poi
              .getPhone(), poi.getWebsite(), 
              Long.valueOf(poi.getTimestamp()) });

            j++;
          }
          db.setTransactionSuccessful();
          db.endTransaction();
        }
        catch (Exception copyException)
        {
          // A failure while copying is printed, and the finally block still closes the cursor.
          copyException.printStackTrace();
        } finally {
          cursor.close(); } 
      } catch (Exception e) {
        // Reached when the old table cannot be queried; the table is recreated empty so that later
        // queries find it.
        e.printStackTrace();

        try
        {
          db.execSQL("drop table history_destination");

          db.execSQL("create table history_destination(lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT,time TEXT)");
        } catch (Exception recreateException) {
          recreateException.printStackTrace();
        }
      }
  }
}
