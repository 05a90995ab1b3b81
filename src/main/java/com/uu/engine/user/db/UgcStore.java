/*
 * Keeps correction drafts and one timestamp value in a SQLite file per user, plus one shared file
 * used when no user id is given. The instance from getInstance has to be opened with open(uid)
 * before any read or write. open picks <ugc dir>/<uid>/ugc, or <ugc dir>/ugc for a null or empty
 * id, and loadAll switches to the latter. Every public method except getInstance takes the one
 * ReentrantLock, so calls run one at a time, and most failures are caught, printed and turned into
 * false, 0, -1, an empty list or an empty draft. userId records which file is open, and
 * insertForUser and updateTimestamp write only when the caller's id matches it.
 */
package com.uu.engine.user.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.correction.model.CorrectionDraft;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton holding one open database at a time; opening another user's file closes the previous
 * one.
 */
public final class UgcStore {

    /**
     * Application context, read once when the class loads and passed to every DbHolder this store
     * builds.
     */
    private static Context context = GlobalApplication.appContext;
    /**
     * Handle for whichever file was opened last. It is null before the first open and after a
     * failed one; each query method then fails inside its try and lands in its catch block.
     */
    private SQLiteDatabase database;
    private DbHolder helper;
    /**
     * Number of open and reopen calls not yet matched by close; close only shuts the file when the
     * count is 1. open resets it to 1 and reopen adds to it.
     */
    private int openCount = 0;
    /**
     * Reentrant, so insertForUser can call insert while it already holds the lock.
     */
    private ReentrantLock lock = new ReentrantLock();
    private static UgcStore saveToDb;
    /**
     * Id of the user whose file is open; empty means the shared file. insertForUser and
     * updateTimestamp compare the caller's id against it.
     */
    private String userId = "";
    /**
     * Folder part of the path: the user id followed by Delimiters.slash, or empty for the shared
     * file. reopen builds its path from it to return to the same file.
     */
    private String dbSuffix = "";

    /**
     * Builds the single instance on the first call and returns the same object afterwards; it does
     * not open any database.
     */
    public static UgcStore getInstance() {
        if (saveToDb == null) {
            saveToDb = new UgcStore();
        }
        return saveToDb;

    }

    /**
     * Draft schema: id is the text primary key, time is a REAL used for ordering, and the status
     * and flag columns are integers. This class never writes or reads the int_value and real_value
     * columns.
     */
    static void createUgcTable(SQLiteDatabase database) {
        database.execSQL("create table ugc(id text primary key, send_status Integer, deal_status Integer, type integer, operation Integer, is_bind Integer, is_read Integer, time REAL, int_value1 Integer, int_value2 Integer, real_value1 REAL, real_value2 REAL, content TEXT)");
    }

    /**
     * Timestamp schema; updateTimestamp and getTimestamp treat this table as holding at most one
     * row.
     */
    static void createTimestampTable(SQLiteDatabase database) {
        database.execSQL("create table timestamp (id integer primary key autoincrement,   timestamp real not null)");
    }

    /**
     * True only when the handle exists, is open and accepts writes; open and reopen use it to tell
     * result 1 from result 2.
     */
    private boolean isDatabaseReady() {
        return (database != null) && database.isOpen() && !database.isReadOnly();
    }

