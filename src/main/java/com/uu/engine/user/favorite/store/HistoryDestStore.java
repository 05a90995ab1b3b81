/*
 * Keeps a per-user list of destination records in the SQLite table history_dest, plus a type-1
 * sync time in update_time. One process-wide instance opens the file in a directory chosen by
 * switchUser. open and close count references, so only the close that finds one open reference
 * shuts the connection. Most writers take the shared ReentrantLock and check that the connection
 * is writable. They then match a record by info_id, or by the same name within 100 units on both
 * coordinates. The status column holds small bit values (2 on insert, 4 on refresh, 8 when pushed
 * out or archived) that queries filter by mask, and the static helpers rebuild tables for
 * HistorySqlHelper during upgrades.
 */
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

public final class HistoryDestStore
{
  /**
   * Created lazily by getInstance and shared by every caller in the process.
   */
  private static HistoryDestStore instance;
  private SQLiteDatabase database;
  private HistoryDbOpener dbHelper = null;
  /**
   * Incremented by each open and decremented by each close; the connection is closed only by the
   * close that finds it at 1.
   */
  private int refCount = 0;
  /**
   * Guards the connection and is also taken by upgradeHistoryTable and HistorySqlHelper during
   * schema rebuilds; it is reentrant, so migrateFromUser can call switchUser while holding it.
   */
  ReentrantLock lock = new ReentrantLock();
  private Context context;
  /**
   * Directory suffix of the active user: empty selects the shared database, otherwise it is the
   * separator followed by the user name, as set by switchUser.
   */
  public static String userDir = "";
  /**
   * Directory suffix the open connection was made for; open compares it with userDir to notice a
   * user switch.
   */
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
  static void recreateTables(SQLiteDatabase db)
  {
    // All four statements share one try, so the first failure (for example dropping a table that
    // does not exist) skips the rest and is only printed; the caller gets no signal.
    try
    {
      db.execSQL("drop table history_dest");
      db.execSQL("create table history_dest(status Integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
      db.execSQL("drop table update_time");
      db.execSQL("create table update_time (id integer primary key autoincrement,time text,type integer)");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // Rebuilds the history_dest table and copies its rows back in.
  static void upgradeHistoryTable(HistoryDestStore store, SQLiteDatabase db)
  {
    // Held for the whole copy and released in the finally block, so store methods that take the
    // lock wait until the rebuild ends.
    store.lock.lock();
    Cursor cursor = db.rawQuery("select * from history_dest ", null);
    try
    {
      ArrayList records = new ArrayList();
      if (cursor != null)
      {
        while (cursor.moveToNext())
        {
          PoiDetail poi = new PoiDetail();
          // Each column is read in its own try, so a column missing from the old schema, or a time
          // that is not a number, leaves that field at its default instead of losing the row.
          try
          {
            poi.setCity(cursor.getString(cursor.getColumnIndexOrThrow("address")));
          }
          catch (Exception ignored)
          {
          }
          try
          {
            poi.setType(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
          }
          catch (Exception ignored)
          {
          }
          try
          {
            poi.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
          }
          catch (Exception ignored)
          {
          }
          try
          {
            // tele is carried in openHours and written back to tele by the insert below.
            poi.setOpenHours(cursor.getString(cursor.getColumnIndexOrThrow("tele")));
          }
          catch (Exception ignored)
          {
          }
          try
          {
            poi.updateTime = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time")));
          }
          catch (Exception ignored)
          {
          }
          try
          {
            poi.setDistrict(cursor.getString(cursor.getColumnIndexOrThrow("post_code")));
          }
          catch (Exception ignored)
          {
          }
          try
          {
            poi.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("appraise")));
          }
          catch (Exception ignored)
          {
          }
          try
          {
            poi.setUid(cursor.getString(cursor.getColumnIndexOrThrow("info_id")));
          }
          catch (Exception ignored)
          {
          }
          try
          {
            // user_id is carried in tel and written back to user_id below, so every column
            // round-trips to its own place.
            poi.tel = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
          }
          catch (Exception ignored)
          {
          }
          try
          {
            // Built from lat then lon, the same argument order every read in this class uses.
            poi.location = new GeoPoint(cursor.getInt(cursor.getColumnIndexOrThrow("lat")), cursor.getInt(cursor.getColumnIndexOrThrow("lon")));
          }
          catch (Exception ignored)
          {
          }
          records.add(poi);
        }
      }
      // The table is dropped only after all rows are held in memory.
      db.execSQL("drop table history_dest");
      db.execSQL("create table history_dest(status Integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
      // All copied rows are reinserted in one transaction, so they are committed together.
      db.beginTransaction();
      for (int i = 0; i < records.size(); i++)
      {
        PoiDetail poi = (PoiDetail)records.get(i);
        // Values follow the column list order; a null location stores null lon and lat.
        db.execSQL("insert into history_dest(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)", new Object[] { Integer.valueOf(poi.getType()), poi.location == null ? null : Integer.valueOf(poi.location.getLongitude()), poi.location == null ? null : Integer.valueOf(poi.location.getLatitude()), poi.getName(), poi.getCity(), poi.getDistrict(), poi.getOpenHours(), poi.getDescription(), Long.valueOf(poi.updateTime), poi.getUid(), poi.tel });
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
      cursor.close();
      store.lock.unlock();
    }
  }

  /**
   * True only for an open, non-read-only connection; the writing methods use it to show the
   * storage message and return early.
   */
  private boolean isDbWritable()
  {
    boolean blnRet = false;
    if ((this.database != null) && (this.database.isOpen()) && (!this.database.isReadOnly()))
      blnRet = true;
    return blnRet;
  }

  /**
   * Counts a reference and makes the connection match userDir. The helper is rebuilt when absent
   * or when the user changed, and the database is fetched again when absent, closed or opened for
   * another user. If fetching fails, the file is deleted and opened anew, so an unreadable file
   * loses its records instead of blocking the store. Errors from that second attempt are only
   * printed, and refCount stays incremented either way.
   */
  public void open(Context context)
  {
    this.lock.lock();
    try
    {
      this.refCount += 1;
      this.context = context;
      // Example: after switchUser("bob"), userDir is the separator plus bob while currentUserDir
      // still names the previous user, so this test and the next one force a reopen under the bob
      // directory.
      if ((this.dbHelper == null) || (!currentUserDir.equals(userDir)))
        this.dbHelper = new HistoryDbOpener(this, this.context, StoragePaths.ensureDir(StoragePaths.getEdbfDir().getPath() + userDir).getPath() + Delimiters.SEPARATOR + "history_dest");
      if ((this.database == null) || (!this.database.isOpen()) || (!currentUserDir.equals(userDir)))
      {
        try
        {
          this.database = this.dbHelper.getDatabase();
        }
        catch (Exception e)
        {
          // Deletes the file that failed to open, so the new helper starts from an empty file.
          File file = new File(StoragePaths.getEdbfDir().getPath() + userDir + Delimiters.SEPARATOR + "history_dest");
          if (file.exists())
            file.delete();
          this.dbHelper = new HistoryDbOpener(this, this.context, StoragePaths.getEdbfDir().getPath() + userDir + Delimiters.SEPARATOR + "history_dest");
          this.database = this.dbHelper.getDatabase();
        }
        currentUserDir = userDir;
      }
      // Set again outside the branch, so it matches userDir even when no reopen was needed.
      currentUserDir = userDir;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.lock.unlock();
    }
  }

  /**
   * Sets userDir for the next open and drops the current connection and helper. refCount is left
   * unchanged, so open must be called again before any query.
   */
  public void switchUser(String name)
  {
    if ("".equals(name))
      userDir = name;
    else
      userDir = Delimiters.SEPARATOR + name;
    this.lock.lock();
    try
    {
    if ((this.dbHelper != null) && (this.database != null) && (this.database.isOpen()))
    {
      try
      {
        this.database.close();
      }
      catch (Exception e)
      {
      }
    }
    // Cleared even when close threw, so the next open builds a fresh helper and connection.
    this.database = null;
    this.dbHelper = null;
    }
    finally
    {
      this.lock.unlock();
    }
  }

  // Moves the records of the shared database into the given user's database.
  public void migrateFromUser(String userName, Context context)
  {
    // Left null unless records exist to move, so the error path closes only what was opened.
    SQLiteDatabase userDb = null;
    this.lock.lock();
    try
    {
      // An empty name means the shared database itself, so there is nothing to move.
      if (!"".equals(userName))
      {
        SQLiteDatabase sharedDb = null;
        try
        {
          // Opened directly instead of through this.database, so migration reads the shared file
          // whichever user is currently open.
          sharedDb = new HistoryDbOpener(this, context, StoragePaths.getEdbfDir().getPath() + Delimiters.SEPARATOR + "history_dest").getDatabase();
          Cursor cursor = sharedDb.rawQuery("select * from history_dest ", new String[0]);
          ArrayList records = new ArrayList();
          PoiDetail poi;
          if (cursor != null)
          {
            while (cursor.moveToNext())
            {
              poi = new PoiDetail();
              // Unlike upgradeHistoryTable, columns are read without individual guards, so one bad
              // row (for example a time that is not a number) aborts the migration before the
              // shared table is cleared.
              poi.setCity(cursor.getString(cursor.getColumnIndexOrThrow("address")));
              // Every migrated record gets status 2, the value saveRecord gives a new record,
              // whatever status it had before.
              poi.setType(2);
              poi.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
              poi.setOpenHours(cursor.getString(cursor.getColumnIndexOrThrow("tele")));
              poi.updateTime = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time")));
              poi.setDistrict(cursor.getString(cursor.getColumnIndexOrThrow("post_code")));
              poi.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("appraise")));
              poi.setUid(cursor.getString(cursor.getColumnIndexOrThrow("info_id")));
              // user_id is replaced by the target user name.
              poi.tel = userName;
              poi.location = new GeoPoint(cursor.getInt(cursor.getColumnIndexOrThrow("lat")), cursor.getInt(cursor.getColumnIndexOrThrow("lon")));
              records.add(poi);
            }
            cursor.close();
          }
          if (records.size() > 0)
          {
            HistoryDbOpener opener = new HistoryDbOpener(this, context, StoragePaths.getEdbfDir().getPath() + Delimiters.SEPARATOR + userName + Delimiters.SEPARATOR + "history_dest");
            userDb = opener.getDatabase();
            // Inserts run in one transaction that is committed after the whole loop.
            userDb.beginTransaction();
            Iterator iterator = records.iterator();
            while (iterator.hasNext())
            {
              poi = (PoiDetail)iterator.next();
              int i = 0;
              // Duplicates are found by exact lon, lat and name, not the 100-unit window
              // saveRecord uses.
              Cursor countCursor = userDb.rawQuery("select count(*) from history_dest where lon = ? and lat = ? and name = ?", new String[] { String.valueOf(poi.location.getLongitude()), String.valueOf(poi.location.getLatitude()), String.valueOf(poi.getName()) });
              if (countCursor != null)
              {
                if (countCursor.moveToFirst())
                  i = countCursor.getInt(0);
                countCursor.close();
              }
              if (i == 0)
                userDb.execSQL("insert into history_dest(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)", new Object[] { Integer.valueOf(poi.getType()), Integer.valueOf(poi.location.getLongitude()), Integer.valueOf(poi.location.getLatitude()), poi.getName(), poi.getCity(), poi.getDistrict(), poi.getOpenHours(), poi.getDescription(), Long.valueOf(poi.updateTime), poi.getUid(), userName });
            }
            userDb.setTransactionSuccessful();
            userDb.endTransaction();
            userDb.close();
          }
          // Runs even when no rows were read, and only after the user transaction has been
          // committed.
          sharedDb.execSQL("delete from history_dest");
          sharedDb.close();
        }
        catch (Exception e)
        {
          try
          {
            if ((sharedDb != null) && (sharedDb.isOpen()))
              sharedDb.close();
          }
          catch (Exception ignored)
          {
          }
          try
          {
            if ((userDb != null) && (userDb.isOpen()))
              userDb.close();
          }
          catch (Exception ignored)
          {
          }
          e.printStackTrace();
        }
        finally
        {
          // Runs on success and failure alike, closing the current connection, so the caller has
          // to call open afterwards; switchUser takes the same lock again, which the reentrant
          // lock allows.
          switchUser(userName);
        }
      }
    }
    finally
    {
      this.lock.unlock();
    }
  }

  /**
   * Reads every row, newest time first, without taking the lock, so open must have succeeded.
   * Returns null only if the query itself throws; otherwise it returns a page.
   */
  public PoiPage queryAll()
  {
    PoiPage page = null;
    try
    {
      Cursor cursor = this.database.rawQuery("select * from history_dest order by time desc", new String[0]);
      if (cursor != null)
      {
        page = new PoiPage();
        ArrayList records = new ArrayList();
        int i = 0;
        while (cursor.moveToNext())
        {
          PoiDetail poi = new PoiDetail();
          poi.setCity(cursor.getString(cursor.getColumnIndexOrThrow("address")));
          poi.setType(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
          poi.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
          poi.setOpenHours(cursor.getString(cursor.getColumnIndexOrThrow("tele")));
          // parseLong throws on a null or non-numeric time, ending the loop; the page is still
          // returned, but without items set.
          poi.updateTime = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time")));
          poi.setDistrict(cursor.getString(cursor.getColumnIndexOrThrow("post_code")));
          poi.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("appraise")));
          poi.setUid(cursor.getString(cursor.getColumnIndexOrThrow("info_id")));
          poi.tel = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
          poi.location = new GeoPoint(cursor.getInt(cursor.getColumnIndexOrThrow("lat")), cursor.getInt(cursor.getColumnIndexOrThrow("lon")));
          records.add(poi);
          i++;
        }
        cursor.close();
        // The page index receives the number of rows read.
        page.setPageIndex(i);
        page.setItems(records);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return page;
  }

  /**
   * Like queryAll, but keeps only rows whose status shares at least one bit with mask. For mask 6,
   * rows with status 2 or 4 are returned and rows with 8 are not. The result is never null, and
   * items are set only when the read completes.
   */
  public PoiPage queryByStatus(int mask)
  {
    PoiPage page = new PoiPage();
    try
    {
      String[] selectionArgs = new String[1];
      selectionArgs[0] = String.valueOf(mask);
      // In SQLite & binds tighter than !=, so this reads (status & mask) != 0.
      Cursor cursor = this.database.rawQuery("select * from history_dest where (status&? != 0) order by time desc", selectionArgs);
      if (cursor != null)
      {
        ArrayList records = new ArrayList();
        int i = 0;
        while (cursor.moveToNext())
        {
          PoiDetail poi = new PoiDetail();
          poi.setCity(cursor.getString(cursor.getColumnIndexOrThrow("address")));
          poi.setType(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
          poi.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
          poi.setOpenHours(cursor.getString(cursor.getColumnIndexOrThrow("tele")));
          poi.updateTime = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time")));
          poi.setDistrict(cursor.getString(cursor.getColumnIndexOrThrow("post_code")));
          poi.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("appraise")));
          poi.setUid(cursor.getString(cursor.getColumnIndexOrThrow("info_id")));
          poi.tel = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
          poi.location = new GeoPoint(cursor.getInt(cursor.getColumnIndexOrThrow("lat")), cursor.getInt(cursor.getColumnIndexOrThrow("lon")));
          records.add(poi);
          i++;
        }
        cursor.close();
        page.setPageIndex(i);
        page.setItems(records);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return page;
  }

  /**
   * Inserts a new record or refreshes an existing nearby one with the same name, while holding the
   * lock. Returns false only when the connection is not writable or a statement throws; a null poi
   * changes nothing and returns true.
   */
  public boolean saveRecord(PoiDetail poi)
  {
    boolean blnRet = false;
    this.lock.lock();
    try
    {
      if (!isDbWritable())
      {
        DisplayUtil.showStorageUnavailable();
        return blnRet;
      }
      if (poi != null)
      {
        int i = 0;
        int j = 0;
        // Nearby means strictly within 100 units on each axis: for a point at lon 1000 and lat
        // 2000, rows with lon 901 to 1099 and lat 1901 to 2099 match.
        Cursor nearCursor = this.database.rawQuery("select count(*) from history_dest where lon > ? and lon < ? and lat > ? and lat < ? and name = ?", new String[] { String.valueOf(poi.location.getLongitude() - 100), String.valueOf(poi.location.getLongitude() + 100), String.valueOf(poi.location.getLatitude() - 100), String.valueOf(poi.location.getLatitude() + 100), String.valueOf(poi.getName()) });
        if (nearCursor != null)
        {
          if (nearCursor.moveToFirst())
            i = nearCursor.getInt(0);
          nearCursor.close();
        }
        if (i == 0)
        {
          // 55 has bits 1, 2, 4, 16 and 32 set but not 8, so rows with status 8 do not count
          // toward the 100-row limit.
          Cursor countCursor = this.database.rawQuery("select count(*) from history_dest where (status&? != 0)", new String[] { String.valueOf(55) });
          if (countCursor != null)
          {
            if (countCursor.moveToFirst())
              j = countCursor.getInt(0);
            countCursor.close();
          }
          // At 100 records the oldest one is marked or removed
          if (j >= 100)
            if (!"".equals(userDir))
              this.database.execSQL("update history_dest set status = ? where time = (select min(time) from history_dest where (status&? != 0))", new Object[] { Integer.valueOf(8), Integer.valueOf(55) });
            else
              this.database.execSQL("delete from history_dest where time = (select min(time) from history_dest)");
          // Runs after the limit step: in a user database the oldest counted row was set to 8 and
          // leaves the count, while the shared database deleted its oldest row of any status. The
          // new row gets status 2 and the caller's time.
          this.database.execSQL("insert into history_dest(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)", new Object[] { Integer.valueOf(2), Integer.valueOf(poi.location.getLongitude()), Integer.valueOf(poi.location.getLatitude()), poi.getName(), poi.getCity(), poi.getDistrict(), poi.getOpenHours(), poi.getDescription(), Long.valueOf(poi.updateTime), poi.getUid(), poi.tel });
        }
        else
        {
          // Refreshes every row in the window with status 4 and the new details; lon, lat and name
          // are kept as stored.
          this.database.execSQL("update history_dest set status = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ?,info_id = ?, user_id = ? where lon > ? and lon < ? and lat > ? and lat < ? and name = ?", new Object[] { Integer.valueOf(4), poi.getCity(), poi.getDistrict(), poi.getOpenHours(), poi.getDescription(), Long.valueOf(poi.updateTime), poi.getUid(), poi.tel, Integer.valueOf(poi.location.getLongitude() - 100), Integer.valueOf(poi.location.getLongitude() + 100), Integer.valueOf(poi.location.getLatitude() - 100), Integer.valueOf(poi.location.getLatitude() + 100), poi.getName() });
        }
      }
      blnRet = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.lock.unlock();
    }
    return blnRet;
  }

  /**
   * Removes every row with the record's info_id while holding the lock; returns false if the
   * connection is not writable or the delete throws.
   */
  public boolean deleteRecord(PoiDetail poi)
  {
    boolean blnRet = false;
    this.lock.lock();
    try
    {
      if (!isDbWritable())
      {
        DisplayUtil.showStorageUnavailable();
        return blnRet;
      }
      this.database.execSQL("delete from history_dest where info_id = ?", new Object[] { poi.getUid() });
      blnRet = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.lock.unlock();
    }
    return blnRet;
  }

  /**
   * Reads the status of the first row with this info_id. Status 2 deletes all rows with that id,
   * and 4 or 1 sets their status to poi's type. Anything else, including no match (read as 0) or
   * 8, changes nothing and still returns true.
   */
  public boolean cleanupRecord(PoiDetail poi)
  {
    boolean blnRet = false;
    this.lock.lock();
    try
    {
      if (!isDbWritable())
      {
        DisplayUtil.showStorageUnavailable();
        return blnRet;
      }
      int i = 0;
      Cursor cursor = this.database.rawQuery("select status from history_dest where info_id = ?", new String[] { poi.getUid() });
      if (cursor != null)
      {
        if (cursor.moveToFirst())
          i = cursor.getInt(0);
        cursor.close();
      }
      if (i == 2)
        this.database.execSQL("delete from history_dest where info_id = ?", new Object[] { poi.getUid() });
      else if ((i == 4) || (i == 1))
        this.database.execSQL("update history_dest set status = ? where info_id = ?", new Object[] { Integer.valueOf(poi.getType()), poi.getUid() });
      blnRet = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.lock.unlock();
    }
    return blnRet;
  }

  /**
   * Unlike deleteRecord, it takes no lock, skips the writability check and lets exceptions reach
   * the caller.
   */
  public void deleteByInfoId(PoiDetail poi)
  {
    this.database.execSQL("delete from history_dest where info_id = ?", new Object[] { poi.getUid() });
  }

  /**
   * Looks for the info_id first and, if found, rewrites every column of those rows, location and
   * name included. Otherwise it inserts only when no same-named row lies within 100 units; a
   * nearby match leaves the table unchanged. Takes no lock and lets exceptions reach the caller.
   */
  public void upsertRecord(PoiDetail poi)
  {
    int i = 0;
    Cursor idCursor = this.database.rawQuery("select count(*) from history_dest where info_id = ?", new String[] { poi.getUid() });
    if (idCursor != null)
    {
      if (idCursor.moveToFirst())
        i = idCursor.getInt(0);
      idCursor.close();
    }
    if (i == 0)
    {
      Cursor nearCursor = this.database.rawQuery("select count(*) from history_dest where lon > ? and lon < ? and lat > ? and lat < ? and name = ?", new String[] { String.valueOf(poi.location.getLongitude() - 100), String.valueOf(poi.location.getLongitude() + 100), String.valueOf(poi.location.getLatitude() - 100), String.valueOf(poi.location.getLatitude() + 100), String.valueOf(poi.getName()) });
      if (nearCursor != null)
      {
        if (nearCursor.moveToFirst())
          i = nearCursor.getInt(0);
        nearCursor.close();
      }
      if (i == 0)
        this.database.execSQL("insert into history_dest(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)", new Object[] { Integer.valueOf(poi.getType()), Integer.valueOf(poi.location.getLongitude()), Integer.valueOf(poi.location.getLatitude()), poi.getName(), poi.getCity(), poi.getDistrict(), poi.getOpenHours(), poi.getDescription(), Long.valueOf(poi.updateTime), poi.getUid(), poi.tel });
    }
    else
    {
      this.database.execSQL("update history_dest set status = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ?, user_id = ? , lon = ?, lat = ? , name = ? where info_id = ? ", new Object[] { Integer.valueOf(poi.getType()), poi.getCity(), poi.getDistrict(), poi.getOpenHours(), poi.getDescription(), Long.valueOf(poi.updateTime), poi.tel, Integer.valueOf(poi.location.getLongitude()), Integer.valueOf(poi.location.getLatitude()), poi.getName(), poi.getUid() });
    }
  }

  /**
   * The field keeps the closed database object, which open detects through isOpen and replaces.
   */
  public void close()
  {
    this.lock.lock();
    try
    {
      if ((this.refCount == 1) && (this.database != null) && (this.database.isOpen()))
        this.database.close();
      this.refCount -= 1;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.lock.unlock();
    }
  }

  /**
   * Returns the largest type-1 time as a double, or 0.0 if the query throws or yields no row.
   */
  public double getUpdateTime()
  {
    this.lock.lock();
    double d = 0.0D;
    try
    {
      String[] selectionArgs = new String[1];
      selectionArgs[0] = String.valueOf(1);
      Cursor cursor = this.database.rawQuery("select max(time) from update_time where type = ?", selectionArgs);
      if (cursor != null)
      {
        if (cursor.moveToFirst())
          d = cursor.getDouble(0);
        cursor.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.lock.unlock();
    }
    return d;
  }

  /**
   * Keeps one type-1 time. With none stored (read as 0.0) it inserts one, a larger time overwrites
   * every type-1 row, and a smaller or equal time is ignored. With 5.0 stored, 7.0 replaces it and
   * 3.0 does nothing.
   */
  public void updateTime(double time)
  {
    this.lock.lock();
    try
    {
      if (!isDbWritable())
      {
        DisplayUtil.showStorageUnavailable();
        return;
      }
      double d = 0.0D;
      // Reads only the first type-1 row, while getUpdateTime takes the maximum.
      Cursor cursor = this.database.rawQuery("select time from update_time where type = ?", new String[] { String.valueOf(1) });
      if (cursor != null)
      {
        if (cursor.moveToFirst())
          d = cursor.getDouble(0);
        cursor.close();
      }
      if (d == 0.0D)
      {
        this.database.execSQL("insert into update_time(time,type) values(?,?)", new String[] { String.valueOf(time), String.valueOf(1) });
      }
      else if (time > d)
      {
        this.database.execSQL("update update_time set time = ? where type = ?", new String[] { String.valueOf(time), String.valueOf(1) });
        return;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
    finally
    {
      this.lock.unlock();
    }
  }

  /**
   * Sets status 8 on every same-named row within 100 units of poi, which removes them from the
   * mask-55 count in saveRecord.
   */
  public boolean archiveNearby(PoiDetail poi)
  {
    boolean blnRet = false;
    this.lock.lock();
    try
    {
      if (!isDbWritable())
      {
        DisplayUtil.showStorageUnavailable();
        return blnRet;
      }
      this.database.execSQL("update history_dest set status = ? where lon > ? and lon < ? and lat > ? and lat < ? and name = ?", new Object[] { Integer.valueOf(8), String.valueOf(poi.location.getLongitude() - 100), String.valueOf(poi.location.getLongitude() + 100), String.valueOf(poi.location.getLatitude() - 100), String.valueOf(poi.location.getLatitude() + 100), String.valueOf(poi.getName()) });
      blnRet = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.lock.unlock();
    }
    return blnRet;
  }

  /**
   * Counts rows whose status shares a bit with mask, through the query builder. Returns 0 when no
   * database is set or the query throws, and takes no lock.
   */
  public int countByStatus(int mask)
  {
    int i = 0;
    try
    {
      String[] columns = { "count(*)" };
      String selection = new String("(status&?) !=0");
      String[] selectionArgs = new String[1];
      selectionArgs[0] = Integer.toString(mask);
      if (this.database != null)
      {
        Cursor cursor = this.database.query("history_dest", columns, selection, selectionArgs, null, null, null);
        if (cursor != null)
        {
          if (cursor.moveToFirst())
            i = cursor.getInt(0);
          cursor.close();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      i = 0;
    }
    return i;
  }
}
