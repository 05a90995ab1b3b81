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

  public HistorySqlHelper(HistoryDestStore localHistoryDestStore, Context paramContext, String paramString)
  {
    super(paramContext, paramString, null, 1);
    this.owner = localHistoryDestStore;
  }

  /**
   * The column lists here must match recreateTables and upgradeHistoryTable, which repeat them.
   */
  @Override
  public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    paramSQLiteDatabase.execSQL("create table history_dest(status Integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
    paramSQLiteDatabase.execSQL("create table update_time (id integer primary key autoincrement,time text,type integer)");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    // An on-disk version newer than this code's drops and recreates both tables empty; otherwise
    // the rows of both tables are copied into freshly created tables.
    if (paramInt1 > paramInt2)
    {
      HistoryDestStore.recreateTables(paramSQLiteDatabase);
    }
    else
    {
      try
      {
        HistoryDestStore.upgradeHistoryTable(this.owner, paramSQLiteDatabase);
        // Same reentrant lock as upgradeHistoryTable, taken again after that call has released it.
        this.owner.lock.lock();
        try
        {
          // Rebuild update_time and copy its rows back in
          Cursor localCursor = paramSQLiteDatabase.rawQuery("select * from update_time ", null);
          List localArrayList = new ArrayList();
          if (localCursor != null)
          {
            while (localCursor.moveToNext())
            {
              UpdateTimeEntry localUpdateTimeEntry = new UpdateTimeEntry(this.owner);
              // Each column is read in its own try, so a missing column leaves that field at its
              // default instead of dropping the row.
              try
              {
                localUpdateTimeEntry.time = localCursor.getString(localCursor.getColumnIndexOrThrow("time"));
              }
              catch (Exception localException13)
              {
              }
              try
              {
                localUpdateTimeEntry.type = localCursor.getInt(localCursor.getColumnIndexOrThrow("type"));
              }
              catch (Exception localException14)
              {
              }
              localArrayList.add(localUpdateTimeEntry);
            }
            localCursor.close();
          }
          paramSQLiteDatabase.execSQL("drop table update_time");
          paramSQLiteDatabase.execSQL("create table update_time (id integer primary key autoincrement,time text,type integer)");
          paramSQLiteDatabase.beginTransaction();
          for (int j = 0; j < localArrayList.size(); j++)
          {
            UpdateTimeEntry localUpdateTimeEntry2 = (UpdateTimeEntry)localArrayList.get(j);
            paramSQLiteDatabase.execSQL("insert into update_time(time,type) values(?,?)", new Object[] { localUpdateTimeEntry2.time, Integer.valueOf(localUpdateTimeEntry2.type) });
          }
          paramSQLiteDatabase.setTransactionSuccessful();
          paramSQLiteDatabase.endTransaction();
        }
        catch (Exception localException15)
        {
          localException15.printStackTrace();
        }
        finally
        {
          this.owner.lock.unlock();
        }
      }
      catch (Exception localException17)
      {
        localException17.printStackTrace();
        // Reached only by exceptions escaping upgradeHistoryTable, such as its opening query
        // failing; update_time copy failures are caught by the inner catch and never reach here.
        HistoryDestStore.recreateTables(paramSQLiteDatabase);
      }
    }
  }
}
