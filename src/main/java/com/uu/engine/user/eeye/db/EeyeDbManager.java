/*
 * Stores the user's eeye records in the SQLite table user_eeye and maps rows to and from
 * RankedPoi. The single instance from getInstance holds the helper and the open database;
 * openDatabase must run before any read or write, and closeDatabase releases both. Write methods
 * return false when the database is not writable or no row was affected. Read methods catch
 * failures and return the rows read so far, 0 or, for hasNearbyEeye, true. Column type holds the
 * RankedPoi rank, status holds its type, uuid its tel field and time a millisecond timestamp.
 */
package com.uu.engine.user.eeye.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.model.RankedPoi;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.MarkerIconHelper;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户电子眼数据库管理
 * 
 */
public final class EeyeDbManager implements EeyeDao {
    /**
     * Created lazily by getInstance, and the constructor is private, so every instance method runs
     * after pendingList exists.
     */
    private static EeyeDbManager instance = null;
    private EeyeDbFileHelper helper;
    /**
     * Shared by every method; it stays null until openDatabase succeeds, and read methods then
     * fail into their catch blocks.
     */
    private SQLiteDatabase database;
    /**
     * Static list walked by the write methods after a successful change; getInstance creates it on
     * the first call.
     */
    private static List pendingList = null;

    private EeyeDbManager() {
    }

    public static EeyeDbManager getInstance() {
        if (instance == null) {
            instance = new EeyeDbManager();
        }

        if (pendingList == null) {
            pendingList = new ArrayList();
        }

        return instance;
    }

    /**
     * Every write method checks this first. When it fails, DisplayUtil.showStorageUnavailable is
     * called and the method returns false.
     */
    private boolean isWritable() {
        return database != null && database.isOpen() && !database.isReadOnly();
    }

