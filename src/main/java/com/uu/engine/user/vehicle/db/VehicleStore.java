/*
 * Keeps vehicles in a local SQLite table vehicle_info, stored in a file named vehicleInfo under
 * StoragePaths.getEdbfDir(), and implements VehicleStoreApi over it. Callers must call
 * openDatabase before any query and close afterwards, because the query methods use the database
 * field directly and only catch the failure. One reentrant lock guards the helper and database
 * fields. A vehicle is matched by the three columns lsprefix, lsnum and lstype, and status is
 * tested as a bit mask against 55.
 */
package com.uu.engine.user.vehicle.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class VehicleStore implements VehicleStoreApi {
    private static VehicleStore instance = null;
    private VehicleDbOpener helper;
    private SQLiteDatabase database;
    private ReentrantLock lock = new ReentrantLock();

    private VehicleStore() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static VehicleStore getInstance() {
        if (instance == null) {
            instance = new VehicleStore();
        }
        return instance;
    }

    @Override
    public final int saveVehicle(PoiFullInfo info) {
        int result = -1;
        Cursor cursor = null;
        this.lock.lock();
        try {
            // Looks for a row with the same lsprefix, lsnum and lstype, which are filled from
            // closeTime, rating and website.
            cursor = this.database.rawQuery("select type from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ?", new String[]{info.closeTime, info.rating, info.website});
            int existing;
            if (cursor != null) {
                existing = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow("type")) : -1;
                cursor.close();
            } else {
                existing = -1;
            }
            // No match: insert the row, then read back its autoincrement type as the result.
            if (existing == -1) {
                // type is omitted so SQLite assigns it; tip goes to cities and postcode to
                // birthday, in the same order as the column list.
                this.database.execSQL("insert into vehicle_info(vehicleUuid,status,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,cities,birthday) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{info.uid, Integer.valueOf(info.type), info.closeTime, info.rating, Integer.valueOf(info.capacity), info.alias, info.areaName, info.cityCode, info.provinceName, info.website, info.introduction, info.tags, Long.valueOf(info.updateTime), info.tip, info.postcode});
                cursor = this.database.rawQuery("select type from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ?", new String[]{info.closeTime, info.rating, info.website});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    }
                    cursor.close();
                }
            } else {
                // -2 marks a duplicate; -1 means an error or that the new row could not be read
                // back; any other value is the new key.
                result = -2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
        return result;
    }

    @Override
    public final ArrayList queryByStatus(int status) {
    	ArrayList result = null;
        Cursor cursor = null;
        this.lock.lock();
        result = new ArrayList();
        try {
            // Bitwise test: with 55 as the argument, a row with status 3 matches (3&55=3) and one
            // with status 8 does not (8&55=0). Rows come back oldest time first.
            cursor = this.database.rawQuery("select type,status,vehicleUuid,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,birthday,cities from vehicle_info where (status&?) !=0 order by time asc ", new String[]{String.valueOf(status)});
            if (cursor != null) {
                while (cursor.moveToNext()) {

                    PoiFullInfo car = new PoiFullInfo();
                    // The key type goes to priority and status goes to type, the same mapping
                    // VehicleDbHelper uses.
                    car.priority = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    car.type = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    car.uid = cursor.getString(cursor.getColumnIndexOrThrow("vehicleUuid"));
                    car.closeTime = cursor.getString(cursor.getColumnIndexOrThrow("lsprefix"));
                    car.rating = cursor.getString(cursor.getColumnIndexOrThrow("lsnum"));
                    car.capacity = cursor.getInt(cursor.getColumnIndexOrThrow("oilType"));
                    car.alias = cursor.getString(cursor.getColumnIndexOrThrow("brand"));
                    car.areaName = cursor.getString(cursor.getColumnIndexOrThrow("model"));
                    car.cityCode = cursor.getString(cursor.getColumnIndexOrThrow("picturePath"));
                    car.provinceName = cursor.getString(cursor.getColumnIndexOrThrow("pictureCode"));
                    car.website = cursor.getString(cursor.getColumnIndexOrThrow("lstype"));
                    car.introduction = cursor.getString(cursor.getColumnIndexOrThrow("engineno"));
                    car.tags = cursor.getString(cursor.getColumnIndexOrThrow("frameno"));
                    car.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                    car.tip = cursor.getString(cursor.getColumnIndexOrThrow("cities"));
                    car.postcode = cursor.getString(cursor.getColumnIndexOrThrow("birthday"));
                    result.add(car);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
        // Never null: the list is empty when nothing matches or the query fails.
        return result;
    }

    @Override
    public final boolean saveUpdateTime(double time) {
        // Writes nothing; this table has no place for the update time.
        return true;
    }

    @Override
    public final boolean updateStatus(String vehicleUuid, int inStatus) {
        // Also true when no row has this uuid, since an update matching nothing does not throw.
        boolean result = true;
        this.lock.lock();
        try {
            this.database.execSQL("update vehicle_info set status = ? where vehicleUuid = ?", new Object[]{Integer.valueOf(inStatus), vehicleUuid});
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
        return result;
    }

    @Override
    public final int updateVehicle(PoiFullInfo info) {
        // 0 means written, 1 means conflict, and -1 means error.
        int result = 0;
        Cursor cursor = null;
        this.lock.lock();
        String vehicleUuid = "";
        try {
            // Finds an active row (status&55 nonzero) that already uses the new lsprefix, lsnum
            // and lstype.
            cursor = this.database.rawQuery("select vehicleUuid from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ? and (status&?) !=0", new String[]{info.closeTime, info.rating, info.website, String.valueOf(55)});
            if (cursor != null) {
                vehicleUuid = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("vehicleUuid")) : "";
                cursor.close();
            } else {
                vehicleUuid = "";
            }
            // The write happens only when no active row holds that triple or the holder is this
            // same vehicle. For example, moving vehicle A onto the triple of active vehicle B
            // finds B's uuid and returns 1 without writing.
            if (vehicleUuid == null || "".equals(vehicleUuid) || vehicleUuid.equals(info.uid)) {
                this.database.execSQL("update vehicle_info set status = ?,lsprefix = ?,lsnum = ?,oilType = ?,brand = ?,model = ?,picturePath = ?,pictureCode = ?,lstype = ?,engineno = ?,frameno = ?,time = ?,cities = ?,birthday = ?   where vehicleUuid = ?", new Object[]{Integer.valueOf(info.type), info.closeTime, info.rating, Integer.valueOf(info.capacity), info.alias, info.areaName, info.cityCode, info.provinceName, info.website, info.introduction, info.tags, Long.valueOf(info.updateTime), info.tip, info.postcode, info.uid});
                result = 0;
            } else {
                result = 1;
            }
        } catch (Exception e) {
            result = -1;
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
        return result;
    }

    @Override
    public final String openDatabase() {
        this.lock.lock();
        try {
            // The opener is made on demand; close sets it to null, so each open after a close
            // builds a new one.
            if (this.helper == null) {
                this.helper = new VehicleDbOpener(this, GlobalApplication.appContext, new StringBuilder().append(StoragePaths.getEdbfDir().getPath()).append(Delimiters.slash).append("vehicleInfo").toString());
            }
            // An already open connection is reused.
            if (this.database == null || !this.database.isOpen()) {
                try {
                    this.database = this.helper.getDatabase();
                } catch (Exception e) {
                    // The database file cannot be opened: delete it and start over
                    File info = new File(new StringBuilder().append(StoragePaths.getEdbfDir().getPath()).append(Delimiters.slash).append("vehicleInfo").toString());
                    // If the retry below also fails, the outer catch only logs it and database
                    // keeps its previous value.
                    if (info.exists()) {
                        info.delete();
                    }
                    this.helper = new VehicleDbOpener(this, GlobalApplication.appContext, new StringBuilder().append(StoragePaths.getEdbfDir().getPath()).append(Delimiters.slash).append("vehicleInfo").toString());
                    this.database = this.helper.getDatabase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
        // Always null here; the ForUser checks in VehicleRepository use VehicleDb's openDatabase,
        // not this one.
        return null;
    }

    @Override
    public final void close() {
        this.lock.lock();
        try {
            if (!(this.database == null || !this.database.isOpen())) {
                this.database.close();
            }
            // Dropping the helper makes the next openDatabase build a fresh VehicleDbOpener.
            this.helper = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final int countActive() {
        int i = 0;
        int result = 0;
        this.lock.lock();
        try {
            // Counts rows whose status shares a bit with 55; the result stays 0 if the query fails
            // or returns no row.
            Cursor cursor = this.database.rawQuery("select count(type) from vehicle_info where (status&?) !=0", new String[]{String.valueOf(55)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    i = cursor.getInt(0);
                    result = i;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
        return result;
    }

    /**
     * Not part of VehicleStoreApi; VehicleRepository.migrate calls it to empty the local table
     * after copying.
     */
    public final void deleteAll() {
        this.lock.lock();
        try {
            this.database.execSQL("delete from vehicle_info");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final double getUpdateTime() {
        // Constant 0.0; saveUpdateTime stores nothing for this method to read.
        return 0.0d;
    }
}
