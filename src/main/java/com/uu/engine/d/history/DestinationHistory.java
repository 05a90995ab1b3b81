/*
 * Keeps a short list of recent destinations in the SQLite table history_destination, reached
 * through one lazily created instance. open must run before the other methods: it builds a
 * DestinationDbWrapper for a file under the edbf directory and takes its database, which
 * saveDestination, clear and loadDestinations then use. saveDestination inserts new places,
 * refreshes the time of repeats and trims the table to five rows. loadDestinations reads the rows
 * back, newest first, as PoiInfo2 objects.
 */
package com.uu.engine.d.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.model.PoiInfo2;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;

public final class DestinationHistory
{
  private static DestinationHistory instance = null;
  private DestinationDbWrapper helper = null;
  private SQLiteDatabase database;

  private DestinationHistory()
  {
  }

  public static DestinationHistory getInstance()
  {
    if (instance == null) {
      instance = new DestinationHistory();
    }
    return instance;
  }

  /**
   * Writes need an open, writable database; the save and clear paths check this first and show a
   * storage message instead of attempting the query.
   */
  private boolean isDatabaseUsable()
  {
    return (this.database != null) && (this.database.isOpen()) && (!this.database.isReadOnly());
  }

  public final boolean saveDestination(PoiInfo2 destination) {
    try {
      if (!isDatabaseUsable()) {
        Context context = GlobalApplication.appContext;
        DisplayUtil.showStorageUnavailable();

        return false;
      }
      // A null destination changes nothing and still reports success.
      if (destination != null) {
        int count = 0;
        // A place counts as already saved when longitude, latitude and name all match, each bound
        // as its string value.
        Cursor cursor = this.database.rawQuery("select count(*) from history_destination where lon = ? and lat = ? and name = ?", new String[] {

          String.valueOf(destination.getLocation().getLongitude()), 
          String.valueOf(destination.getLocation().getLatitude()), 
          String.valueOf(destination.getName()) });
        if (cursor != null) {
          if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
          }
          cursor.close();
        }

        if (count == 0) {
          int rowCount = 0;
          Cursor countCursor = this.database.rawQuery("select count(*) from history_destination", new String[0]);
          if (countCursor != null) {
            if (countCursor.moveToFirst()) {
              rowCount = countCursor.getInt(0);
            }
            countCursor.close();
          }
          // Trimming before the insert keeps the table at five rows: with five rows the row with
          // the oldest time is deleted, and the insert brings the count back to five. Every row
          // that shares that minimum time is deleted.
          if (rowCount >= 5) {
            this.database.execSQL("delete from history_destination where time = (select min(time) from history_destination)");
          }

          // The phone goes into post_code and the website into tele; loadDestinations reads them
          // back with the same pairing.
          this.database.execSQL("insert into history_destination(lon, lat, name, address, post_code, tele, time) values(?,?,?,?,?,?,?)", new Object[] { 
            Integer.valueOf(destination.getLocation().getLongitude()), 
            Integer.valueOf(destination.getLocation().getLatitude()), destination.getName(), 
            destination.getAddress(), destination.getPhone(), destination.getWebsite(), 
            Long.valueOf(destination.getTimestamp()) });
        }
        else {
          // A repeat keeps its row and only gets the new time, which moves it up in
          // loadDestinations.
          this.database.execSQL("update history_destination set  time = ?where lon = ? and lat = ? and name = ?", new Object[] { 
            Long.valueOf(destination.getTimestamp()), 
            Integer.valueOf(destination.getLocation().getLongitude()), 
            Integer.valueOf(destination.getLocation().getLatitude()), destination.getName() });
        }

      }

      // Any exception from the queries is printed and reported as false.
      return true; } catch (Exception e) {
      e.printStackTrace();
    }return false;
  }

  public final void open() {
    try {
      // The helper is built once; later calls reuse it and reopen the database only when it is
      // missing or closed.
      if (this.helper == null) {
        this.helper = new DestinationDbWrapper(this, GlobalApplication.appContext, 
          new StringBuilder(String.valueOf(StoragePaths.ensureDir(StoragePaths.getEdbfDir().getPath()).getPath()) + Delimiters.slash + "history_destinationination").toString());
      }

      if ((this.database == null) || (!this.database.isOpen()))
        try {
          this.database = this.helper.getDatabase();
        }
        catch (Exception e) {
          // When opening fails, the database file is deleted and a fresh helper retries once, so a
          // file that cannot be opened is replaced by a new one; a second failure reaches the
          // outer catch and is only printed.
          File file = new File(new StringBuilder(String.valueOf(StoragePaths.getEdbfDir().getPath())).append(Delimiters.slash).append("history_destinationination").toString());
          if (file.exists()) {
            file.delete();
          }
          this.helper = new DestinationDbWrapper(this, GlobalApplication.appContext, 
            new StringBuilder(String.valueOf(StoragePaths.getEdbfDir().getPath())).append(Delimiters.slash).append("history_destinationination").toString());
          this.database = this.helper.getDatabase();
        }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void close() {
    try {
      // Does nothing when the database was never opened or is already closed.
      if ((this.database != null) && (this.database.isOpen()))
        this.database.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final boolean clear() {
    try {
      if (!isDatabaseUsable()) {
        Context context = GlobalApplication.appContext;
        DisplayUtil.showStorageUnavailable();

        return false;
      }
      // Removes every row, after the same writability check that saveDestination uses.
      this.database.execSQL("delete from history_destination ", new Object[0]);

      return true; } catch (Exception e) {
      e.printStackTrace();
    }return false;
  }

  public final ArrayList loadDestinations() {
    ArrayList destination = new ArrayList();
    try {
      // Without a prior open this query throws; like any failure here, it returns the rows read so
      // far, possibly none.
      Cursor cursor = this.database.rawQuery("select * from history_destination order by time desc", new String[0]);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          PoiInfo2 poi = new PoiInfo2();

          poi.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
          poi.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
          poi.setWebsite(cursor.getString(cursor.getColumnIndexOrThrow("tele")));
          // time is stored as text and parsed back to a long; a non-numeric value stops the read
          // at that row.
          poi.setTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time"))));
          poi.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("post_code")));
          // lat is passed to GeoPoint before lon here.
          poi.setLocation(new GeoPoint(cursor.getInt(cursor.getColumnIndexOrThrow("lat")), cursor.getInt(cursor.getColumnIndexOrThrow("lon"))));

          destination.add(poi);
        }
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }return destination;
  }
}
