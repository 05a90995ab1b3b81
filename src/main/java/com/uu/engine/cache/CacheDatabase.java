/*
 * Keeps one reference-counted SQLite connection to the "eeye" file in the data directory. open()
 * counts a user and opens the connection lazily; close() closes it only when the last user leaves.
 * clearTable() deletes every row while the connection is writable. A ReentrantLock guards every
 * step, and callers must pair each open() with a close().
 */
package com.uu.engine.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.uueeye.state.DisplayUtil;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

public final class CacheDatabase {

    public static CacheDatabase getInstance() {
        if (instance == null) instance = new CacheDatabase();
        return instance;
    }

    private static CacheDatabase instance;
    private SQLiteDatabase database;
    private CacheDbHelper helper;
    /**
     * The number of open() calls not yet matched by close(). The connection is closed only when
     * close() finds it at 1.
     */
    private int openCount;
    private Context context;
    private ReentrantLock lock;

    private CacheDatabase() {
        lock = new ReentrantLock();
        openCount = 0;
    }

    public final void open(Context context) {
        lock.lock();
        try {
            // The count rises even when opening fails, so callers must still call close().
            openCount++;
            this.context = context;
            if (helper == null) helper = new CacheDbHelper(this, this.context, (StoragePaths.getDataDir()).getPath() + Delimiters.slash + "eeye");

            // An open connection is reused, so nested open() calls share it.
            if ((database == null) || (!database.isOpen())) {
                try {
                    database = helper.getDatabase();
                } catch (Exception e) {
                    // The database file is unusable: remove it and create it anew
                    File file = new File((StoragePaths.getDataDir()).getPath() + Delimiters.slash + "eeye");

                    // If the second attempt also throws, the outer catch swallows it and database
                    // stays null or closed, so clearTable then reports storage as unavailable.
                    if (file.exists()) file.delete();

                    helper = new CacheDbHelper(this, this.context, (StoragePaths.getDataDir()).getPath() + Delimiters.slash + "eeye");
                    database = helper.getDatabase();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public final void close() {
        lock.lock();
        try {
            // Example: two open() calls make the count 2. The first close() only lowers it to 1;
            // the second closes the database and reaches 0.
            if ((openCount == 1) && (database != null) && (database.isOpen())) {
                database.close();
            }
            openCount--;
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public final boolean clearTable() {
        boolean flag = false;
        lock.lock();
        try {
            // Deleting needs an open, writable connection; otherwise a storage-unavailable notice
            // is shown and false is returned.
            boolean writable = database != null && database.isOpen() && !database.isReadOnly();
            if (!writable) {
                DisplayUtil.showStorageUnavailable();
            } else {
                database.execSQL("delete from eeye");
                flag = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            lock.unlock();
        }
        return flag;
    }

}
