/*
 * Process-wide gateway to the evaluation message store. Each public method takes one shared
 * ReentrantLock, opens the database through the single PttMessageStore, runs one store operation,
 * closes the database and releases the lock. No connection stays open between calls. replaceAll
 * runs saves, deletions and the last-sync-time write inside one transaction and commits only when
 * its result flag is still true after the loops.
 */
package com.uu.engine.user.evaluation.db;

import com.uu.engine.user.evaluation.Comment;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class PttMessageRepository {
    private static PttMessageRepository instance = new PttMessageRepository();

    /**
     * One store, and therefore one database handle, is shared by every method, which is why each
     * call runs under the lock.
     */
    private PttMessageStore msgDao = new PttMessageStore();

    /**
     * Reentrant lock that serializes all open, operate and close sequences on the shared store.
     */
    private ReentrantLock lock = new ReentrantLock();

    public static PttMessageRepository getInstance() {
        return instance;
    }

    public final boolean markRead(long uid) {
        lock.lock();
        // The try/finally releases the lock even if the store throws.
        try {
            msgDao.openDatabase();
            boolean res = msgDao.markRead(uid);
            msgDao.close();
            return res;
        } finally {
            lock.unlock();
        }
    }

    public final double getLastTime() {
        lock.lock();
        msgDao.openDatabase();
        double lastTime = msgDao.getLastTime();
        msgDao.close();
        lock.unlock();
        return lastTime;
    }

    public final ArrayList getAll() {
        lock.lock();
        msgDao.openDatabase();
        ArrayList list = msgDao.getAllMessages();
        msgDao.close();
        lock.unlock();
        return list;
    }

    public final boolean markEvaluated(long uid) {
        lock.lock();
        msgDao.openDatabase();
        boolean res = msgDao.markEvaluated(uid);
        msgDao.close();
        lock.unlock();
        return res;
    }

    public final Comment getLatest() {
        lock.lock();
        msgDao.openDatabase();
        Comment message = msgDao.getLatestMessage();
        msgDao.close();
        lock.unlock();
        return message;
    }

    /**
     * newList must hold Comment objects and deleteList Long uids; null entries are skipped, but
     * neither list itself may be null because size() is called on both.
     */
    public final boolean replaceAll(ArrayList newList, ArrayList deleteList,
                                    double lastTime) {
        lock.lock();
        boolean flag = false;
        try {
            msgDao.openDatabase();
            msgDao.beginTransaction();
            // Starts true, so two empty lists still go on to save the time and commit; a save or
            // delete that returns false stops its own loop.
            boolean dbFlag = true;
            if (newList.size() > 0) {
                for (int i = 0; i < newList.size(); i++) {
                    if (newList.get(i) != null) {
                        dbFlag = msgDao.saveMessage((Comment) newList
                                .get(i));
                        if (!dbFlag) {
                            break;
                        }
                    }
                }
            }
            if (deleteList.size() > 0) {
                for (int i = 0; i < deleteList.size(); i++) {
                    if (deleteList.get(i) != null) {
                        dbFlag = msgDao
                                .deleteByUid(((Long) deleteList.get(i)).longValue());
                        if (!dbFlag) {
                            break;
                        }
                    }
                }
            }
            // The sync time is written in the same transaction as the messages, so it is committed
            // together with them.
            if (dbFlag) {
                this.msgDao.saveLastTime(lastTime);
                this.msgDao.commitTransaction();
                flag = true;
            }
        } catch (Exception e) {
            // Any exception leaves flag false, so the caller sees a failed write.
            e.printStackTrace();
        } finally {
            // The nested finally releases the lock even when close itself throws.
            try {
                this.msgDao.close();
            } finally {
                this.lock.unlock();
            }
        }
        return flag;
    }

    public final boolean deleteAll() {
        lock.lock();
        msgDao.openDatabase();
        boolean flag = msgDao.deleteAll();
        msgDao.close();
        lock.unlock();
        return flag;
    }

    public final boolean deleteByUid(long uid) {
        lock.lock();
        msgDao.openDatabase();
        boolean flag = msgDao.deleteByUid(uid);
        msgDao.close();
        lock.unlock();
        return flag;
    }
}