    //返回 0：数据库不可用，1：不可写，2：可读写
    public synchronized int open(String uId) {
        // Takes both the monitor and the lock. Example: uId "u42" gives dbSuffix "u42" plus
        // Delimiters.slash and the file <ugc dir>/u42/ugc, while null or "" gives <ugc dir>/ugc
        // with userId "". userId and dbSuffix are written on saveToDb, which is this object when
        // the store came from getInstance.
        lock.lock();
        saveToDb.userId = uId == null ? "" : uId;
        if (null == uId || uId.equals("")) {
            saveToDb.dbSuffix = "";
        } else {
            saveToDb.dbSuffix = uId + Delimiters.slash;
        }
        // Any file already open, even another user's, is closed and the count cleared, so open
        // always starts from one fresh handle.
        if (database != null && database.isOpen()) {
            database.close();
        }
        helper = null;
        database = null;
        openCount = 0;
        try {
            // openCount becomes 1 here, so a single close afterwards shuts the file.
            ++openCount;
            if (helper == null) {
                helper = new DbHolder(this, context, StoragePaths.getUgcEdbfDir()
                        .getPath()
                        + Delimiters.slash + saveToDb.dbSuffix + "ugc");
            }
            if (helper != null) {
                try {
                    // If getting the database throws, the file is treated as unusable: it is
                    // deleted and one new holder on the same path is tried. If that second attempt
                    // also throws, the outer catch returns 0.
                    database = helper.getDatabase();
                } catch (Exception ex) {

                    File f = new File(StoragePaths.getUgcEdbfDir()
                            .getPath()
                            + Delimiters.slash
                            + saveToDb.dbSuffix + "ugc");
                    if (f.exists()) {
                        f.delete();
                    }
                    helper = new DbHolder(this, context, StoragePaths.getUgcEdbfDir()
                            + Delimiters.slash + saveToDb.dbSuffix
                            + "ugc");
                    database = helper.getDatabase();
                }
            }
            // A handle that is closed or read-only gives 1; an open, writable one gives 2.
            if (database != null) {
                if (!isDatabaseReady()) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Unlike open, this keeps the current file: it reuses helper when set, rebuilds it from
     * dbSuffix only when null, and adds to openCount instead of resetting it. Each reopen
     * therefore needs its own close; open followed by reopen leaves openCount at 2.
     */
    public int reopen() {
        lock.lock();
        try {
            ++openCount;
            if (helper == null) {
                helper = new DbHolder(this, context, StoragePaths.getUgcEdbfDir()
                        .getPath()
                        + Delimiters.slash + dbSuffix + "ugc");
            }
            if (helper != null) {
                try {
                    database = helper.getDatabase();
                } catch (Exception ex) {

                    // Same recovery as in open: the file is deleted and a new holder is tried
                    // once.
                    File f = new File(StoragePaths.getUgcEdbfDir()
                            .getPath()
                            + Delimiters.slash
                            + dbSuffix + "ugc");
                    if (f.exists()) {
                        f.delete();
                    }
                    helper = new DbHolder(this, context, StoragePaths.getUgcEdbfDir()
                            + Delimiters.slash + dbSuffix
                            + "ugc");
                    database = helper.getDatabase();
                }
            }
            if (database != null) {
                if (!isDatabaseReady()) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Example: after open and one reopen, openCount is 2. The first close only lowers it to 1; the
     * second closes the file and lowers it to 0. A close at 0 closes nothing and takes the count
     * below zero.
     */
    public void close() {
        lock.lock();
        try {
            if (openCount == 1) {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            }
            --openCount;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Writes one new row, leaving the int_value and real_value columns null. SQLiteDatabase.insert
     * returns -1 when the row is rejected, for example for an id already stored, so that case and
     * any exception both give false.
     */
    public boolean insert(CorrectionDraft draft) {
        lock.lock();
        try {
            ContentValues values = new ContentValues();
            values.put("id", draft.getId());
            values.put("send_status", draft.getSendStatus());
            values.put("deal_status", draft.getDealStatus());
            values.put("type", draft.getType());
            values.put("time", draft.getTime());
            // is_bind is written from isBound(), and read back with setBound(int).
            // is_read is written from isRead() and read back with setRead().
            values.put("is_bind", draft.isBound());
            values.put("operation", draft.getOperation());
            values.put("content", draft.getContent());
            values.put("is_read", draft.isRead());
            long init = database.insert("ugc", null, values);
            return init != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns every draft whose operation equals the argument, oldest time first. If reading fails
     * partway, the drafts built so far are still returned; a failure before the query gives an
     * empty list.
     */
    public List queryByOperation(int operate) {
        lock.lock();
        Cursor mCursor = null;
        List list = new ArrayList();
        try {
            String selection = "operation=?";
            // The int is bound as text; the INTEGER affinity of the operation column makes SQLite
            // compare "3" as the number 3.
            String args[] = new String[]{"" + operate};
            mCursor = database.query("ugc", null, selection, args, null, null,
                    "time ASC",
                    null);
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    CorrectionDraft draft = new CorrectionDraft();
                    draft.setId(mCursor.getString(mCursor
                            .getColumnIndexOrThrow("id")));
                    draft.setSendStatus(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("send_status")));
                    draft.setDealStatus(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("deal_status")));
                    draft.setContent(mCursor.getString(mCursor
                            .getColumnIndexOrThrow("content")));
                    draft.setTime(mCursor.getDouble(mCursor
                            .getColumnIndexOrThrow("time")));
                    draft.setType(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("type")));
                    draft.setBound(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("is_bind")));
                    draft.setOperation(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("operation")));
                    draft.setRead(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("is_read")));
                    list.add(draft);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed and the lock released on every path, errors included.
            if (mCursor != null) {
                mCursor.close();
            }
            lock.unlock();
        }
        return list;
    }

    /**
     * The row is matched by draft.getId(), and the id column itself is never changed. Returns
     * false when no row has that id.
     */
    public boolean update(CorrectionDraft draft) {
        lock.lock();
        try {
            ContentValues values = new ContentValues();
            values.put("send_status", draft.getSendStatus());
            values.put("deal_status", draft.getDealStatus());
            values.put("type", draft.getType());
            values.put("content", draft.getContent());
            values.put("is_bind", draft.isBound());
            values.put("operation", draft.getOperation());
            values.put("time", draft.getTime());
            values.put("is_read", draft.isRead());
            String whereClause = "id =?";
            String[] whereArgs = new String[]{draft.getId()};
            // id is the primary key, so at most one row matches and the returned count is 0 or 1.
            long update = database.update("ugc", values, whereClause,
                    whereArgs);
            if (update > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            lock.unlock();
        }
    }

    //是否存在
    public boolean exists(String id) {
        // Counts rows with this id. Since id is the primary key the count is 0 or 1; any error
        // gives false.
        lock.lock();
        Cursor mCursor = null;
        int i = 0;
        try {
            String[] query = new String[]{"count(*)"};
            String condition = "id = ?";
            String[] conditionArgs = new String[]{id};
            mCursor = database.query("ugc", query, condition, conditionArgs,
                    null,
                    null, null);
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    i = mCursor.getInt(0);
                }
            }
            return i > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            lock.unlock();
        }
        return false;
    }

    /**
     * Switches this store to the shared file, the one without a user folder ("<dir>/ugc"), and
     * leaves it open there. userId is set to empty; dbSuffix and openCount are not changed, so
     * every later call also works on the shared file until open() runs again.
     */
    public List loadAll() {
        // The lock is held through both the switch and the read, and is released only in the
        // second finally. If the switch fails, database stays null, the query throws and an empty
        // list is returned.
        lock.lock();
        saveToDb.userId = "";
        if (database != null && database.isOpen()) {
            database.close();
        }
        helper = null;
        database = null;
        try {
            if (helper == null) {
                helper = new DbHolder(this, context, StoragePaths.getUgcEdbfDir()
                        .getPath()
                        + Delimiters.slash + "ugc");
            }
            if (helper != null) {
                try {
                    database = helper.getDatabase();
                } catch (Exception ex) {

                    File f = new File(StoragePaths.getUgcEdbfDir()
                            .getPath()
                            + Delimiters.slash + "ugc");
                    if (f.exists()) {
                        f.delete();
                    }
                    helper = new DbHolder(this, context, StoragePaths.getUgcEdbfDir()
                            + Delimiters.slash + "ugc");
                    database = helper.getDatabase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads every row without a filter, so rows whose operation is 8 (set by markDeleted) are
        // included; oldest time first.
        Cursor mCursor = null;
        List list = new ArrayList();
        try {
            mCursor = database.query("ugc", null, null, null, null, null,
                    "time ASC");
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    CorrectionDraft draft = new CorrectionDraft();
                    draft.setId(mCursor.getString(mCursor
                            .getColumnIndexOrThrow("id")));
                    draft.setSendStatus(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("send_status")));
                    draft.setDealStatus(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("deal_status")));
                    draft.setType(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("type")));
                    draft.setContent(mCursor.getString(mCursor
                            .getColumnIndexOrThrow("content")));
                    draft.setTime(mCursor.getDouble(mCursor
                            .getColumnIndexOrThrow("time")));
                    draft.setBound(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("is_bind")));
                    draft.setOperation(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("operation")));
                    draft.setRead(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("is_read")));
                    list.add(draft);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            lock.unlock();
        }
        return list;
    }

