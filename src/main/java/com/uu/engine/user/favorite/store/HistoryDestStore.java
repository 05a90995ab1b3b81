package com.uu.engine.user.favorite.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.model.PoiDetail;
import com.uu.model.PoiPage;
import com.uu.uueeye.state.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Store for one user's destination history at a time, kept in one database file per user
 * directory. Most writes hold lock; the query methods do not.
 */
public final class HistoryDestStore
{
  private static HistoryDestStore instance;
  private SQLiteDatabase database;
  private HistoryDbOpener dbHelper = null;
  private int refCount = 0;
  ReentrantLock lock = new ReentrantLock();
  private Context context;
  /**
   * userDir is the directory wanted next; currentUserDir is the one the open database belongs to.
   * Empty means the shared root directory.
   */
  public static String userDir = "";
  public static String currentUserDir = "";

  private HistoryDestStore()
  {
  }

  public static HistoryDestStore getInstance()
  {
    if (instance == null)
      instance = new HistoryDestStore();
    return instance;
  }

  // Drops both tables and creates them empty.
  static void recreateTables(SQLiteDatabase paramSQLiteDatabase)
  {
    try
    {
      // If a drop fails, for instance because the table is missing, the catch skips every
      // statement after it.
      paramSQLiteDatabase.execSQL("drop table history_dest");
      paramSQLiteDatabase.execSQL("create table history_dest(status Integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
      paramSQLiteDatabase.execSQL("drop table update_time");
      paramSQLiteDatabase.execSQL("create table update_time (id integer primary key autoincrement,time text,type integer)");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  // Rebuilds the history_dest table and copies its rows back in.
  static void upgradeHistoryTable(HistoryDestStore paramHistoryDestStore, SQLiteDatabase paramSQLiteDatabase)
  {
    // The lock is reentrant, so this does not block when the same thread already holds it inside
    // open().
    paramHistoryDestStore.lock.lock();
    Cursor localCursor = paramSQLiteDatabase.rawQuery("select * from history_dest ", null);
    try
    {
      ArrayList localArrayList = new ArrayList();
      if (localCursor != null)
      {
        while (localCursor.moveToNext())
        {
          PoiDetail localPoiDetail = new PoiDetail();
          // Each column is read in its own try, so a column missing from an older schema leaves
          // that field at its default instead of dropping the row.
          try
          {
            localPoiDetail.setCity(localCursor.getString(localCursor.getColumnIndexOrThrow("address")));
          }
          catch (Exception localException1)
          {
          }
          try
          {
            localPoiDetail.setType(localCursor.getInt(localCursor.getColumnIndexOrThrow("status")));
          }
          catch (Exception localException2)
          {
          }
          try
          {
            localPoiDetail.setName(localCursor.getString(localCursor.getColumnIndexOrThrow("name")));
          }
          catch (Exception localException3)
          {
          }
          try
          {
            localPoiDetail.setOpenHours(localCursor.getString(localCursor.getColumnIndexOrThrow("tele")));
          }
          catch (Exception localException4)
          {
          }
          try
          {
            localPoiDetail.updateTime = Long.parseLong(localCursor.getString(localCursor.getColumnIndexOrThrow("time")));
          }
          catch (Exception localException5)
          {
          }
          try
          {
            localPoiDetail.setDistrict(localCursor.getString(localCursor.getColumnIndexOrThrow("post_code")));
          }
          catch (Exception localException6)
          {
          }
          try
          {
            localPoiDetail.setDescription(localCursor.getString(localCursor.getColumnIndexOrThrow("appraise")));
          }
          catch (Exception localException7)
          {
          }
          try
          {
            localPoiDetail.setUid(localCursor.getString(localCursor.getColumnIndexOrThrow("info_id")));
          }
          catch (Exception localException8)
          {
          }
          try
          {
            localPoiDetail.tel = localCursor.getString(localCursor.getColumnIndexOrThrow("user_id"));
          }
          catch (Exception localException9)
          {
          }
          try
          {
            localPoiDetail.location = new GeoPoint(localCursor.getInt(localCursor.getColumnIndexOrThrow("lat")), localCursor.getInt(localCursor.getColumnIndexOrThrow("lon")));
          }
          catch (Exception localException10)
          {
          }
          localArrayList.add(localPoiDetail);
        }
      }
      // Rows are held in memory before the drop because the old table is gone once it runs; only
      // the re-inserts are inside the transaction.
      paramSQLiteDatabase.execSQL("drop table history_dest");
      paramSQLiteDatabase.execSQL("create table history_dest(status Integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
      paramSQLiteDatabase.beginTransaction();
      for (int i = 0; i < localArrayList.size(); i++)
      {
        PoiDetail localPoiDetail2 = (PoiDetail)localArrayList.get(i);
        paramSQLiteDatabase.execSQL("insert into history_dest(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)", new Object[] { Integer.valueOf(localPoiDetail2.getType()), localPoiDetail2.location == null ? null : Integer.valueOf(localPoiDetail2.location.getLongitude()), localPoiDetail2.location == null ? null : Integer.valueOf(localPoiDetail2.location.getLatitude()), localPoiDetail2.getName(), localPoiDetail2.getCity(), localPoiDetail2.getDistrict(), localPoiDetail2.getOpenHours(), localPoiDetail2.getDescription(), Long.valueOf(localPoiDetail2.updateTime), localPoiDetail2.getUid(), localPoiDetail2.tel });
      }
      paramSQLiteDatabase.setTransactionSuccessful();
      paramSQLiteDatabase.endTransaction();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      localCursor.close();
      paramHistoryDestStore.lock.unlock();
    }
  }

  private boolean isDbWritable()
  {
    boolean blnRet = false;
    if ((this.database != null) && (this.database.isOpen()) && (!this.database.isReadOnly()))
      blnRet = true;
    return blnRet;
  }

  public void open(Context paramContext)
  {
    this.lock.lock();
    try
    {
      // Every call adds a reference, even when opening fails; close() closes the database only on
      // the call that finds the count at 1.
      this.refCount += 1;
      this.context = paramContext;
      // A user change is detected by comparing currentUserDir with userDir, so a new opener is
      // built on the new path even when one already exists.
      if ((this.dbHelper == null) || (!currentUserDir.equals(userDir)))
        this.dbHelper = new HistoryDbOpener(this, this.context, StoragePaths.ensureDir(StoragePaths.getEdbfDir().getPath() + userDir).getPath() + Delimiters.SEPARATOR + "history_dest");
      if ((this.database == null) || (!this.database.isOpen()) || (!currentUserDir.equals(userDir)))
      {
        try
        {
          this.database = this.dbHelper.getDatabase();
        }
        catch (Exception localException1)
        {
          // If the file cannot be opened, it is deleted and recreated empty, losing that user's
          // history; a second failure reaches the outer catch with database unchanged.
          File localFile = new File(StoragePaths.getEdbfDir().getPath() + userDir + Delimiters.SEPARATOR + "history_dest");
          if (localFile.exists())
            localFile.delete();
          this.dbHelper = new HistoryDbOpener(this, this.context, StoragePaths.getEdbfDir().getPath() + userDir + Delimiters.SEPARATOR + "history_dest");
          this.database = this.dbHelper.getDatabase();
        }
        currentUserDir = userDir;
      }
      currentUserDir = userDir;
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
    }
    finally
    {
      this.lock.unlock();
    }
  }

  public void switchUser(String paramString)
  {
    // An empty name selects the shared root directory; any other name becomes a subdirectory, so
    // "abc" gives SEPARATOR + "abc".
    if ("".equals(paramString))
      userDir = paramString;
    else
      userDir = Delimiters.SEPARATOR + paramString;
    // Clearing both fields makes the next open() build a new opener on the new directory; refCount
    // is left as it is.
    this.lock.lock();
    try
    {
    if ((this.dbHelper != null) && (this.database != null) && (this.database.isOpen()))
    {
      try
      {
        this.database.close();
      }
      catch (Exception localException)
      {
      }
    }
    this.database = null;
    this.dbHelper = null;
    }
    finally
    {
      this.lock.unlock();
    }
  }

  // Moves the records of the shared database into the given user's database.
  public void migrateFromUser(String paramString, Context paramContext)
  {
    SQLiteDatabase localSQLiteDatabase2 = null;
    this.lock.lock();
    try
    {
      // An empty user name does nothing, not even a switch.
      if (!"".equals(paramString))
      {
        SQLiteDatabase localSQLiteDatabase = null;
        try
        {
          localSQLiteDatabase = new HistoryDbOpener(this, paramContext, StoragePaths.getEdbfDir().getPath() + Delimiters.SEPARATOR + "history_dest").getDatabase();
          Cursor localCursor = localSQLiteDatabase.rawQuery("select * from history_dest ", new String[0]);
          ArrayList localArrayList = new ArrayList();
          PoiDetail localPoiDetail;
          if (localCursor != null)
          {
            while (localCursor.moveToNext())
            {
              localPoiDetail = new PoiDetail();
              localPoiDetail.setCity(localCursor.getString(localCursor.getColumnIndexOrThrow("address")));
              // Every copied row gets status 2 and the target user name in user_id, whatever it
              // held in the shared database.
              localPoiDetail.setType(2);
              localPoiDetail.setName(localCursor.getString(localCursor.getColumnIndexOrThrow("name")));
              localPoiDetail.setOpenHours(localCursor.getString(localCursor.getColumnIndexOrThrow("tele")));
              localPoiDetail.updateTime = Long.parseLong(localCursor.getString(localCursor.getColumnIndexOrThrow("time")));
              localPoiDetail.setDistrict(localCursor.getString(localCursor.getColumnIndexOrThrow("post_code")));
              localPoiDetail.setDescription(localCursor.getString(localCursor.getColumnIndexOrThrow("appraise")));
              localPoiDetail.setUid(localCursor.getString(localCursor.getColumnIndexOrThrow("info_id")));
              localPoiDetail.tel = paramString;
              localPoiDetail.location = new GeoPoint(localCursor.getInt(localCursor.getColumnIndexOrThrow("lat")), localCursor.getInt(localCursor.getColumnIndexOrThrow("lon")));
              localArrayList.add(localPoiDetail);
            }
            localCursor.close();
          }
          if (localArrayList.size() > 0)
          {
            // The target path is built from the same name switchUser turns into a directory, so
            // the copy lands where the next open() looks.
            HistoryDbOpener localHistoryDbOpener = new HistoryDbOpener(this, paramContext, StoragePaths.getEdbfDir().getPath() + Delimiters.SEPARATOR + paramString + Delimiters.SEPARATOR + "history_dest");
            localSQLiteDatabase2 = localHistoryDbOpener.getDatabase();
            localSQLiteDatabase2.beginTransaction();
            Iterator localIterator = localArrayList.iterator();
            while (localIterator.hasNext())
            {
              localPoiDetail = (PoiDetail)localIterator.next();
              int i = 0;
              // Rows already present with exactly the same lon, lat and name are skipped, so
              // running the migration twice does not duplicate them.
              Cursor localCursor2 = localSQLiteDatabase2.rawQuery("select count(*) from history_dest where lon = ? and lat = ? and name = ?", new String[] { String.valueOf(localPoiDetail.location.getLongitude()), String.valueOf(localPoiDetail.location.getLatitude()), String.valueOf(localPoiDetail.getName()) });
              if (localCursor2 != null)
              {
                if (localCursor2.moveToFirst())
                  i = localCursor2.getInt(0);
                localCursor2.close();
              }
              if (i == 0)
                localSQLiteDatabase2.execSQL("insert into history_dest(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)", new Object[] { Integer.valueOf(localPoiDetail.getType()), Integer.valueOf(localPoiDetail.location.getLongitude()), Integer.valueOf(localPoiDetail.location.getLatitude()), localPoiDetail.getName(), localPoiDetail.getCity(), localPoiDetail.getDistrict(), localPoiDetail.getOpenHours(), localPoiDetail.getDescription(), Long.valueOf(localPoiDetail.updateTime), localPoiDetail.getUid(), paramString });
            }
            localSQLiteDatabase2.setTransactionSuccessful();
            localSQLiteDatabase2.endTransaction();
            localSQLiteDatabase2.close();
          }
          // The shared table is emptied only after the copy has committed; a failure before this
          // line leaves its rows in place.
          localSQLiteDatabase.execSQL("delete from history_dest");
          localSQLiteDatabase.close();
        }
        catch (Exception localException2)
        {
          try
          {
            if ((localSQLiteDatabase != null) && (localSQLiteDatabase.isOpen()))
              localSQLiteDatabase.close();
          }
          catch (Exception localException3)
          {
          }
          try
          {
            if ((localSQLiteDatabase2 != null) && (localSQLiteDatabase2.isOpen()))
              localSQLiteDatabase2.close();
          }
          catch (Exception localException4)
          {
          }
          localException2.printStackTrace();
        }
        finally
        {
          // Runs even after a failure, so the store always ends up on this user's directory with
          // its database closed, ready for the next open().
          switchUser(paramString);
        }
      }
    }
    finally
    {
      this.lock.unlock();
    }
  }

  /**
   * Takes no lock and reads whatever database open() last set. Returns null if the query fails and
   * an empty page when there are no rows.
   */
  public PoiPage queryAll()
  {
    PoiPage localPoiPage = null;
    try
    {
      // time is a TEXT column, so this ordering and min(time) in saveRecord compare strings. That
      // matches numeric order only while all stored values have the same number of digits.
      Cursor localCursor = this.database.rawQuery("select * from history_dest order by time desc", new String[0]);
      if (localCursor != null)
      {
        localPoiPage = new PoiPage();
        ArrayList localArrayList = new ArrayList();
        int i = 0;
        while (localCursor.moveToNext())
        {
          PoiDetail localPoiDetail = new PoiDetail();
          localPoiDetail.setCity(localCursor.getString(localCursor.getColumnIndexOrThrow("address")));
          localPoiDetail.setType(localCursor.getInt(localCursor.getColumnIndexOrThrow("status")));
          localPoiDetail.setName(localCursor.getString(localCursor.getColumnIndexOrThrow("name")));
          localPoiDetail.setOpenHours(localCursor.getString(localCursor.getColumnIndexOrThrow("tele")));
          localPoiDetail.updateTime = Long.parseLong(localCursor.getString(localCursor.getColumnIndexOrThrow("time")));
          localPoiDetail.setDistrict(localCursor.getString(localCursor.getColumnIndexOrThrow("post_code")));
          localPoiDetail.setDescription(localCursor.getString(localCursor.getColumnIndexOrThrow("appraise")));
          localPoiDetail.setUid(localCursor.getString(localCursor.getColumnIndexOrThrow("info_id")));
          localPoiDetail.tel = localCursor.getString(localCursor.getColumnIndexOrThrow("user_id"));
          // GeoPoint takes latitude first; the insert statements read longitude and latitude back
          // out by name.
          localPoiDetail.location = new GeoPoint(localCursor.getInt(localCursor.getColumnIndexOrThrow("lat")), localCursor.getInt(localCursor.getColumnIndexOrThrow("lon")));
          localArrayList.add(localPoiDetail);
          int j = i + 1;
          i = j;
        }
        localCursor.close();
        // pageIndex receives the number of rows read, not a page number.
        localPoiPage.setPageIndex(i);
        localPoiPage.setItems(localArrayList);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localPoiPage;
  }

  public PoiPage queryByStatus(int paramInt)
  {
    PoiPage localPoiPage = new PoiPage();
    try
    {
      String[] arrayOfString = new String[1];
      arrayOfString[0] = String.valueOf(paramInt);
      // Status is matched as a bit mask: passing 6 returns rows with bit 2 or bit 4 set. Unlike
      // queryAll, a failure returns an empty page rather than null.
      Cursor localCursor = this.database.rawQuery("select * from history_dest where (status&? != 0) order by time desc", arrayOfString);
      if (localCursor != null)
      {
        ArrayList localArrayList = new ArrayList();
        int i = 0;
        while (localCursor.moveToNext())
        {
          PoiDetail localPoiDetail = new PoiDetail();
          localPoiDetail.setCity(localCursor.getString(localCursor.getColumnIndexOrThrow("address")));
          localPoiDetail.setType(localCursor.getInt(localCursor.getColumnIndexOrThrow("status")));
          localPoiDetail.setName(localCursor.getString(localCursor.getColumnIndexOrThrow("name")));
          localPoiDetail.setOpenHours(localCursor.getString(localCursor.getColumnIndexOrThrow("tele")));
          localPoiDetail.updateTime = Long.parseLong(localCursor.getString(localCursor.getColumnIndexOrThrow("time")));
          localPoiDetail.setDistrict(localCursor.getString(localCursor.getColumnIndexOrThrow("post_code")));
          localPoiDetail.setDescription(localCursor.getString(localCursor.getColumnIndexOrThrow("appraise")));
          localPoiDetail.setUid(localCursor.getString(localCursor.getColumnIndexOrThrow("info_id")));
          localPoiDetail.tel = localCursor.getString(localCursor.getColumnIndexOrThrow("user_id"));
          localPoiDetail.location = new GeoPoint(localCursor.getInt(localCursor.getColumnIndexOrThrow("lat")), localCursor.getInt(localCursor.getColumnIndexOrThrow("lon")));
          localArrayList.add(localPoiDetail);
          int j = i + 1;
          i = j;
        }
        localCursor.close();
        localPoiPage.setPageIndex(i);
        localPoiPage.setItems(localArrayList);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localPoiPage;
  }

  /**
   * Returns false if the database is not writable or a statement fails; a null record writes
   * nothing but returns true. A new record is inserted with status 2, a near-duplicate gets status
   * 4 and its other fields overwritten.
   */
  public boolean saveRecord(PoiDetail paramPoiDetail)
  {
    boolean blnRet = false;
    this.lock.lock();
    try
    {
      // Shows the storage warning and returns without touching the database.
      if (!isDbWritable())
      {
        Context localContext = this.context;
        DisplayUtil.showStorageUnavailable();
        return blnRet;
      }
      if (paramPoiDetail != null)
      {
        int i = 0;
        int j = 0;
        // Near-duplicate test: same name and both coordinates within 99 units, since the bounds
        // are strict; for lon 5000 it matches 4901 through 5099.
        Cursor localCursor2 = this.database.rawQuery("select count(*) from history_dest where lon > ? and lon < ? and lat > ? and lat < ? and name = ?", new String[] { String.valueOf(paramPoiDetail.location.getLongitude() - 100), String.valueOf(paramPoiDetail.location.getLongitude() + 100), String.valueOf(paramPoiDetail.location.getLatitude() - 100), String.valueOf(paramPoiDetail.location.getLatitude() + 100), String.valueOf(paramPoiDetail.getName()) });
        if (localCursor2 != null)
        {
          if (localCursor2.moveToFirst())
            i = localCursor2.getInt(0);
          localCursor2.close();
        }
        if (i == 0)
        {
          // The mask 55 has bits 1, 2, 4, 16 and 32 set but not 8, so rows at status 8 do not
          // count toward the 100-record limit.
          Cursor localCursor3 = this.database.rawQuery("select count(*) from history_dest where (status&? != 0)", new String[] { String.valueOf(55) });
          if (localCursor3 != null)
          {
            if (localCursor3.moveToFirst())
              j = localCursor3.getInt(0);
            localCursor3.close();
          }
          // At 100 records the oldest one is marked or removed
          if (j >= 100)
            if (!"".equals(userDir))
              this.database.execSQL("update history_dest set status = ? where time = (select min(time) from history_dest where (status&? != 0))", new Object[] { Integer.valueOf(8), Integer.valueOf(55) });
            else
              this.database.execSQL("delete from history_dest where time = (select min(time) from history_dest)");
          this.database.execSQL("insert into history_dest(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)", new Object[] { Integer.valueOf(2), Integer.valueOf(paramPoiDetail.location.getLongitude()), Integer.valueOf(paramPoiDetail.location.getLatitude()), paramPoiDetail.getName(), paramPoiDetail.getCity(), paramPoiDetail.getDistrict(), paramPoiDetail.getOpenHours(), paramPoiDetail.getDescription(), Long.valueOf(paramPoiDetail.updateTime), paramPoiDetail.getUid(), paramPoiDetail.tel });
        }
        else
        {
          this.database.execSQL("update history_dest set status = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ?,info_id = ?, user_id = ? where lon > ? and lon < ? and lat > ? and lat < ? and name = ?", new Object[] { Integer.valueOf(4), paramPoiDetail.getCity(), paramPoiDetail.getDistrict(), paramPoiDetail.getOpenHours(), paramPoiDetail.getDescription(), Long.valueOf(paramPoiDetail.updateTime), paramPoiDetail.getUid(), paramPoiDetail.tel, Integer.valueOf(paramPoiDetail.location.getLongitude() - 100), Integer.valueOf(paramPoiDetail.location.getLongitude() + 100), Integer.valueOf(paramPoiDetail.location.getLatitude() - 100), Integer.valueOf(paramPoiDetail.location.getLatitude() + 100), paramPoiDetail.getName() });
        }
      }
      blnRet = true;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      this.lock.unlock();
    }
    return blnRet;
  }

  public boolean deleteRecord(PoiDetail paramPoiDetail)
  {
    boolean blnRet = false;
    this.lock.lock();
    try
    {
      if (!isDbWritable())
      {
        Context localContext = this.context;
        DisplayUtil.showStorageUnavailable();
        return blnRet;
      }
      // Removes every row sharing this uid, not just one.
      this.database.execSQL("delete from history_dest where info_id = ?", new Object[] { paramPoiDetail.getUid() });
      blnRet = true;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      this.lock.unlock();
    }
    return blnRet;
  }

  public boolean cleanupRecord(PoiDetail paramPoiDetail)
  {
    boolean blnRet = false;
    this.lock.lock();
    try
    {
      if (!isDbWritable())
      {
        Context localContext = this.context;
        DisplayUtil.showStorageUnavailable();
        return blnRet;
      }
      int i = 0;
      // Only the first row with this uid decides; with no row, i stays 0 and nothing changes.
      Cursor localCursor = this.database.rawQuery("select status from history_dest where info_id = ?", new String[] { paramPoiDetail.getUid() });
      if (localCursor != null)
      {
        if (localCursor.moveToFirst())
          i = localCursor.getInt(0);
        localCursor.close();
      }
      // Status 2 rows are deleted, status 4 or 1 rows take the type of the passed record, and any
      // other status is left alone.
      if (i == 2)
        this.database.execSQL("delete from history_dest where info_id = ?", new Object[] { paramPoiDetail.getUid() });
      else if ((i == 4) || (i == 1))
        this.database.execSQL("update history_dest set status = ? where info_id = ?", new Object[] { Integer.valueOf(paramPoiDetail.getType()), paramPoiDetail.getUid() });
      blnRet = true;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      this.lock.unlock();
    }
    return blnRet;
  }

  /**
   * Takes no lock and does no writability check, unlike deleteRecord.
   */
  public void deleteByInfoId(PoiDetail paramPoiDetail)
  {
    this.database.execSQL("delete from history_dest where info_id = ?", new Object[] { paramPoiDetail.getUid() });
  }

  /**
   * Matches by info_id first, and a match overwrites every column including coordinates and name.
   * Otherwise inserts only when no row has the same name within the 99-unit window; a
   * near-duplicate with another uid leaves the table unchanged. Takes no lock.
   */
  public void upsertRecord(PoiDetail paramPoiDetail)
  {
    int i = 0;
    Cursor localCursor3 = this.database.rawQuery("select count(*) from history_dest where info_id = ?", new String[] { paramPoiDetail.getUid() });
    if (localCursor3 != null)
    {
      if (localCursor3.moveToFirst())
        i = localCursor3.getInt(0);
      localCursor3.close();
    }
    if (i == 0)
    {
      Cursor localCursor1 = this.database.rawQuery("select count(*) from history_dest where lon > ? and lon < ? and lat > ? and lat < ? and name = ?", new String[] { String.valueOf(paramPoiDetail.location.getLongitude() - 100), String.valueOf(paramPoiDetail.location.getLongitude() + 100), String.valueOf(paramPoiDetail.location.getLatitude() - 100), String.valueOf(paramPoiDetail.location.getLatitude() + 100), String.valueOf(paramPoiDetail.getName()) });
      if (localCursor1 != null)
      {
        if (localCursor1.moveToFirst())
          i = localCursor1.getInt(0);
        localCursor1.close();
      }
      if (i == 0)
        this.database.execSQL("insert into history_dest(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)", new Object[] { Integer.valueOf(paramPoiDetail.getType()), Integer.valueOf(paramPoiDetail.location.getLongitude()), Integer.valueOf(paramPoiDetail.location.getLatitude()), paramPoiDetail.getName(), paramPoiDetail.getCity(), paramPoiDetail.getDistrict(), paramPoiDetail.getOpenHours(), paramPoiDetail.getDescription(), Long.valueOf(paramPoiDetail.updateTime), paramPoiDetail.getUid(), paramPoiDetail.tel });
    }
    else
    {
      this.database.execSQL("update history_dest set status = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ?, user_id = ? , lon = ?, lat = ? , name = ? where info_id = ? ", new Object[] { Integer.valueOf(paramPoiDetail.getType()), paramPoiDetail.getCity(), paramPoiDetail.getDistrict(), paramPoiDetail.getOpenHours(), paramPoiDetail.getDescription(), Long.valueOf(paramPoiDetail.updateTime), paramPoiDetail.tel, Integer.valueOf(paramPoiDetail.location.getLongitude()), Integer.valueOf(paramPoiDetail.location.getLatitude()), paramPoiDetail.getName(), paramPoiDetail.getUid() });
    }
  }

  public void close()
  {
    this.lock.lock();
    try
    {
      // Only the last holder closes the database; refCount drops on every call.
      if ((this.refCount == 1) && (this.database != null) && (this.database.isOpen()))
        this.database.close();
      this.refCount -= 1;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      this.lock.unlock();
    }
  }

  /**
   * Returns 0 when no type-1 row exists or the query fails; the text column is read as a double.
   */
  public double getUpdateTime()
  {
    this.lock.lock();
    double d = 0.0D;
    try
    {
      String[] arrayOfString = new String[1];
      arrayOfString[0] = String.valueOf(1);
      Cursor localCursor = this.database.rawQuery("select max(time) from update_time where type = ?", arrayOfString);
      if (localCursor != null)
      {
        if (localCursor.moveToFirst())
          d = localCursor.getDouble(0);
        localCursor.close();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      this.lock.unlock();
    }
    return d;
  }

  /**
   * Keeps a single type-1 row: inserts when none is found, otherwise overwrites it only with a
   * larger value; equal or smaller values are ignored.
   */
  public void updateTime(double paramDouble)
  {
    this.lock.lock();
    try
    {
      if (!isDbWritable())
      {
        Context localContext = this.context;
        DisplayUtil.showStorageUnavailable();
        return;
      }
      double d = 0.0D;
      // Only the first type-1 row is read.
      Cursor localCursor = this.database.rawQuery("select time from update_time where type = ?", new String[] { String.valueOf(1) });
      if (localCursor != null)
      {
        if (localCursor.moveToFirst())
          d = localCursor.getDouble(0);
        localCursor.close();
      }
      if (d == 0.0D)
      {
        this.database.execSQL("insert into update_time(time,type) values(?,?)", new String[] { String.valueOf(paramDouble), String.valueOf(1) });
      }
      else if (paramDouble > d)
      {
        this.database.execSQL("update update_time set time = ? where type = ?", new String[] { String.valueOf(paramDouble), String.valueOf(1) });
        return;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return;
    }
    finally
    {
      this.lock.unlock();
    }
  }

  public boolean archiveNearby(PoiDetail paramPoiDetail)
  {
    boolean blnRet = false;
    this.lock.lock();
    try
    {
      if (!isDbWritable())
      {
        Context localContext = this.context;
        DisplayUtil.showStorageUnavailable();
        return blnRet;
      }
      // Sets status 8 on every row with this name inside the same 99-unit window, so several rows
      // can change at once. Because 8 is outside the mask 55 in saveRecord, these rows stop
      // counting toward the 100-record limit.
      this.database.execSQL("update history_dest set status = ? where lon > ? and lon < ? and lat > ? and lat < ? and name = ?", new Object[] { Integer.valueOf(8), String.valueOf(paramPoiDetail.location.getLongitude() - 100), String.valueOf(paramPoiDetail.location.getLongitude() + 100), String.valueOf(paramPoiDetail.location.getLatitude() - 100), String.valueOf(paramPoiDetail.location.getLatitude() + 100), String.valueOf(paramPoiDetail.getName()) });
      blnRet = true;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      this.lock.unlock();
    }
    return blnRet;
  }

  /**
   * Counts rows whose status shares a bit with the mask; returns 0 when database is not set or the
   * query fails.
   */
  public int countByStatus(int paramInt)
  {
    int i = 0;
    try
    {
      String[] arrayOfString = { "count(*)" };
      String str = new String("(status&?) !=0");
      String[] arrayOfString2 = new String[1];
      arrayOfString2[0] = Integer.toString(paramInt);
      String[] arrayOfString1 = arrayOfString2;
      String Selection = str;
      String[] Columns = arrayOfString;
      if (this.database != null)
      {
        Cursor localCursor = this.database.query("history_dest", Columns, Selection, arrayOfString1, null, null, null);
        if (localCursor != null)
        {
          if (localCursor.moveToFirst())
            i = localCursor.getInt(0);
          localCursor.close();
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      i = 0;
    }
    return i;
  }
}
