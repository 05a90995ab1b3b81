/*
 * Serializes vehicle storage access behind one lock and routes it to either the local VehicleStore
 * or VehicleDb, whichever the store field holds. Most methods open the current store, make one
 * call and close it again. The ForUser methods always go to VehicleDb and act only when its
 * openDatabase result matches the given id. switchStore and migrate choose the store by whether a
 * user id is non-empty, and migrate also moves local rows into VehicleDb; the default vehicle's
 * uuid is kept separately in VersionSettingsStore.
 */
package com.uu.engine.user.vehicle.db;

import com.solvevel.android.log.LogReportAgent;
import com.uu.app.service.VersionSettingsStore;
import com.uu.model.PoiFullInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class VehicleRepository {
    /**
     * Built once in the static initializer and returned by getInstance; the public constructor can
     * still create other instances, each with its own lock.
     */
    private static VehicleRepository instance;
    private ReentrantLock lock;
    /**
     * Starts as the local VehicleStore; only switchStore and migrate replace it.
     */
    private VehicleStoreApi store;

    static {
        instance = new VehicleRepository();
    }

    public VehicleRepository() {
        this.lock = new ReentrantLock();
        this.store = VehicleStore.getInstance();
    }

    public static VehicleRepository getInstance() {
        return instance;
    }

    public static void storeDefaultVehicle(String vehicleUuid) {
        // Saved under the key setDefaultVehicle, which loadDefaultVehicle reads back.
        VersionSettingsStore.putString("setDefaultVehicle", vehicleUuid);
    }

    public static String loadDefaultVehicle() {
        return VersionSettingsStore.getString("setDefaultVehicle");
    }

    public static void reportCarInfo(PoiFullInfo vehicle) {
        LogReportAgent.onSaveCarInfo(vehicle.closeTime,
              vehicle.rating,
              vehicle.alias,
              vehicle.areaName,
              vehicle.provinceName,
              vehicle.website,
              String.valueOf(vehicle.capacity),
              vehicle.introduction,
              vehicle.tags,
              vehicle.postcode);
    }

    public final int saveVehicle(PoiFullInfo vehicle) {
        // Open, call, close under the lock, so calls through this repository run one at a time,
        // each against a freshly opened store.
        this.lock.lock();
        this.store.openDatabase();
        int result = this.store.saveVehicle(vehicle);
        this.store.close();
        this.lock.unlock();
        return result;
    }

    public final ArrayList queryByStatus(int inStatus) {
        this.lock.lock();
        this.store.openDatabase();
        ArrayList result = this.store.queryByStatus(inStatus);
        this.store.close();
        this.lock.unlock();
        return result;
    }

    /**
     * Writes vehicle to VehicleDb only when the id returned by its openDatabase equals userId. A
     * null on either side skips the write.
     */
    public final void upsertForUser(PoiFullInfo vehicle,String userId) {
        this.lock.lock();
        VehicleDb db = VehicleDb.getInstance();
        String openedId = db.openDatabase();
        if (!(openedId == null || userId == null || !openedId.equals(userId))) {
        	db.upsertVehicle(vehicle);
        }
        db.close();
        this.lock.unlock();
    }

    /**
     * Same id guard as upsertForUser, here deleting by vehicleUuid.
     */
    public final void deleteForUser(String vehicleUuid,String expectedId) {
        this.lock.lock();
        VehicleDb db = VehicleDb.getInstance();
        String openedId = db.openDatabase();
        if (!(openedId == null || expectedId == null || !openedId.equals(expectedId))) {
        	db.deleteVehicle(vehicleUuid);
        }
        db.close();
        this.lock.unlock();
    }

    public final boolean saveUpdateTime(double time) {
        this.lock.lock();
        this.store.openDatabase();
        boolean result = this.store.saveUpdateTime(time);
        this.store.close();
        this.lock.unlock();
        return result;
    }

    public final boolean updateStatus(String vehicleUuid, int status) {
        this.lock.lock();
        this.store.openDatabase();
        boolean result = this.store.updateStatus(vehicleUuid, status);
        this.store.close();
        this.lock.unlock();
        return result;
    }

    public final int updateVehicle(PoiFullInfo vehicle) {
        this.lock.lock();
        this.store.openDatabase();
        int result = this.store.updateVehicle(vehicle);
        this.store.close();
        this.lock.unlock();
        return result;
    }

    public final void switchStore(String userId) {
        this.lock.lock();
        try {
            // A null or empty id selects the local store; any other id selects VehicleDb.
            if (userId == null || "".equals(userId)) {
            	this.store = VehicleStore.getInstance();
            } else {
            	this.store = VehicleDb.getInstance();
            }
        } catch (Exception e) {
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Same id guard, calling removeVehicle instead of deleteVehicle.
     */
    public final void removeForUser(String vehicleUuid,String expectedId) {
        this.lock.lock();
        VehicleDb db = VehicleDb.getInstance();
        String openedId = db.openDatabase();
        if (!(openedId == null || expectedId == null || !openedId.equals(expectedId))) {
        	db.removeVehicle(vehicleUuid);
        }
        db.close();
        this.lock.unlock();
    }

    public final int countActive() {
        this.lock.lock();
        this.store.openDatabase();
        int result = this.store.countActive();
        this.store.close();
        this.lock.unlock();
        return result;
    }

    // With a non-empty key, copies the vehicles of the local store into VehicleDb and clears the local store
    public final void migrate(String userId) {
        Iterator iterator;
        this.lock.lock();
        try {
            if (userId != null && !"".equals(userId)) {
            	VehicleStore localStore = VehicleStore.getInstance();
            	localStore.openDatabase();
                // Status is matched as a bit mask: a row with status 2 gives 2&55=2 and is moved,
                // while one with status 8 gives 8&55=0 and stays.
                List carList = localStore.queryByStatus(55);
                localStore.close();
                VehicleDb dbStore = VehicleDb.getInstance();
                if (carList != null && carList.size() > 0) {
                	dbStore.openDatabase();
                	// VehicleDb is emptied only when there is something to copy into it.
                	dbStore.deleteAll();
                    iterator = carList.iterator();
                    while (iterator.hasNext()) {
                    	PoiFullInfo car = (PoiFullInfo) iterator.next();
                    	// Every moved row gets status 2 before the upsert.
                    	car.type = 2;
                        dbStore.upsertVehicle(car);
                    }
                    dbStore.commitTransaction();
                    dbStore.close();
                }
                // The local table is cleared even when nothing was copied.
                localStore.openDatabase();
                localStore.deleteAll();
                localStore.close();
            }
            // The store switches as in switchStore, so an empty id reverts to the local store; an
            // exception above skips the switch.
            if (userId != null && !"".equals(userId)) {
            	this.store = VehicleDb.getInstance();
            } else {
                this.store = VehicleStore.getInstance();
            }
        } catch (Exception e) {
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * With the local store this is always 0.0, since VehicleStore.getUpdateTime returns a
     * constant.
     */
    public final double getUpdateTime() {
        this.lock.lock();
        this.store.openDatabase();
        double result = this.store.getUpdateTime();
        this.store.close();
        this.lock.unlock();
        return result;
    }
}
