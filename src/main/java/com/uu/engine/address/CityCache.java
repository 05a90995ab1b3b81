/*
 * Keeps a small SQLite table of the most recently chosen places, grouped by an integer type,
 * holding at most three rows per type once full. open() must run before the other calls: it builds
 * a CityDbHelper on the "city" file under the storage directory and takes its database, and it
 * recreates the file if opening fails. saveCity() refreshes, recycles or inserts a row, and
 * queryCities() reads the rows of one type back newest first as Place objects. close() releases
 * both the database and the helper.
 */
package com.uu.engine.address;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uu.engine.place.Place;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 最近选择城市类
 *
 */
public final class CityCache {
    /**
     * SQLite数据库对象
     */
    private SQLiteDatabase database2;
    /**
     * 帮助器对象
     */
    private CityDbHelper dbHelper;

    /**
     * 实例
     */
    private static CityCache instance;

    /**
     * 获得实例
     *
     * @return 返回实例
     */
    public static CityCache getDatabase() {
        // Lazily creates the single instance on the first call; every later call returns that same
        // object, together with its open database state.
        if (instance == null) {
            instance = new CityCache();
        }
        return instance;
    }

    /**
     * 构造函数
     */
    private CityCache() {
    }

    /**
     * 查询
     */
    public final ArrayList queryCities(int type) {
        // Returns an empty list when no row matches, or when the query throws, for example because
        // open() has not yet set database2.
        ArrayList list = new ArrayList();
        try {
            // The time column holds fixed-width yyyyMMddHHmmss text, so ordering it as text sorts
            // the rows newest first.
            String sql = "select * from use_city where type = ? order by time desc ";
            Cursor cursor = database2.rawQuery(sql, new String[]{String.valueOf(type)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Place place = new Place();
                    // Rows map back onto Place as iCode to id, strLowestName to name and
                    // strParentName to postCode, the reverse of what saveCity() writes.
                    place.id = cursor.getInt(cursor.getColumnIndexOrThrow("iCode"));
                    place.name = cursor.getString(cursor.getColumnIndexOrThrow("strLowestName"));
                    place.postCode = cursor.getString(cursor.getColumnIndexOrThrow("strParentName"));
                    list.add(place);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 保存
     */
    public final boolean saveCity(int type, Place place) {
        boolean success = false;
        try {
            // Writing needs an open, writable database; otherwise the storage-unavailable notice
            // is shown and false is returned without touching the table.
            boolean valid = database2 != null && database2.isOpen() && !database2.isReadOnly();
            if (!valid) {
                Context context = GlobalApplication.appContext;
                DisplayUtil.showStorageUnavailable();
            } else {
                String sql = null;
                Cursor cursor = null;
                int iid = 0;
                // Digits run from year down to second, so string order matches time order, which
                // both the newest-first and the oldest-first queries rely on.
                String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                // A place counts as already saved when type, id and name all match; a null name is
                // compared as the empty string, the same value that insert and replace write.
                sql = "select id from use_city where type = ? and iCode = ? and strLowestName = ?";
                cursor = database2.rawQuery(sql, new String[]{String.valueOf(type), String.valueOf(place.id), place.name == null ? "" : place.name});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        iid = cursor.getInt(0);
                    }
                    cursor.close();
                }
                // Choosing an already saved place again only refreshes its time and parent name,
                // which moves it to the front of queryCities() without adding a row.
                if (iid > 0) {
                    sql = "update use_city set time = ?,strParentName = ? where id = ? ";
                    database2.execSQL(sql, new Object[]{time, place.postCode == null ? "" : place.postCode, iid});
                } else {
                    sql = "select count(*) from use_city where type = ?";
                    cursor = database2.rawQuery(sql, new String[]{String.valueOf(type)});
                    int count = 0;
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            count = cursor.getInt(0);
                        }
                        cursor.close();
                    }
                    // With exactly three rows of this type, the row with the smallest time is
                    // overwritten in place, so the count stays at three; with fewer rows a new row
                    // is inserted. Example: rows at times t1 < t2 < t3 lead to the t1 row taking
                    // the new place and the current time.
                    if (count == 3) {
                        // 已满3条时替换最早的记录
                        int oldestId = 0;
                        sql = "select id from use_city where type = ? order by time asc limit 0,1 ";
                        cursor = database2.rawQuery(sql, new String[]{String.valueOf(type)});
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                oldestId = cursor.getInt(0);
                            }
                            cursor.close();
                        }
                        sql = "update use_city set iCode = ? ,strLowestName = ? ,strParentName = ? ,time = ? where id = ? ";
                        database2.execSQL(sql, new Object[]{place.id, place.name == null ? "" : place.name, place.postCode == null ? "" : place.postCode, time, oldestId});
                    } else {
                        // lCreateTime is never written here; only time records when the place was
                        // chosen.
                        sql = "insert into use_city(type,iCode,strLowestName,strParentName,time) values(?,?,?,?,?)";
                        database2.execSQL(sql, new Object[]{type, place.id, place.name == null ? "" : place.name, place.postCode == null ? "" : place.postCode, time});
                    }
                }
                // Reached only when every statement above ran without throwing.
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 打开
     */
    public final void open() {
        try {
            if (dbHelper == null) {
                dbHelper = new CityDbHelper(this, GlobalApplication.appContext, StoragePaths.getEdbfDir().getPath() + Delimiters.slash
                        + "city");
            }
            // A database that is still open is reused; a new one is needed on first use or after
            // close().
            if (database2 == null || !database2.isOpen()) {
                try {
                    database2 = dbHelper.getDatabase();
                } catch (Exception e) {
                    // If the existing file fails to open, it is deleted and a fresh helper tries
                    // once more, so onCreate builds a new, empty use_city table. A second failure
                    // goes to the outer catch and leaves database2 as it was.
                    File file = new File(StoragePaths.getEdbfDir().getPath() + Delimiters.slash + "city");
                    if (file.exists()) {
                        file.delete();
                    }
                    dbHelper = new CityDbHelper(this, GlobalApplication.appContext, StoragePaths.getEdbfDir().getPath() + Delimiters.slash
                            + "city");
                    database2 = dbHelper.getDatabase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭
     */
    public final void close() {
        try {
            if (database2 != null && database2.isOpen()) {
                database2.close();
            }
            // Dropping the helper makes the next open() build a new one.
            dbHelper = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
