/*
 * Defines the user_eeye table at schema version 4 and carries its rows across upgrades. onCreate
 * builds the table. onUpgrade reads every existing row into a RankedPoi, drops user_eeye along
 * with eeye_type and setting, and recreates the table. writeRecords then puts the rows back in one
 * transaction. Failures during the upgrade are rethrown as SQLiteException.
 */
package com.uu.engine.user.eeye.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvevel.android.util.GeoPoint;
import com.uu.model.RankedPoi;
import com.uu.uueeye.state.MarkerIconHelper;

import java.util.ArrayList;
import java.util.List;

final class EeyeSqliteHelper extends SQLiteOpenHelper {
    final EeyeDbManager manager;

    /**
     * 构造方法。<br>
     * 创建或打开数据库。
     * 
     * @param context Context
     * @param name 文件名
     */
    public EeyeSqliteHelper(EeyeDbManager dbManager, final Context context,
            final String name) {
        super(context, name, null, 4);

        manager = dbManager;
    }

    /*
     * 打开或创建某数据库时调用的函数。
     * 
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
     * .SQLiteDatabase)
     */
    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // 用户电子眼信息表
        String table_eeye = "create table user_eeye ( "
                + " id integer primary key autoincrement , type integer not null , "
                + " origin integer not null , " + " speed integer not null , "
                + " dir integer not null , " + " lat integer not null , "
                + " lon integer not null , " + " status integer not null , "
                + " name text not null , " + " eeye_uuid text not null , "
                + " uuid text not null, " + " time text not null )";

        // Coordinates are stored as scaled integers, and the time column is declared text and
        // receives millisecond values from the writers; id autoincrements, so rows rewritten on
        // upgrade get new ids.
        db.execSQL(table_eeye);
    }

    /*
     * 版本升级调用的函数。
     * 
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
     * .SQLiteDatabase, int, int)
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion) {
        try {
            // The backup path needs an existing user_eeye table with every column read below; a
            // missing table or column throws, and the catch rethrows it.
            if (newVersion > oldVersion) {
                // 升级

                // 数据备份，重新创建表，数据恢复
                List data = new ArrayList();
                List infos;

                String sql = "select * from user_eeye";
                Cursor cursor;
                cursor = db.rawQuery(sql, new String[] {});
                if (cursor != null) {
                    try {
                    while (cursor.moveToNext()) {

                        RankedPoi item = new RankedPoi();

                        // Columns are looked up by name, so the old table may order them
                        // differently or carry extra ones.
                        byte type = (byte) cursor.getInt(cursor
                                .getColumnIndexOrThrow("type"));
                        byte origin = (byte) cursor.getInt(cursor
                                .getColumnIndexOrThrow("origin"));
                        byte speed = (byte) cursor.getInt(cursor
                                .getColumnIndexOrThrow("speed"));
                        int dir = cursor.getInt(cursor.getColumnIndexOrThrow("dir"));
                        int lon = cursor.getInt(cursor.getColumnIndexOrThrow("lon"));
                        int lat = cursor.getInt(cursor.getColumnIndexOrThrow("lat"));

                        item.setRank(type);
                        item.setOrigin(origin);
                        item.setSpeed(speed);
                        item.setDir(dir);
                        item.location = new GeoPoint(lat, lon);
                        // 升级后的记录状态统一置为 2
                        cursor.getColumnIndexOrThrow("status");
                        item.setType(2);
                        item.setName(cursor.getString(cursor
                                .getColumnIndexOrThrow("name")));
                        item.setEeyeUuid(cursor.getString(cursor
                                .getColumnIndexOrThrow("eeye_uuid")));
                        item.tel = cursor.getString(cursor
                                .getColumnIndexOrThrow("uuid"));
                        MarkerIconHelper.applyMarkerIcon(item);
                        
                        // The old time column is not copied, so writeRecords stamps these rows
                        // with the current time whenever updateTime is 0.
                        data.add(item);

                    }
                    } finally {
                    cursor.close();
                    }
                }

                // 重建
                // 先删除
                db.execSQL("drop table if exists user_eeye");
                // The other two tables are dropped and not recreated, so only user_eeye exists
                // afterwards.
                db.execSQL("drop table if exists eeye_type");
                db.execSQL("drop table if exists setting");
                onCreate(db);

                infos = data;
                // An empty backup makes writeRecords do nothing, leaving the new table empty.
                writeRecords(infos, db);

            } else {
                // 直接重建

                db.execSQL("drop table if exists user_eeye");
                // With no backup on this path, every stored row is lost.
                db.execSQL("drop table if exists eeye_type");
                db.execSQL("drop table if exists setting");
                onCreate(db);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Thrown on, so the upgrade is rolled back with the version unset: DatabaseOpener opens
            // the file as it was and the upgrade is tried again on the next open.
            throw new SQLiteException(e.toString(), e);
        }
    }

    /*
     * 将准备导入数据库的数据写入文件数据库。
     */
    private static void writeRecords(final List dataList,
            final SQLiteDatabase database) {
        // A null or empty list writes nothing and opens no transaction.
        if (dataList != null && dataList.size() > 0) {
            // All rows go in one transaction: any failed insert skips setTransactionSuccessful, so
            // endTransaction rolls back every row and the exception reaches the catch in
            // onUpgrade.
            database.beginTransaction();
            try {
            for (Object o : dataList) {
                RankedPoi info = (RankedPoi) o;

                int lon = 0, lat = 0;
                GeoPoint location = info.location;
                // A record without a location is written at lon 0, lat 0.
                if (location != null) {
                    lon = location.getLongitude();
                    lat = location.getLatitude();
                }

                long dataTimeInLong = System.currentTimeMillis();
                // A zero updateTime is replaced by the current time in milliseconds.
                if(info.updateTime != 0){
                    dataTimeInLong = info.updateTime;
                }
                
                // The column list and the values both put lat before lon, and id is omitted so
                // each row gets a fresh one.
                database.execSQL(
                                "insert into user_eeye(type,origin,speed,dir,lat,lon,status,name,eeye_uuid,uuid,time) values(?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[] { info.getRank(),
                                        info.getOrigin(), info.getSpeed(),
                                        info.getDir(), lat, lon,
                                        info.getType(), info.getName(),
                                        info.getEeyeUuid(), info.tel, dataTimeInLong});

            }
            database.setTransactionSuccessful();
            } finally {
            database.endTransaction();
            }
        }
    }
}