    //标记已删除
    public boolean markDeleted(String id) {
        // Sets operation to 8 and keeps the row; getAllExceptDeleted skips such rows, while delete
        // removes a row outright. False when no row has the id.
        lock.lock();
        try {
            ContentValues values = new ContentValues();
            values.put("operation", 8);
            String whereClause = "id =?";
            String[] whereArgs = new String[]{id};
            long update = database.update("ugc", values, whereClause,
                    whereArgs);
            if (update > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes the row; false when nothing matched or the delete threw.
     */
    public boolean delete(String id) {
        lock.lock();
        try {
            String whereClause = "id=?";
            String[] whereArgs = new String[]{id};
            long init = database.delete("ugc", whereClause, whereArgs);
            if (init > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Inserts only into the file that matches the caller. Example: opened for "u42",
     * insertForUser(false, d, "u42") inserts, while (false, d, "u7") and (true, d, any) return
     * false; after loadAll or open(null), shared = true inserts. A false can thus mean an id
     * mismatch or a failed insert.
     */
    public boolean insertForUser(boolean shared, CorrectionDraft draft, String uid) {
        lock.lock();
        try {
            if (!shared) {
                if (saveToDb.userId.equals(uid)) {
                    return insert(draft);
                } else {
                    return false;
                }
            } else {
                if (saveToDb.userId.equals("")) {
                    return insert(draft);
                } else {
                    return false;
                }
            }
        } finally {
            lock.unlock();
        }

    }

    public boolean updateTimestamp(double timestamp, boolean shared, String uid) {
        lock.lock();
        boolean isSuccess = false;
        Cursor mCursor = null;
        // -1 marks an empty table, in which case a new row is inserted instead of updated.
        int id = -1;
        try {
            if (!shared) {
                if (!saveToDb.userId.equals(uid)) {
                    return false;
                }
            } else {
                if (!saveToDb.userId.equals("")) {
                    return false;
                }
            }
            mCursor = database.query("timestamp", null, null, null, null,
                    null, null);
            if (mCursor != null) {
                // Only the first row's id is used.
                if (mCursor.moveToFirst()) {
                    id = mCursor.getInt(mCursor.getColumnIndexOrThrow("id"));
                }
            }
            ContentValues values = new ContentValues();
            values.put("timestamp", timestamp);
            if ((long) id != -1) {
                // The update applies only when the new value is larger than the stored one, so the
                // stored timestamp never moves back. Example: stored 100.0 and new 90.0 match no
                // row and return false; new 120.0 replaces it and returns true. An equal value
                // also returns false.
                String whereClause = "id =? and " + "timestamp" + " < ?";
                String[] whereArgs = new String[]{String.valueOf(id), String.valueOf
                        (timestamp)};
                long update = database.update("timestamp", values,
                        whereClause,
                        whereArgs);
                if (update > 0) {
                    isSuccess = true;
                }
            } else {
                long init = database.insert("timestamp", null, values);
                if (init != -1) {
                    isSuccess = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            lock.unlock();
        }
        return isSuccess;
    }

    //获取当前时间戳
    public double getTimestamp() {
        // Returns the stored value when the table holds exactly one row, 0 when it is empty or
        // holds more than one, and -1 when the query throws.
        lock.lock();
        double postion = 0;
        Cursor cursor = null;
        try {
            cursor = database.query("timestamp", null, null, null, null,
                    null, null, null);
            if (cursor != null && cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow("timestamp");
                    postion = cursor.getDouble(columnIndexOrThrow);
                }

            }
            return postion;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            lock.unlock();
        }
        return -1;

    }

    /**
     * Never returns null: when no row has the id, or reading fails, the result is a
     * CorrectionDraft from the no-argument constructor. exists tells a hit from a miss.
     */
    public CorrectionDraft getById(String id) {
        lock.lock();
        Cursor mCursor = null;
        CorrectionDraft draft = new CorrectionDraft();
        try {
            String condition = "id = ?";
            String[] conditionArgs = new String[]{id};
            mCursor = database.query("ugc", null, condition, conditionArgs,
                    null, null, null, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                draft = new CorrectionDraft();
                draft.setId(mCursor.getString(mCursor
                        .getColumnIndexOrThrow("id")));
                draft.setSendStatus(mCursor.getInt(mCursor
                        .getColumnIndexOrThrow("send_status")));
                draft.setDealStatus(mCursor.getInt(mCursor
                        .getColumnIndexOrThrow("deal_status")));
                draft.setType(mCursor.getInt(mCursor
                        .getColumnIndexOrThrow("type")));
                draft.setTime(mCursor.getDouble(mCursor
                        .getColumnIndexOrThrow("time")));
                draft.setBound(mCursor.getInt(mCursor
                        .getColumnIndexOrThrow("is_bind")));
                draft.setOperation(mCursor.getInt(mCursor
                        .getColumnIndexOrThrow("operation")));
                draft.setContent(mCursor.getString(mCursor
                        .getColumnIndexOrThrow("content")));
                draft.setRead(mCursor.getInt(mCursor
                        .getColumnIndexOrThrow("is_read")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            lock.unlock();
        }
        return draft;

    }

    /**
     * Boolean true is stored by SQLite as 1. False when no row has the id.
     */
    public boolean markRead(String id) {
        lock.lock();
        try {
            ContentValues values = new ContentValues();
            values.put("is_read", true);
            String whereClause = "id = ?";
            String[] whereArgs = new String[]{id};
            long init = database.update("ugc", values, whereClause,
                    whereArgs);
            if (init > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Counts drafts whose deal_status is 2. It returns 0 when none match and -1 when the query
     * fails, so callers can tell an error from an empty result.
     */
    public int countProcessed() {
        lock.lock();
        Cursor mCursor = null;
        int i = 0;
        try {
            String[] query = new String[]{"count(*)"};
            String condition = "deal_status = ?";
            String[] conditionArgs = new String[]{"2"};
            mCursor = database.query("ugc", query, condition, conditionArgs,
                    null,
                    null, null);
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    i = mCursor.getInt(0);
                }
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            lock.unlock();
        }
        return -1;
    }

    /**
     * Every draft whose operation is not 8, newest first. As in queryByOperation, an error partway
     * returns the drafts built so far.
     */
    public ArrayList getAllExceptDeleted() {
        lock.lock();
        Cursor mCursor = null;
        ArrayList list = new ArrayList();
        try {
            String condition = "operation <> ?";
            String[] conditionArgs = new String[]{"8"};
            mCursor = database.query("ugc", null, condition, conditionArgs,
                    null, null,
                    "time DESC");
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    CorrectionDraft draft = new CorrectionDraft();
                    draft.setId(mCursor.getString(mCursor
                            .getColumnIndexOrThrow("id")));
                    draft.setSendStatus(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("send_status")));
                    draft.setDealStatus(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("deal_status")));
                    draft.setType(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("type")));
                    draft.setContent(mCursor.getString(mCursor
                            .getColumnIndexOrThrow("content")));
                    draft.setTime(mCursor.getDouble(mCursor
                            .getColumnIndexOrThrow("time")));
                    draft.setBound(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("is_bind")));
                    draft.setOperation(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("operation")));
                    draft.setRead(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("is_read")));
                    list.add(draft);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            lock.unlock();
        }
        return list;
    }

    /**
     * Selects rows with is_bind 0 and operation other than 2, newest first; is_read is not part of
     * this filter.
     */
    public List getUnboundUnread() {
        lock.lock();
        Cursor mCursor = null;
        List list = new ArrayList();
        try {
            String condition = "is_bind = ? and " + "operation"
                    + " <> ? ";
            String[] conditionArgs = new String[]{"0", "2"};
            mCursor = database.query("ugc", null, condition, conditionArgs,
                    null, null,
                    "time DESC", null);
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    CorrectionDraft draft = new CorrectionDraft();
                    draft.setId(mCursor.getString(mCursor
                            .getColumnIndexOrThrow("id")));
                    draft.setSendStatus(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("send_status")));
                    draft.setDealStatus(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("deal_status")));
                    draft.setContent(mCursor.getString(mCursor
                            .getColumnIndexOrThrow("content")));
                    draft.setTime(mCursor.getDouble(mCursor
                            .getColumnIndexOrThrow("time")));
                    draft.setType(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("type")));
                    draft.setBound(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("is_bind")));
                    draft.setOperation(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("operation")));
                    draft.setRead(mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("is_read")));
                    list.add(draft);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            lock.unlock();
        }
        return list;
    }

}
