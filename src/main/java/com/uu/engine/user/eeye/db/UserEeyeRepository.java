/*
 * Serializes all access to the record stores behind one ReentrantLock. The chosen store is opened
 * before each call and closed after it, so every operation sees the database of the user logged in
 * at that moment. The active store is EeyeDbManager when no uucode is given and
 * SqliteUserEeyeStore otherwise, and switchUser and migrateUser change it. The update-time methods
 * and those ending in ForUser always use SqliteUserEeyeStore. The ones that write act only if the
 * uucode it opened matches the caller's.
 */
package com.uu.engine.user.eeye.db;

import com.uu.model.RankedPoi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class UserEeyeRepository {

    /**
     * Created eagerly, so store starts as EeyeDbManager until switchUser or migrateUser selects
     * the user store.
     */
    private static UserEeyeRepository instance = new UserEeyeRepository();
    private EeyeDao store;
    private ReentrantLock lock;

    public UserEeyeRepository() {
        store = EeyeDbManager.getInstance();
        lock = new ReentrantLock();
    }

    public static UserEeyeRepository getInstance() {
        return instance;
    }

    public final double getLastUpdateTime(int type) {
        lock.lock();
        // Always reads from the user store, whichever store is active.
        SqliteUserEeyeStore db = SqliteUserEeyeStore.getInstance();
        db.openDatabase();
        double ret = db.getLastUpdateTime(type);
        db.closeDatabase();
        lock.unlock();
        return ret;
    }

    public final ArrayList queryEeyes(int originMask, int statusMask) {
    	lock.lock();
    	store.openDatabase();
    	ArrayList list = store.queryByMask(originMask, statusMask);
    	store.closeDatabase();
    	lock.unlock();
    	return list;
    }

    public final void saveUpdateTime(int type, double time, String uucode) {
        lock.lock();
        SqliteUserEeyeStore db = SqliteUserEeyeStore.getInstance();
        String currentUucode = db.openDatabase();
        // openDatabase returns the uucode it is bound to. A mismatch means the login changed after
        // the caller captured uucode, so the write is skipped.
        if (currentUucode != null && uucode != null && currentUucode.equals(uucode)) {
            db.saveUpdateTime(type, time);
        }
        db.closeDatabase();
        lock.unlock();
    }

    public final void upsertEeyeForUser(RankedPoi eeye, String uucode) {
        lock.lock();
        SqliteUserEeyeStore db = SqliteUserEeyeStore.getInstance();
        String currentUucode = db.openDatabase();
        if (currentUucode != null && uucode != null && currentUucode.equals(uucode)) {
            db.upsertEeye(eeye);
        }
        db.closeDatabase();
        lock.unlock();
    }

    /**
     * Only swaps the active store and moves no data, unlike migrateUser.
     */
    public final void switchUser(String uucode) {
        lock.lock();
        try {
            if (uucode == null || "".equals(uucode)) {
                store = EeyeDbManager.getInstance();
            } else {
                store = SqliteUserEeyeStore.getInstance();
            }
        } catch(Exception ex) {
        } finally {
            lock.unlock();
        }
    }

    public final boolean hasNearbyEeye(RankedPoi eeye) {
    	lock.lock();
    	store.openDatabase();
    	boolean ret = store.hasNearbyEeye(eeye);
    	store.closeDatabase();
    	lock.unlock();
    	return ret;
    }

    public final int countEeyes() {
    	lock.lock();
    	store.openDatabase();
    	int count = store.countEeyes();
    	store.closeDatabase();
    	lock.unlock();
    	return count;
    }

    /**
     * For a non-empty uucode, copies the pending records from EeyeDbManager into the user's
     * database inside one transaction. It then deletes all data from EeyeDbManager and finally
     * selects the store as switchUser would. Any exception is swallowed and leaves store
     * unchanged.
     */
    public final void migrateUser(String uucode) {
        lock.lock();
        try {
            if (uucode == null || "".equals(uucode)) {

            } else {
                // 将星天眼数据库中的待迁移数据插入到当前用户天眼表中，并删除原数据
                // 先读星天眼数据库
                EeyeDbManager mapdb = EeyeDbManager.getInstance();
                mapdb.openDatabase();
                List temp = mapdb.queryPending();
                mapdb.closeDatabase();
                SqliteUserEeyeStore userstore = SqliteUserEeyeStore
                        .getInstance();
                if (temp != null && temp.size() > 0) {
                	userstore.openDatabase();
                	userstore.beginTransaction();
                    for (Iterator it = temp.iterator(); it.hasNext();) {
                        RankedPoi t = (RankedPoi) it.next();
                        // saveEeye writes the type field as status, so each migrated record is
                        // stored with status 2.
                        t.setType(2);
                        userstore.saveEeye(t);
                    }
                    userstore.endTransaction();
                    userstore.closeDatabase();
                }

                // 删除星天眼数据库中的数据
                mapdb.openDatabase();
                // Runs even when no pending records were found.
                mapdb.deleteAll();
                mapdb.closeDatabase();
            }

            if (uucode == null || "".equals(uucode)) {
                store = EeyeDbManager.getInstance();
            } else {
                store = SqliteUserEeyeStore.getInstance();
            }
		} catch (Exception e) {
			//数据库数据迁移失败
		} finally {
            lock.unlock();
        }
    }

    public final boolean insertEeye(RankedPoi newEeye) {
        lock.lock();
        store.openDatabase();
        boolean ret = store.insertEeye(newEeye);
        store.closeDatabase();
        lock.unlock();
        return ret;
    }

    public final void deleteEeyeForUser(RankedPoi eeye, String uuid) {
        lock.lock();
        SqliteUserEeyeStore db = SqliteUserEeyeStore.getInstance();
        String currentUucode = db.openDatabase();
        // Uses the same uucode guard as saveUpdateTime, so the record is deleted only from the
        // matching user's database.
        if (currentUucode != null && uuid != null && currentUucode.equals(uuid)) {
            db.deleteEeyeByUuid(eeye);
        }
        db.closeDatabase();
        lock.unlock();
    }

    public final boolean updateEeye(RankedPoi updateEeye) {
        lock.lock();
        store.openDatabase();
        boolean ret = store.updateEeye(updateEeye);
        store.closeDatabase();
        lock.unlock();
        return ret;
    }

    public final boolean updateStatus(RankedPoi eeye) {
        lock.lock();
        store.openDatabase();
        boolean ret = store.updateStatus(eeye);
        store.closeDatabase();
        lock.unlock();
        return ret;
    }

    public final boolean deleteEeye(RankedPoi eeye) {
        lock.lock();
        store.openDatabase();
        boolean ret = store.deleteEeye(eeye);
        store.closeDatabase();
        lock.unlock();
        return ret;
    }
}
