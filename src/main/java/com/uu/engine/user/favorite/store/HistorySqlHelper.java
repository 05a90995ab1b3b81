/*
 * Creates and upgrades the schema of a version-1 history database file at a given path on behalf
 * of a HistoryDestStore. A downgrade wipes both tables. An upgrade rebuilds history_dest through
 * the store's static helper and then update_time here, copying rows back each time, under the
 * store's lock.
 */
package com.uu.engine.user.favorite.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

final class HistorySqlHelper extends SQLiteOpenHelper
{
  final HistoryDestStore owner;

  public HistorySqlHelper(HistoryDestStore store, Context context, String path)
  {
    super(context, path, null, 1);
    this.owner = store;
  }

  @Override
  public final void onCreate(SQLiteDatabase db)
  {
    // The same column lists are used by the rebuild statements in HistoryDestStore, so all of them
    // change together.
    db.execSQL("create table history_dest(status Integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
    db.execSQL("create table update_time (id integer primary key autoincrement,time text,type integer)");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Downgrades discard all rows.
    if (oldVersion > newVersion)
    {
      HistoryDestStore.recreateTables(db);
    }
    else
    {
      try
      {
        // upgradeHistoryTable takes and releases the lock itself, so the lock is free again before
        // it is taken below.
        HistoryDestStore.upgradeHistoryTable(this.owner, db);
        this.owner.lock.lock();
        try
        {
          // Rebuild update_time and copy its rows back in
          Cursor cursor = db.rawQuery("select * from update_time ", null);
          List entries = new ArrayList();
          if (cursor != null)
          {
            while (cursor.moveToNext())
            {
              UpdateTimeEntry entry = new UpdateTimeEntry(this.owner);
              try
              {
                // Guarded per column like upgradeHistoryTable, so a missing column leaves time
                // null or type 0.
                entry.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
              }
              catch (Exception ignored)
              {
              }
              try
              {
                entry.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
              }
              catch (Exception ignored)
              {
              }
              entries.add(entry);
            }
            cursor.close();
          }
          db.execSQL("drop table update_time");
          db.execSQL("create table update_time (id integer primary key autoincrement,time text,type integer)");
          db.beginTransaction();
          for (int j = 0; j < entries.size(); j++)
          {
            UpdateTimeEntry entry = (UpdateTimeEntry)entries.get(j);
            db.execSQL("insert into update_time(time,type) values(?,?)", new Object[] { entry.time, Integer.valueOf(entry.type) });
          }
          db.setTransactionSuccessful();
          db.endTransaction();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        finally
        {
          this.owner.lock.unlock();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // Reached only by exceptions that escape both inner handlers, and then wipes both tables.
        HistoryDestStore.recreateTables(db);
      }
    }
  }
}