    /*
     * 打开相应数据库
     */
    @Override
    public final String openDatabase() {
        try {
            // The file sits in the edbf storage directory under the name user_eeye, the same name
            // as its table.
            final String path = StoragePaths.getEdbfDir().getPath()
                    + Delimiters.slash + "user_eeye";

            // The helper is kept across calls and is rebuilt only after closeDatabase clears it or
            // the first open attempt fails.
            if (helper == null) {
                helper = new EeyeDbFileHelper(this,
                        GlobalApplication.appContext, path);
            }

            // An open database is reused, and a closed one left by closeDatabase is reopened.
            if (database == null || !database.isOpen()) {
                try {
                    database = helper.getDatabase();
                } catch (Exception ex) {
                    // 打开失败时删除数据库文件后重建
                    File f = new File(path);
                    // Deleting the file discards every stored record before the rebuild. If the
                    // second getDatabase also throws, the outer catch logs it and database stays
                    // null or closed. Later reads then return empty, and writes report storage
                    // unavailable.
                    if (f.exists()) {
                        f.delete();
                    }

                    helper = new EeyeDbFileHelper(this,
                            GlobalApplication.appContext, path);
                    database = helper.getDatabase();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /*
     * 添加
     */
    @Override
    public final boolean insertEeye(final RankedPoi p) {
        boolean result = false;
        try {
            if (!isWritable()) {
                DisplayUtil.showStorageUnavailable();
            } else {
                ContentValues contentValues = new ContentValues();
                // Rank goes into column type and the RankedPoi type into status; queryByMask,
                // countEeyes and hasNearbyEeye test the status bits.
                contentValues.put("type", p.getRank());
                contentValues.put("origin", p.getOrigin());
                contentValues.put("speed", p.getSpeed());
                contentValues.put("dir", p.getDir());
                contentValues.put("lon", p.location.getLongitude());
                contentValues.put("lat", p.location.getLatitude());
                contentValues.put("status", p.getType());
                contentValues.put("name", p.getName());
                contentValues.put("eeye_uuid", p.getEeyeUuid());
                contentValues.put("uuid", p.tel);
                // The row's time is the moment of insertion in milliseconds, not any time carried
                // by p; queryByMask sorts newest first on it.
                contentValues.put("time", System.currentTimeMillis());

                // SQLiteDatabase.insert returns the new row id or -1 on error, so any non-negative
                // result counts as success.
                if (0 <= database.insert("user_eeye", null, contentValues)) {
                    for (Object e : pendingList) {
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /*
     * 删除
     */
    @Override
    public final boolean deleteEeye(final RankedPoi p) {
        boolean result = false;
        try {
            if (!isWritable()) {
                DisplayUtil.showStorageUnavailable();
            } else {
                String where = "eeye_uuid = ?";
                // Rows are matched by eeye_uuid, so every row sharing that value is removed; the
                // method returns true only when at least one row went.
                String[] args1 = { String.valueOf(p.getEeyeUuid()) };
                int ret = database.delete("user_eeye", where, args1);

                if (ret > 0) {
                    for (Object o : pendingList) {
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /*
     * 全部删除
     */
    public final boolean deleteAll() {
        boolean result = false;

        try {
            if (!isWritable()) {
                DisplayUtil.showStorageUnavailable();
            } else {
                // Returns true even when the table was already empty, because the deleted count is
                // not checked.
                database.delete("user_eeye", null, null);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /*
     * 更新
     */
    @Override
    public final boolean updateEeye(final RankedPoi p) {
        boolean result = false;

        try {
            if (!isWritable()) {
                DisplayUtil.showStorageUnavailable();
            } else {
                // Only type, speed, lon, lat, name and time change; origin, dir, status and uuid
                // keep their stored values, and status changes go through updateStatus.
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", p.getRank());
                contentValues.put("speed", p.getSpeed());
                contentValues.put("lon", p.location.getLongitude());
                contentValues.put("lat", p.location.getLatitude());
                contentValues.put("name", p.getName());
                contentValues.put("time", System.currentTimeMillis());
                String where = "eeye_uuid = ?";
                String[] args1 = { String.valueOf(p.getEeyeUuid()) };
                int ret = database.update("user_eeye", contentValues, where,
                        args1);

                if (ret > 0) {
                    for (Object o : pendingList) {
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 加载操作过的
     * 
     * @return 列表
     */
    public final ArrayList queryPending() {
        ArrayList pois = new ArrayList();

        try {
            // 读取
            String where = "status != ?";
            // Rows with status 8 are left out and every other status is returned, in no set order.
            String args = String.valueOf(8);

            Cursor cursor = database.rawQuery("select * from user_eeye where "
                    + where, new String[] { args });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    RankedPoi data = new RankedPoi();

                    // Rank, origin and speed are read as ints and then cast to byte, which keeps
                    // the low 8 bits, so a stored 300 comes back as 44.
                    int rank = cursor.getInt(cursor
                            .getColumnIndexOrThrow("type"));
                    int origin = cursor.getInt(cursor
                            .getColumnIndexOrThrow("origin"));
                    int speed = cursor.getInt(cursor
                            .getColumnIndexOrThrow("speed"));
                    int dir = cursor.getInt(cursor.getColumnIndexOrThrow("dir"));
                    int lon = cursor.getInt(cursor.getColumnIndexOrThrow("lon"));
                    int lat = cursor.getInt(cursor.getColumnIndexOrThrow("lat"));

                    data.setRank((byte) rank);
                    data.setOrigin((byte) origin);
                    data.setSpeed((byte) speed);
                    data.setDir(dir);
                    // Stored lat and lon are passed latitude first, matching EeyeJsonParser.
                    data.location = new GeoPoint(lat, lon); // 交换
                    data.setType(cursor.getInt(cursor
                            .getColumnIndexOrThrow("status")));
                    data.setName(cursor.getString(cursor
                            .getColumnIndexOrThrow("name")));
                    data.setEeyeUuid(cursor.getString(cursor
                            .getColumnIndexOrThrow("eeye_uuid")));
                    data.tel = cursor.getString(cursor
                            .getColumnIndexOrThrow("uuid"));
                    data.updateTime = cursor.getLong(cursor
                            .getColumnIndexOrThrow("time"));
                    MarkerIconHelper.applyMarkerIcon(data);
                    pois.add(data);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pois;
    }

    @Override
    public final ArrayList queryByMask(int origin, int status) {
        final ArrayList pois = new ArrayList();

        try {
            // A row matches when its origin shares at least one bit with origin and its status
            // shares one with status. For example, origin mask 3 matches stored origins 1, 2 and 3
            // but not 4, and a mask of 0 matches nothing.
            String where = new String("(origin&?) !=0 and (status&?) !=0");
            String[] args = { Integer.toString(origin),
                    Integer.toString(status) };

            // Results come newest first by the time column written on insert or update.
            Cursor cursor = database.query("user_eeye", null, where, args,
                    null, null, "time desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    RankedPoi data = new RankedPoi();

                    int rank = cursor.getInt(cursor
                            .getColumnIndexOrThrow("type"));
                    int rowOrigin = cursor.getInt(cursor
                            .getColumnIndexOrThrow("origin"));
                    int speed = cursor.getInt(cursor
                            .getColumnIndexOrThrow("speed"));
                    int dir = cursor.getInt(cursor.getColumnIndexOrThrow("dir"));
                    int lon = cursor.getInt(cursor.getColumnIndexOrThrow("lon"));
                    int lat = cursor.getInt(cursor.getColumnIndexOrThrow("lat"));

                    data.setRank((byte) rank);
                    data.setOrigin((byte) rowOrigin);
                    data.setSpeed((byte) speed);
                    data.setDir(dir);
                    data.location = new GeoPoint(lat, lon); // 交换
                    data.setType(cursor.getInt(cursor
                            .getColumnIndexOrThrow("status")));
                    data.setName(cursor.getString(cursor
                            .getColumnIndexOrThrow("name")));
                    data.setEeyeUuid(cursor.getString(cursor
                            .getColumnIndexOrThrow("eeye_uuid")));
                    data.tel = cursor.getString(cursor
                            .getColumnIndexOrThrow("uuid"));
                    data.updateTime = cursor.getLong(cursor
                            .getColumnIndexOrThrow("time"));
                    MarkerIconHelper.applyMarkerIcon(data);
                    pois.add(data);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pois;
    }

    /*
     * 关闭数据库
     */
    @Override
    public final void closeDatabase() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
            }
            // Clearing helper makes the next openDatabase build a fresh one; database keeps its
            // closed object, which openDatabase replaces because isOpen is false.
            helper = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int countEeyes() {

        int count = 0;
        try {
            String columns[] = { "count(*)" };
            // Mask 55 counts a row with status 2 (2 & 55 = 2) but not one with status 8 (8 & 55 =
            // 0).
            String where = new String("(status&?) !=0");
            String[] args = { Integer.toString(55) };

            Cursor cursor = database.query("user_eeye", columns, where, args,
                    null, null, null);
            if (cursor != null) {
                // An empty cursor gives 0, and a failed query also leaves 0.
                count = (cursor.moveToFirst()) ? cursor.getInt(0) : 0;
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /*
     * 更新状态
     */
    @Override
    public final boolean updateStatus(final RankedPoi p) {
        boolean result = false;
        try {
            if (!isWritable()) {
                DisplayUtil.showStorageUnavailable();
            } else {
                ContentValues contentValues = new ContentValues();
                // Only the status column changes; the pendingList pass runs only when the new
                // status is 8, the status that queryPending skips.
                contentValues.put("status", p.getType());

                String where = "eeye_uuid = ?";
                String[] args1 = { String.valueOf(p.getEeyeUuid()) };
                int ret = database.update("user_eeye", contentValues, where,
                        args1);
                
                
                if (ret > 0) {
                    if(p.getType()==8){
                        for (Object e : pendingList) {
                        }
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public final boolean hasNearbyEeye(RankedPoi p) {
        // Starts true so that a failure before the scan reports an eeye nearby; it becomes false
        // only once the query has been issued.
        boolean hasEeye = true;
        try {
            Cursor cursor = null;
            String columns[] = { "dir" };
            // Bounds are strict: with p at lon 1000, rows at lon 996 to 1004 qualify, but 995 and
            // 1005 do not. The same holds for lat, and status must share a bit with 55.
            String where = new String("lon > ? and lon < ? and lat > ? and lat < ? and (status&?) !=0");
            String[] args = { Integer.toString(p.location.getLongitude() - 5),
                    Integer.toString(p.location.getLongitude() + 5),
                    Integer.toString(p.location.getLatitude() - 5),
                    Integer.toString(p.location.getLatitude() + 5),
                    Integer.toString(55) };

            cursor = database.query("user_eeye", columns, where, args, null,
                    null, null);

            hasEeye = false;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // dir is read as text and parsed, so a value that is not an integer throws and
                    // the method returns true.
                    int dir = Integer.parseInt(cursor.getString(0));

                    // The scan stops at the first row that DisplayUtil.isAngleWithin accepts
                    // with argument 160.
                    hasEeye = DisplayUtil.isAngleWithin(dir, p.getDir(), 160);
                    if (hasEeye) {
                        break;
                    }
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including p having a null location, reports an eeye nearby.
            hasEeye = true;
        }
        return hasEeye;
    }

}
