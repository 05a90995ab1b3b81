/*
 * Guards the DestinationHistory singleton with a static ReentrantLock, so saving, clearing and
 * loading destination records run one at a time. Each call opens the history, performs one
 * operation and closes it in a finally block before releasing the lock, even when the operation
 * throws.
 */
package com.uu.app.service;

import com.uu.engine.d.history.DestinationHistory;
import com.uu.model.PoiInfo2;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class SyncRecordStore {
    
    private static SyncRecordStore instance = new SyncRecordStore();
    private static DestinationHistory history;
    private static ReentrantLock lock = new ReentrantLock();
    
    /**
     * The static history field is only filled here, and this runs during class initialisation
     * through the instance field, so the static methods see it set without calling getInstance.
     */
    private SyncRecordStore() {
        history = DestinationHistory.getInstance();
    }
    
    public static SyncRecordStore getInstance() {
        return instance;
    }
    
    public static void saveRecord(PoiInfo2 poi) {
        lock.lock();
        try {
            history.open();
            try {
                history.saveDestination(poi);
            } finally {
                history.close();
            }
        } finally {
            lock.unlock();
        }
    }
    
    public static boolean clearRecords() {
        lock.lock();
        try {
            history.open();
            try {
                return history.clear();
            } finally {
                history.close();
            }
        } finally {
            lock.unlock();
        }
    }
    
    public static ArrayList loadRecords() {
        lock.lock();
        try {
            history.open();
            try {
                return history.loadDestinations();
            } finally {
                history.close();
            }
        } finally {
            lock.unlock();
        }
    }
    
}
