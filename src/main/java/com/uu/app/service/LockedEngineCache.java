/*
 * Serialises access to the CityCache database behind one ReentrantLock. Each call takes the lock,
 * opens the cache, runs one query or save and closes the cache. The close and the unlock both sit
 * in finally blocks, so no two calls through this class overlap an open/close cycle.
 */
package com.uu.app.service;

import com.uu.engine.address.CityCache;
import com.uu.engine.place.Place;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class LockedEngineCache {
    
    private static LockedEngineCache instance = new LockedEngineCache();
    private CityCache cityCache;
    private ReentrantLock lock;
    
    private LockedEngineCache() {
        lock = new ReentrantLock();
        cityCache = CityCache.getDatabase();
    }
    
    public static LockedEngineCache getInstance() {
        return instance;
    }
    
    public final ArrayList getEntries(int id) {
        lock.lock();
        try {
            cityCache.open();
            try {
                return cityCache.queryCities(id);
            } finally {
                // Closing in finally keeps the cache from staying open when the query throws, and
                // the close still happens before the lock is released.
                cityCache.close();
            }
        } finally {
            lock.unlock();
        }
    }
    
    public final boolean updateEntry(int id, Place place) {
        lock.lock();
        try {
            cityCache.open();
            try {
                return cityCache.saveCity(id, place);
            } finally {
                cityCache.close();
            }
        } finally {
            lock.unlock();
        }
    }
    
}
