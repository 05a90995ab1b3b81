/*
 * Keeps one SQLite database per user, holding eeye records and their last-update times, at a path
 * built from the logged-in uucode. openDatabase must run before any query or write. It reopens the
 * database when the login changes and recreates the file if opening fails, and closeDatabase drops
 * the helper so the next open starts fresh. Reads map columns onto RankedPoi fields: the dir
 * column goes into the status field, and the status column is written from the type field.
 * Duplicate checks compare position, within a small coordinate window or at an exact point, and
 * compare direction through DisplayUtil.isAngleWithin.
 */
package com.uu.engine.user.eeye.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.account.LoginManager;
import com.uu.model.RankedPoi;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.MarkerIconHelper;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SqliteUserEeyeStore implements EeyeDao {
    /**
     * Open connection for currentUserId. It stays null until openDatabase succeeds and keeps a
     * closed reference after closeDatabase, so openDatabase checks isOpen as well as null.
     */
    private SQLiteDatabase database;
    /**
     * Rebuilt by openDatabase whenever it is null, and cleared both on a user change and on close.
     */
    private DatabaseSession helper;
    /**
     * uucode whose database is or was last opened. It starts empty, so the first openDatabase with
     * a non-empty uucode counts as a user change.
     */
    private String currentUserId = "";
    private static SqliteUserEeyeStore instance;
    private static List listeners = null;

    private SqliteUserEeyeStore() {
    }

    /**
     * Lazily creates the shared store and the listener list on the first call.
     */
    public static SqliteUserEeyeStore getInstance() {
        if (instance == null) {
            instance = new SqliteUserEeyeStore();
        }

        if (listeners == null) {
            listeners = new ArrayList();
        }
        return instance;
    }

    /**
     * Writes need an open, writable connection. Each write method checks this first and shows the
     * storage-unavailable notice instead of writing.
     */
    private boolean isDatabaseReady() {
        return database != null && database.isOpen() && !database.isReadOnly();
    }

    /**
     * Returns the largest stored time for the type. It returns 0 when the database is null or the
     * query throws.
     */
    public final double getLastUpdateTime(int type) {
        double lastUpdateTime = 0;
        try {
            if (database != null) {
                Cursor cursor = database.rawQuery("select max(time) from eeye_update_time where type = ?",
                        new String[]{String.valueOf(type)});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        lastUpdateTime = cursor.getDouble(0);
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {// 数据库失败，不提供更新数据
            e.printStackTrace();
        }

        return lastUpdateTime;
    }

    public final void saveUpdateTime(int type, double time) {
        try {
            if (!isDatabaseReady()) {
                DisplayUtil.showStorageUnavailable();
                return;
            }

            if (database != null) {
                double oldTime = 0;
                Cursor cursor = database.rawQuery("select time from eeye_update_time where type = ?",
                        new String[]{String.valueOf(type)});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        oldTime = cursor.getDouble(0);
                    }
                    cursor.close();
                }
                // A stored time of 0, or no row, leads to an insert. Otherwise the row only moves
                // forward: with 1500 stored, a new 1200 leaves 1500 and a new 1800 writes 1800.
                if (oldTime == 0) {
                    database.execSQL("insert into eeye_update_time(time,type) values(?,?)", new String[]{String.valueOf(time), String.valueOf(type)});
                } else if (time > oldTime) {
                    database.execSQL("update eeye_update_time set time = ? where type = ?", new String[]{String.valueOf(time), String.valueOf(type)});
                }
            }
        } catch (Exception e) {// 数据库失败，不保存更新时间
            e.printStackTrace();
        }
    }

    @Override
    public final String openDatabase() {
        try {
            // A different logged-in uucode means the open file belongs to another user, so it is
            // closed and the helper dropped before the path is rebuilt.
            if (!currentUserId.equals(LoginManager.getInstance().getUucode())) {
                if (database != null && database.isOpen()) {
                    database.close();
                    database = null;
                }
                if (helper != null) {
                    helper = null;
                }
                currentUserId = LoginManager.getInstance().getUucode();
            }
            // Each user gets a separate file at <edbf dir>/<uucode>/user_eeye.
            String path = StoragePaths.getEdbfDir().getPath()
                    + Delimiters.slash + LoginManager.getInstance().getUucode()
                    + Delimiters.slash + "user_eeye";
            if (helper == null) {
                helper = new DatabaseSession(this, GlobalApplication.appContext, path);
            }
            if (database == null || !database.isOpen()) {
                try {
                    // If opening fails, the file is deleted and a new session opens an empty
                    // database. A second failure falls to the outer catch and leaves database as
                    // it was.
                    database = helper.getDatabase();
                } catch (Exception e) {
                    // 打开失败时删除数据库文件并重新建立
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    helper = new DatabaseSession(this, GlobalApplication.appContext, path);
                    database = helper.getDatabase();
                }
            }
        } catch (Exception e) {// 数据库失败，不用处理
            e.printStackTrace();
        }
        // Returns the uucode the store is now bound to. The repository compares it with the
        // caller's uucode before user-specific writes.
        return currentUserId;
    }

    @Override
    public final void closeDatabase() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
            }
            // Dropping the helper forces openDatabase to build a new DatabaseSession next time,
            // even for the same user.
            helper = null;
        } catch (Exception e) {// 数据库失败，不用处理
            e.printStackTrace();
        }
    }

    @Override
    public final ArrayList queryByMask(int eeyeMask, int statusMask) {
        ArrayList list = new ArrayList();
        try {
            String where = new String("(origin&?) !=0 and (status&?) !=0");
            String[] args = new String[]{Integer.toString(eeyeMask), Integer.toString(statusMask)};

            Cursor cursor = database.query("user_eeye", null, where, args, null, null,
                    "time desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    RankedPoi eeye = new RankedPoi();
                    {// 设置POI具体信息
                        // Column-to-field mapping: type to rank, origin to level, speed to
                        // subRank, dir to status and uuid to tel. The write methods use the
                        // inverse.
                        eeye.setRank((byte) cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                        eeye.setLevel((byte) cursor.getInt(cursor.getColumnIndexOrThrow("origin")));
                        eeye.setSubRank((byte) cursor.getInt(cursor.getColumnIndexOrThrow("speed")));
                        eeye.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("dir")));
                        int lon = cursor.getInt(cursor.getColumnIndexOrThrow("lon"));
                        int lat = cursor.getInt(cursor.getColumnIndexOrThrow("lat"));

                        // GeoPoint takes latitude first, then longitude.
                        eeye.location = new GeoPoint(lat, lon);
                        // The type field gets the requested status mask, not the row's own status
                        // value.
                        eeye.setType(statusMask);
                        eeye.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                        eeye.setUid(cursor.getString(cursor.getColumnIndexOrThrow("eeye_uuid")));
                        eeye.tel = cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
                        eeye.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                        MarkerIconHelper.applyMarkerIcon(eeye);
                    }
                    // 只显示坐标有效的天眼
                    if (eeye.location != null && eeye.location.isValid()) {
                        list.add(eeye);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {// 数据库失败，返回空列表
            e.printStackTrace();
        }
        // If reading a row throws, the loop stops and the list holds only the rows added before
        // it. A null database yields an empty list.
        return list;
    }

    @Override
    public final boolean hasNearbyEeye(RankedPoi newEeye) {
        boolean hasNear = false;
        try {
            String[] col = new String[]{"dir"};
            String where = new String("lon > ? and lon < ? and lat > ? and lat < ? and (status&?) !=0");
            String[] args = new String[]{Integer.toString(newEeye.location.getLongitude() - 5),
                    Integer.toString(newEeye.location.getLongitude() + 5),
                    Integer.toString(newEeye.location.getLatitude() - 5),
                    Integer.toString(newEeye.location.getLatitude() + 5),
                    Integer.toString(55)};

            Cursor cursor = database.query("user_eeye", col, where, args, null, null, null);
            if (cursor != null) {
                hasNear = false;
                while (cursor.moveToNext()) {
                    // Stops at the first matching direction. If none match, the last comparison's
                    // false is returned.
                    hasNear = DisplayUtil.isAngleWithin(Integer.parseInt(cursor.getString(0)), newEeye.getStatus(), 160);
                    if (hasNear) {
                        break;
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            hasNear = true;//数据库失败不以更新天眼，防止重复添加
            e.printStackTrace();
        }
        return hasNear;
    }

    @Override
    public final int countEeyes() {
        int ret = 0;
        try {
            String[] col = new String[]{"count(*)"};
            String where = new String("(status&?) !=0");
            String[] whereArg = new String[]{Integer.toString(55)};
            Cursor cursor = database.query("user_eeye", col, where, whereArg, null, null, null);
            if (cursor != null) {
                ret = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                cursor.close();
            }
        } catch (Exception e) {// 数据库失败
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public final boolean insertEeye(RankedPoi newEeye) {
        boolean ret = false;
        try {
            if (!isDatabaseReady()) {
                DisplayUtil.showStorageUnavailable();
                return ret;
            }
            ContentValues newValues = new ContentValues();
            newValues.put("type", Integer.valueOf(newEeye.getRank()));
            newValues.put("origin", Integer.valueOf(newEeye.getLevel()));
            newValues.put("speed", Integer.valueOf(newEeye.getSubRank()));
            newValues.put("dir", newEeye.getStatus());
            newValues.put("lon", newEeye.location.getLongitude());
            newValues.put("lat", newEeye.location.getLatitude());
            // New rows always start with status 2, whatever type the RankedPoi carries.
            newValues.put("status", 2);
            newValues.put("name", newEeye.getName());
            newValues.put("eeye_uuid", newEeye.getUid());
            newValues.put("uuid", newEeye.tel);
            newValues.put("time", System.currentTimeMillis());
            if (0 <= database.insert("user_eeye", null, newValues)) {
                Iterator iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next();
                }
                ret = true;
            }
        } catch (Exception e) {// 数据库失败，添加失败
        }
        return ret;
    }

    @Override
    public final boolean updateEeye(RankedPoi updateEeye) {
        boolean ret = false;
        try {
            if (!isDatabaseReady()) {
                DisplayUtil.showStorageUnavailable();
                return ret;
            }
            ContentValues newValues = new ContentValues();
            newValues.put("type", Integer.valueOf(updateEeye.getRank()));
            newValues.put("speed", Integer.valueOf(updateEeye.getSubRank()));
            newValues.put("lon", updateEeye.location.getLongitude());
            newValues.put("lat", updateEeye.location.getLatitude());
            newValues.put("name", updateEeye.getName());
            newValues.put("status", updateEeye.getType());
            newValues.put("time", System.currentTimeMillis());
            String where = new String("eeye_uuid = ?");
            String[] whereArg = new String[]{String.valueOf(updateEeye.getUid())};
            if (database.update("user_eeye", newValues, where, whereArg) > 0) {
                Iterator iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next();
                }
                ret = true;
            }
        } catch (Exception e) {// 数据库失败，修改失败
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public final boolean updateStatus(RankedPoi updateEeye) {
        boolean ret = false;
        try {
            if (!isDatabaseReady()) {
                DisplayUtil.showStorageUnavailable();
                return ret;
            }
            ContentValues newValues = new ContentValues();
            newValues.put("status", updateEeye.getType());
            String where = new String("eeye_uuid = ?");
            String[] whereArg = new String[]{String.valueOf(updateEeye.getUid())};
            if (database.update("user_eeye", newValues, where, whereArg) > 0) {
                if (updateEeye.getType() == 8) {
                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        iterator.next();
                    }
                }
                ret = true;
            }
        } catch (Exception e) { // 数据库失败
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public final boolean deleteEeye(RankedPoi deleteEeye) {
        boolean ret = false;
        try {
            if (!isDatabaseReady()) {
                DisplayUtil.showStorageUnavailable();
                return ret;
            }
            String where = new String("eeye_uuid = ?");
            String[] whereArg = new String[]{String.valueOf(deleteEeye.getUid())};
            database.delete("user_eeye", where, whereArg);
            ret = true;
        } catch (Exception e) {// 数据库失败
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Pairs with endTransaction on the same open connection. The repository uses the pair to batch
     * saveEeye calls during migration.
     */
    public final void beginTransaction() {
        database.beginTransaction();
    }

    public final void endTransaction() {
        // Marks the transaction successful unconditionally before ending it, so every write made
        // since beginTransaction is committed. saveEeye catches its own errors, so a failed row
        // does not roll back the batch.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Inserts or updates one record keyed by eeye_uuid, storing the logged-in uucode in the uuid
     * column and the record's type field as status. An unknown uid is inserted only if no row
     * within the 5-unit window matches its direction. If one does match, the record is dropped
     * without notice.
     */
    public final void saveEeye(RankedPoi newEeye) {// 保存天眼
        try {
            if (!isDatabaseReady()) {
                DisplayUtil.showStorageUnavailable();
                return;
            }
            boolean eeyeExist = false;
            boolean enabled = false;
            ContentValues newValues = null;

            // 根据ID查询天眼
            Cursor cursor = database.rawQuery("select dir from user_eeye where eeye_uuid = ?",
                    new String[]{newEeye.getUid()});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    eeyeExist = true;
                }
                cursor.close();
            }
            newValues = new ContentValues();
            newValues.put("type", Integer.valueOf(newEeye.getRank()));
            newValues.put("origin", Integer.valueOf(newEeye.getLevel()));
            newValues.put("speed", Integer.valueOf(newEeye.getSubRank()));
            newValues.put("dir", newEeye.getStatus());
            newValues.put("name", newEeye.getName());
            newValues.put("uuid", LoginManager.getInstance().getUucode());
            newValues.put("status", newEeye.getType());

            // 如果当前数据没有时间则使用系统时间
            if (newEeye.updateTime == 0) {
                newValues.put("time", System.currentTimeMillis());
            } else {
                newValues.put("time", newEeye.updateTime);
            }

            if (!eeyeExist) {// 不存在
                // 数据库查询该点附近是否存在天眼
                cursor = database.rawQuery("select dir from user_eeye where lon > ? and lon < ? and lat > ? and lat < ?",
                        new String[]{Integer.toString(newEeye.location.getLongitude() - 5),
                                Integer.toString(newEeye.location.getLongitude() + 5),
                                Integer.toString(newEeye.location.getLatitude() - 5),
                                Integer.toString(newEeye.location.getLatitude() + 5)});
                // The window query ignores status, so rows of every status can block a new insert.
                if (cursor != null) {
                    int dir = newEeye.getStatus();
                    // Direction -1 matches only rows whose dir is exactly -1; any other direction
                    // uses isAngleWithin with 160.
                    if (dir == -1) {
                        while (cursor.moveToNext()) {
                            enabled = (dir == Integer.parseInt(cursor.getString(0))) ? true : false;
                            if (enabled) {
                                break;
                            }
                        }
                    } else {
                        while (cursor.moveToNext()) {
                            enabled = DisplayUtil.isAngleWithin(Integer.parseInt(cursor.getString(0)), dir, 160);
                            if (enabled) {
                                break;
                            }
                        }
                    }
                    cursor.close();
                }
                // If no row in the window matched, enabled stays false and the record is inserted
                // with its own position and uid.
                if (!enabled) {
                    newValues.put("lon", newEeye.location.getLongitude());
                    newValues.put("lat", newEeye.location.getLatitude());
                    newValues.put("eeye_uuid", newEeye.getUid());
                    database.insert("user_eeye", null, newValues);
                }
            } else {
                // A known uid is updated in place, including its position, and its eeye_uuid is
                // not rewritten.
                newValues.put("lon", newEeye.location.getLongitude());
                newValues.put("lat", newEeye.location.getLatitude());
                database.update("user_eeye", newValues, "eeye_uuid = ?", new String[]{newEeye.getUid()});
            }
        } catch (Exception e) {// 数据库失败，忽略
            e.printStackTrace();
        }
    }

    /**
     * A variant of saveEeye with no storage check and no try block, so errors reach the caller.
     * For an unknown uid it checks only rows at exactly the same lon and lat. With no direction
     * match it inserts; with one, it overwrites every row at that point and gives them this
     * record's uid.
     */
    public final void upsertEeye(RankedPoi newEeye) {
        boolean existing = false;

        Cursor cursor = database.rawQuery("select dir from user_eeye where eeye_uuid = ?",
                new String[]{newEeye.getUid()});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                existing = true;
            }
            cursor.close();
        }

        ContentValues newValues = new ContentValues();
        newValues.put("type", Integer.valueOf(newEeye.getRank()));
        newValues.put("origin", Integer.valueOf(newEeye.getLevel()));
        newValues.put("speed", Integer.valueOf(newEeye.getSubRank()));
        newValues.put("dir", newEeye.getStatus());
        newValues.put("name", newEeye.getName());
        newValues.put("uuid", LoginManager.getInstance().getUucode());
        newValues.put("status", newEeye.getType());
        if (newEeye.updateTime == 0) {
            newValues.put("time", System.currentTimeMillis());
        } else {
            newValues.put("time", newEeye.updateTime);
        }

        if (!existing) {
            cursor = database.rawQuery("select dir,eeye_uuid from user_eeye where lon = ? and lat = ?",
                    new String[]{Integer.toString(newEeye.location.getLongitude()),
                            Integer.toString(newEeye.location.getLatitude())});
            boolean hasAngleConflict = false;
            if (cursor != null) {
                int dir = newEeye.getStatus();
                if (dir == -1) {
                    while (cursor.moveToNext()) {
                        // Direction -1 conflicts only with a stored -1. Other directions use
                        // isAngleWithin with 160, as in saveEeye.
                        hasAngleConflict = (dir == Integer.parseInt(cursor.getString(0)));
                        if (hasAngleConflict) {
                            break;
                        }
                    }
                } else {
                    while (cursor.moveToNext()) {
                        hasAngleConflict = DisplayUtil.isAngleWithin(Integer.parseInt(cursor.getString(0)), dir, 160);
                        if (hasAngleConflict) {
                            break;
                        }
                    }
                }
                cursor.close();
            }

            if (!hasAngleConflict) {
                newValues.put("lon", newEeye.location.getLongitude());
                newValues.put("lat", newEeye.location.getLatitude());
                newValues.put("eeye_uuid", newEeye.getUid());
                database.insert("user_eeye", null, newValues);
            } else {
                newValues.put("eeye_uuid", newEeye.getUid());
                // The update matches all rows at the point, not only the one whose direction
                // conflicted.
                database.update("user_eeye", newValues, "lat = ? and lon = ?",
                        new String[]{String.valueOf(newEeye.location.getLatitude()),
                                String.valueOf(newEeye.location.getLongitude())});
            }
        } else {
            newValues.put("lon", newEeye.location.getLongitude());
            newValues.put("lat", newEeye.location.getLatitude());
            database.update("user_eeye", newValues, "eeye_uuid = ?", new String[]{newEeye.getUid()});
        }
    }

    /**
     * Deletes by eeye_uuid with no readiness check and no catch, so errors reach the caller.
     */
    public final void deleteEeyeByUuid(RankedPoi eeye) {
        String where = new String("eeye_uuid = ?");
        String[] whereArg = new String[]{String.valueOf(eeye.getUid())};
        database.delete("user_eeye", where, whereArg);
    }
}
