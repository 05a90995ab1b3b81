/*
 * Keeps per-type input history in an encrypted JSON file and gives reference-counted access to a
 * userdata SQLite database for reading one setting. The file has the form {android:{verCode:2,
 * history:[...]}}, where each history object holds an id, an input and a time, and a type owns the
 * ids from type*100 up to type*100+99. Each instance method that touches the file or the database
 * runs under a ReentrantLock. Entries are removed by stripping their keys, which leaves empty
 * objects that saveHistory fills again later, so array positions are reused and never deleted.
 */
package com.uu.engine.d.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.FileIo;
import com.uu.engine.file.util.StoragePaths;
import com.uu.model.LabelText;
import com.uu.model.RankedItem;
import com.uu.model.RankedList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HistoryStore
{
  private Context context;
  private SQLiteDatabase database;
  private UserDataDbWrapper dbHelper = null;
  private ReentrantLock lock;
  /**
   * Counts open calls not yet matched by close; the database is closed only by the close that
   * finds this at 1.
   */
  private int openCount;

  public HistoryStore()
  {
    this.lock = new ReentrantLock();

    this.openCount = 0;
    // Migration runs at construction, so the file exists in the version-2 form before the first
    // load or save.
    migrateHistoryFile();
  }

  /**
   * Returns a new array of the first three items when there are more than three, otherwise the
   * same array; for example, five items give items 0 to 2.
   */
  public static RankedItem[] limitToThree(RankedItem[] history)
  {
    RankedItem[] historyTemp;
    if (history.length > 3)
    {
      historyTemp = new RankedItem[3];

      for (int i = 0; (i < history.length) && (3 != i); i++) {
        historyTemp[i] = history[i];
      }
      return historyTemp;
    }
    historyTemp = history;
    return historyTemp;
  }

  // Rewrites the input history file, resetting it unless it is version 2.
  private static void migrateHistoryFile()
  {
    // A version-2 file is written back with its content unchanged; any other version is replaced
    // by an empty history.
    try {
      File file = StoragePaths.getHistoryInputFile();
      String fileString = FileIo.readDecryptedFile(file);
      JSONObject jsonObject = new JSONObject(fileString);
      JSONObject android = jsonObject.getJSONObject("android");
      int verCode = android.getInt("verCode");
      if (verCode != 2) {
        jsonObject = new JSONObject("{'android':{}}");
        JSONObject androidJson = jsonObject.getJSONObject("android");
        androidJson.put("verCode", 2);
        JSONArray history = new JSONArray();
        androidJson.put("history", history);
      }
      FileIo.writeFileEncrypted(StoragePaths.getHistoryInputFile(), jsonObject.toString());
      return;
    } catch (Exception e) {
      // Any read or parse failure ends here, and the file is replaced by an empty version-2
      // history; if that write also fails, the error is only printed.
      try {
        JSONObject newJson = new JSONObject("{'android':{}}");
        JSONObject androidJson = newJson.getJSONObject("android");
        androidJson.put("verCode", 2);
        JSONArray history = new JSONArray();
        androidJson.put("history", history);
        FileIo.writeFileEncrypted(StoragePaths.getHistoryInputFile(), newJson.toString());
      }
      catch (Exception resetException) {
        resetException.printStackTrace();
      }
    }
  }

  public final RankedList loadHistory(int type)
  {
    this.lock.lock();
    // Migration runs under the lock, so no save or delete can change the file between it and the
    // read.
    migrateHistoryFile();
    RankedList list = new RankedList();
    try
    {
      // For example, type 2 selects ids 200 to 299; objects without an id are free slots and are
      // skipped.
      int startId = type * 100;
      int endId = startId + 100;
      File file = StoragePaths.getHistoryInputFile();
      String fileString = FileIo.readDecryptedFile(file);
      JSONObject jsonObject = new JSONObject(fileString);
      JSONObject android = jsonObject.getJSONObject("android");
      JSONArray historys = android.getJSONArray("history");
      ArrayList jsonHistory = new ArrayList();
      for (int i = 0; i < historys.length(); i++) {
        jsonObject = historys.getJSONObject(i);
        if (jsonObject.has("id")) {
          if ((jsonObject.getInt("id") < startId) || (jsonObject.getInt("id") >= endId)) {
            continue;
          }
          HistoryRecord tempRecord = new HistoryRecord(this);
          tempRecord.setId(jsonObject.getInt("id"));
          tempRecord.setInput(jsonObject.getString("input"));
          tempRecord.setTime(jsonObject.getLong("time"));
          jsonHistory.add(tempRecord);
        }
      }
      RankedItem[] history = new RankedItem[jsonHistory.size()];
      for (int i = 0; i < jsonHistory.size(); i++) {
        HistoryRecord tempRecord = (HistoryRecord)jsonHistory.get(i);
        history[i] = new RankedItem();
        // The id becomes the rank and the time, as decimal text, becomes the distance; the sort
        // then follows RankedItem's own ordering.
        history[i].setRank(tempRecord.getId());
        history[i].setName(tempRecord.getInput());
        history[i].setDistance("" + tempRecord.getTime());
      }

      Arrays.sort(history);
      // At most three entries are returned, and the total counts the returned items, not all
      // stored ones.
      if (3 < history.length) {
        history = limitToThree(history);
      }
      list.setTotal(history.length);
      list.setItems(history);
    }
    catch (Exception e) {
      // On any failure the file is migrated again and the list is returned with no items set.
      migrateHistoryFile();
    }
    finally
    {
      this.lock.unlock();
    }
    return list;
  }

  public final void close()
  {
    this.lock.lock();
    try {
      // Nested opens share one database, and only the close matching the first open closes it.
      if ((this.openCount == 1) && (this.database != null) && (this.database.isOpen()))
        this.database.close();
      this.openCount -= 1;
    }
    catch (Exception e) {
      e.printStackTrace();
    } finally {
      this.lock.unlock();
    }
  }

  public final void open(Context context)
  {
    this.lock.lock();
    try {
      // Every open is counted, even when the database is already open and no new helper is made.
      this.openCount += 1;
      this.context = context;
      if ((this.database == null) || (!this.database.isOpen())) {
      // The database is userdata.db inside the path that getEdbFile returns.
      this.dbHelper = new UserDataDbWrapper(this, this.context, StoragePaths.getEdbFile().getPath() + Delimiters.slash + "userdata.db");
      try
      {
        this.database = this.dbHelper.getDatabase();
        // A null database is turned into an exception so it is printed like other open failures;
        // the count stays incremented.
        if (this.database == null)
          throw new Exception();
      } catch (Exception e) {
        e.printStackTrace();
      }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    } finally {
      this.lock.unlock();
    }
  }

  public final boolean saveHistory(int type, String keyword)
  {
    this.lock.lock();

    int startId = type * 100;
    int endId = startId + 100;
    int maxCount = 0;
    try {
      // Type 4096 keeps up to 20 entries, and every other type keeps 5.
      maxCount = type == 4096 ? 20 : 5;
      File file = StoragePaths.getHistoryInputFile();
      String fileString = FileIo.readDecryptedFile(file);
      JSONObject jsonObject = new JSONObject(fileString);
      JSONObject android = jsonObject.getJSONObject("android");
      JSONArray historys = android.getJSONArray("history");
      ArrayList jsonHistory = new ArrayList();
      for (int i = 0; i < historys.length(); i++) {
        JSONObject child = historys.getJSONObject(i);
        if (child.has("id")) {
          if ((child.getInt("id") < startId) || (child.getInt("id") >= endId)) {
            continue;
          }
          HistoryRecord tempRecord = new HistoryRecord(this);
          tempRecord.setId(child.getInt("id"));
          tempRecord.setInput(child.getString("input"));
          tempRecord.setTime(child.getLong("time"));
          jsonHistory.add(tempRecord);
          // The records of this type are lifted into memory and their keys stripped, turning their
          // objects into free slots that the write-back loop refills.
          child.remove("id");
          child.remove("input");
          child.remove("time");
        }
      }
      boolean hasIt = false;
      for (int i = 0; i < jsonHistory.size(); i++) {
        HistoryRecord tempRecord = (HistoryRecord)jsonHistory.get(i);
        // An identical input that already exists keeps its id and only gets the current time.
        if (tempRecord.getInput().equals(keyword)) {
          hasIt = true;
          tempRecord.setTime(System.currentTimeMillis());
          break;
        }

      }

      if (!hasIt) {
        // first id in the range that no record uses, 0 if none is free
        int tempId = 0;
        for (int i = startId; i < endId; i++) {
          int j = 0;
          for (j = 0; j < jsonHistory.size(); j++) {
            if (i == ((HistoryRecord)jsonHistory.get(j)).getId()) {
              break;
            }
          }

          if (j == jsonHistory.size()) {
            tempId = i;
            break;
          }
        }

        // Below the cap, the new input takes the free id; for example, type 1 with ids 100 and 101
        // in use gets id 102.
        if (jsonHistory.size() < maxCount) {
          HistoryRecord tempRecord = new HistoryRecord(this);
          tempRecord.setId(tempId);
          tempRecord.setInput(keyword);
          tempRecord.setTime(System.currentTimeMillis());
          jsonHistory.add(tempRecord);
        } else {
          // At the cap, sorting by time puts the oldest record first; it is overwritten in place
          // and keeps its id.
          Collections.sort(jsonHistory);
          if (jsonHistory.size() > 0) {
            HistoryRecord tempRecord = (HistoryRecord)jsonHistory.get(0);
            tempRecord.setInput(keyword);
            tempRecord.setTime(System.currentTimeMillis());
            jsonHistory.set(0, tempRecord);
          }
        }
      }

      // Each record goes into the first object without an id, either one emptied above or one left
      // empty by deleteHistory; a new object is appended only when no empty one is left.
      for (int i = 0; i < jsonHistory.size(); i++) {
        HistoryRecord tempRecord = (HistoryRecord)jsonHistory.get(i);
        int k = 0;
        for (k = 0; k < historys.length(); k++) {
          JSONObject child = historys.getJSONObject(k);
          if (!child.has("id")) {
            child.put("id", tempRecord.getId());
            child.put("input", tempRecord.getInput());
            child.put("time", tempRecord.getTime());
            break;
          }
        }
        if (k == historys.length()) {
          JSONObject child = new JSONObject();
          child.put("id", tempRecord.getId());
          child.put("input", tempRecord.getInput());
          child.put("time", tempRecord.getTime());
          historys.put(child);
        }
      }
      // The whole document is written back, other types included; true is returned only after this
      // write succeeds.
      FileIo.writeFileEncrypted(file, jsonObject.toString());

      hasIt = true;

      return hasIt; } catch (Exception e) {
      // On failure the in-memory changes are not written; the file is migrated again and false is
      // returned.
      migrateHistoryFile();
      return false;
    } finally {
      this.lock.unlock();
    }
  }

  public final boolean deleteHistory(int type)
  {
    boolean hasIt = false;
    this.lock.lock();
    int startId = type * 100;
    int endId = startId + 100;
    try {
      File file = StoragePaths.getHistoryInputFile();
      String fileString = FileIo.readDecryptedFile(file);
      JSONObject jsonObject = new JSONObject(fileString);
      JSONObject android = jsonObject.getJSONObject("android");
      JSONArray historys = android.getJSONArray("history");
      // Entries of this type are emptied, not removed, so the array keeps its length and later
      // saves reuse the slots.
      for (int i = 0; i < historys.length(); i++) {
        JSONObject child = historys.getJSONObject(i);
        if (child.has("id")) {
          if ((child.getInt("id") < startId) || (child.getInt("id") >= endId)) {
            continue;
          }
          child.remove("id");
          child.remove("input");
          child.remove("time");
        }
      }
      FileIo.writeFileEncrypted(file, jsonObject.toString());
      hasIt = true;
    } catch (Exception e) {
      // On failure the file is migrated again and false is returned.
      migrateHistoryFile();
    } finally {
      this.lock.unlock();
    }
    return hasIt;
  }

  public final LabelText loadSetting()
  {
    LabelText config = null;
    this.lock.lock();
    Cursor cursor;
    try {
      // This needs a prior open; with no database the query throws, the error is printed, and null
      // is returned.
      cursor = this.database.rawQuery("select * from setting where type = 8", null);
      if (cursor != null) {
        try {
        if (cursor.moveToFirst()) {
          config = new LabelText();
          String voiceMark = cursor.getString(cursor.getColumnIndexOrThrow("value"));
          // The value is comma separated, and its third field becomes the label; for example,
          // a,b,c gives c. With fewer than three fields, config already exists when the exception
          // is caught, so a LabelText without that label is returned.
          String[] voiceValues = voiceMark.split(",");
          config.setLabel(voiceValues[2]);
        }
        } finally {
        cursor.close();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    } finally {
      this.lock.unlock();
    }
    return config;
  }
}
