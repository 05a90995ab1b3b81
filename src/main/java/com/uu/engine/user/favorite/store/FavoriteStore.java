/*
 * Gives static access to one HistoryDestStore instance for favorite and history records, using the
 * application context. Most methods open the store, run a single operation, close it and return
 * the result. deleteByInfoId, upsertRecord, save, switchUser and migrateFromUser neither open nor
 * close the store. Callers open() and close() around these themselves. The update time is written
 * by saveUpdateTime and read back by getUpdateTime.
 */
package com.uu.engine.user.favorite.store;

import android.content.Context;

import com.uu.model.PoiDetail;
import com.uu.model.PoiPage;
import com.uu.uueeye.uicell.base.GlobalApplication;

/**
 * Static access to the shared store; most calls open it before and close it after the operation.
 */
public final class FavoriteStore
{
  /**
   * Both fields are set once, when the class is first initialized. A later change to
   * GlobalApplication.appContext is not seen here.
   */
  private static Context context = GlobalApplication.appContext;
  private static HistoryDestStore store = HistoryDestStore.getInstance();

  /**
   * Runs on the store as it is, without opening it, so it needs a prior open().
   */
  public static void deleteByInfoId(PoiDetail record)
  {
    store.deleteByInfoId(record);
  }

  public static boolean saveRecord(PoiDetail record)
  {
    store.open(context);
    boolean result = store.saveRecord(record);
    store.close();
    return result;
  }

  public static void close()
  {
    store.close();
  }

  public static double getUpdateTime()
  {
    store.open(context);
    double value = store.getUpdateTime();
    store.close();
    return value;
  }

  public static int countByStatus(int status)
  {
    store.open(context);
    int count = store.countByStatus(status);
    store.close();
    return count;
  }

  public static PoiPage queryAll()
  {
    store.open(context);
    PoiPage records = store.queryAll();
    store.close();
    return records;
  }

  public static boolean cleanupRecord(PoiDetail record)
  {
    store.open(context);
    boolean result = store.cleanupRecord(record);
    store.close();
    return result;
  }

  public static boolean deleteRecord(PoiDetail record)
  {
    store.open(context);
    boolean result = store.deleteRecord(record);
    store.close();
    return result;
  }

  public static boolean archiveNearby(PoiDetail record)
  {
    store.open(context);
    boolean result = store.archiveNearby(record);
    store.close();
    return result;
  }

  public static PoiPage queryByStatus(int status)
  {
    store.open(context);
    PoiPage records = store.queryByStatus(status);
    store.close();
    return records;
  }

  public static void open()
  {
    store.open(context);
  }

  /**
   * Does the same thing as save(); it also leaves opening and closing to the caller.
   */
  public static void upsertRecord(PoiDetail record)
  {
    store.upsertRecord(record);
  }

  /**
   * Passes the user id straight to the store and does not open or close it around the switch.
   */
  public static void switchUser(String userId)
  {
    store.switchUser(userId);
  }

  /**
   * Adds or updates the record by uid. Like deleteByInfoId, it neither opens nor closes the store, so callers
   * wrap it in open() and close().
   */
  public static void save(PoiDetail record)
  {
    store.upsertRecord(record);
  }

  /**
   * This is the only bracket-free call that passes the shared context along.
   */
  public static void migrateFromUser(String userId)
  {
    store.migrateFromUser(userId, context);
  }

  /**
   * Stores the value that getUpdateTime() later reads back, and opens and closes the store around
   * the write.
   */
  public static void saveUpdateTime(double value)
  {
    store.open(context);
    store.updateTime(value);
    store.close();
  }
}
