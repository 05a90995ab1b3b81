/*
 * Creates and upgrades the SQLite table vehicle_info that VehicleStore reads and writes. On an
 * upgrade it reads every row into PoiFullInfo objects, then drops and recreates the table. It then
 * writes the rows back in one transaction; the other branch recreates the table empty. The schema
 * version 2 here matches the one VehicleDbOpener passes to its parent.
 */
package com.uu.engine.user.vehicle.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.model.PoiFullInfo;

import java.util.ArrayList;
import java.util.List;

final class VehicleDbHelper extends SQLiteOpenHelper {
    /**
     * Kept from the constructor; the methods shown here do not read it.
     */
    final VehicleStore owner;

    public VehicleDbHelper(VehicleStore source, Context context, String name) {
        super(context, name, null, 2);
        this.owner = source;
    }

    /**
     * Uses the same column-to-field mapping as VehicleStore.queryByStatus, but without cities. On
     * any exception it returns the rows read so far, or an empty list if none were read.
     */
    private static ArrayList readAllVehicles(SQLiteDatabase db) {
        ArrayList result = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select type,status,vehicleUuid,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,birthday from vehicle_info", new String[0]);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PoiFullInfo info = new PoiFullInfo();
                    // The key column type lands in priority and the status column in type;
                    // onUpgrade writes type back into status, so the two must stay swapped
                    // together.
                    info.priority = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    info.type = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    info.uid = cursor.getString(cursor.getColumnIndexOrThrow("vehicleUuid"));
                    info.closeTime = cursor.getString(cursor.getColumnIndexOrThrow("lsprefix"));
                    info.rating = cursor.getString(cursor.getColumnIndexOrThrow("lsnum"));
                    info.capacity = cursor.getInt(cursor.getColumnIndexOrThrow("oilType"));
                    info.alias = cursor.getString(cursor.getColumnIndexOrThrow("brand"));
                    info.areaName = cursor.getString(cursor.getColumnIndexOrThrow("model"));
                    info.cityCode = cursor.getString(cursor.getColumnIndexOrThrow("picturePath"));
                    info.provinceName = cursor.getString(cursor.getColumnIndexOrThrow("pictureCode"));
                    info.website = cursor.getString(cursor.getColumnIndexOrThrow("lstype"));
                    info.introduction = cursor.getString(cursor.getColumnIndexOrThrow("engineno"));
                    info.tags = cursor.getString(cursor.getColumnIndexOrThrow("frameno"));
                    info.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                    info.postcode = cursor.getString(cursor.getColumnIndexOrThrow("birthday"));
                    result.add(info);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // type is the autoincrement primary key, and only picturePath, pictureCode and cities
        // accept null. Inserting a null into any other column fails.
        db.execSQL(new StringBuffer().append("create table vehicle_info(").append(" type integer primary key autoincrement,").append(" status integer not null,").append(" vehicleUuid text not null,").append(" lsprefix text not null,").append(" lsnum text not null,").append(" oilType integer not null,").append(" brand text not null,").append(" model text not null,").append(" picturePath text,").append(" pictureCode text,").append(" lstype text not null,").append(" engineno text not null,").append(" frameno text not null,").append(" time text not null,").append(" cities text,").append(" birthday text not null)").toString());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            if (newVersion > oldVersion) {
                // Keep the existing rows across the table rebuild
                List result = readAllVehicles(db);
                db.execSQL("drop table if exists vehicle_info");
                onCreate(db);
                if (result != null) {
                    try {
                        if (result.size() > 0) {
                            // All restored rows go through one transaction instead of one commit
                            // per insert.
                            db.beginTransaction();
                            for (PoiFullInfo poiFullInfo : (List<PoiFullInfo>) result) {
                                // type is left out of the insert, so restored rows get fresh
                                // autoincrement keys.
                                db.execSQL("insert into vehicle_info(vehicleUuid,status,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,birthday,cities) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{poiFullInfo.uid, Integer.valueOf(poiFullInfo.type), poiFullInfo.closeTime, poiFullInfo.rating, Integer.valueOf(poiFullInfo.capacity), poiFullInfo.alias, poiFullInfo.areaName, poiFullInfo.cityCode, poiFullInfo.provinceName, poiFullInfo.website, poiFullInfo.introduction, poiFullInfo.tags, Long.valueOf(poiFullInfo.updateTime), poiFullInfo.postcode, poiFullInfo.tip});
                            }
                            db.setTransactionSuccessful();
                            db.endTransaction();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // This branch recreates the table without carrying any rows over.
                db.execSQL("drop table if exists vehicle_info");
                onCreate(db);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
