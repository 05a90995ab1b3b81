/*
 * Owns the SQLite connection to the signed-in user's ptt_message database and performs every read
 * and write on it. openDatabase must run before the other methods. It drops the cached connection
 * when the login code changes, builds a per-user file path, and deletes and reopens the file when
 * the first open fails. Writers first check that the handle is open and writable; if not, they
 * show a storage notice and return false. Readers catch errors and return defaults. close releases
 * the handle and discards the helper, so the next openDatabase builds a new one.
 */
package com.uu.engine.user.evaluation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.evaluation.Comment;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;

public final class PttMessageStore {

    //数据库连接信息
    private PttDatabase helper = null;

    /**
     * Reused while it stays open; after close the reference remains but reports not open, which
     * makes openDatabase fetch a fresh handle.
     */
    private SQLiteDatabase database;

    /**
     * Login code that the cached handle and helper belong to; openDatabase compares it with the
     * current code on every call.
     */
    private String userId = "";

    private Context context = GlobalApplication.appContext;

    /**
     * 数据库是否打开
     *
     * @return true数据库正常打开， false数据库关闭或者只读
     */
    private boolean isDatabaseOpen() {
        // A read-only handle counts as not open, so every writer refuses a database it could only
        // read.
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return true;
        }
        return false;
    }

    /**
     * 连接数据库
     */
    public final void openDatabase() {
        try {
            //帐号变了，关闭打开的数据库
            if (!TextUtils.equals(userId, LoginManager.getInstance().getUucode())) {
                if (database != null && database.isOpen()) {
                    database.close();
                    database = null;
                }
                if (helper != null) {
                    helper = null;
                }
                userId = LoginManager.getInstance().getUucode();
            }
            //数据库文件路径
            String dbPath = StoragePaths.getEdbfDir().getPath() + Delimiters.slash + LoginManager.getInstance().getUucode()
                    + Delimiters.slash + "ptt_message";

            if (helper == null) {
                helper = new PttDatabase(this, GlobalApplication.appContext, dbPath);
            }

            // An open handle is reused as is; only a null or closed one calls getDatabase.
            if (database == null || !database.isOpen()) {//数据库如果还未有连接到
                try {
                    database = helper.getDatabase();
                    //打开失败时删除数据库文件后重建
                } catch (Exception e) {
                    // If the first open throws, the file is deleted and a new helper opens the
                    // path again; a second failure goes to the outer catch, so isDatabaseOpen
                    // stays false for later writers.
                    File dbFile = new File(dbPath);
                    if (dbFile.exists()) {
                        dbFile.delete();
                    }
                    helper = new PttDatabase(this, GlobalApplication.appContext, dbPath);
                    database = helper.getDatabase();
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so openDatabase never throws to its caller.
            e.printStackTrace();
        }
    }

    /**
     * 保存最后同步时间
     *
     * @param lastTime 最后同步时间
     * @return 是否成功
     */
    public final boolean saveLastTime(double lastTime) {
        boolean flag = false;
        try {
            if (!isDatabaseOpen()) {//数据库不可写
                DisplayUtil.showStorageUnavailable();
                return flag;
            }
            // Only the first row is used: its id chooses the row to update, and with no row a new
            // one is inserted.
            Cursor cursor = database.query("ptt_message_lasttime", null, null, null, null, null, null);
            int keyid = -1;

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    keyid = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                }
                cursor.close();
            }
            ContentValues cv = new ContentValues();
            cv.put("time", lastTime);
            if (keyid != -1) {
                // The where clause also requires the stored time to be less than the new value;
                // when it matches no row nothing changes, and the method still returns true.
                database.update("ptt_message_lasttime", cv, "id =? and time < ?", new String[]{
                        String.valueOf(keyid), String.valueOf(lastTime)});
            } else {
                database.insert("ptt_message_lasttime", null, cv);
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获得最后同步时间
     *
     * @return 最后同步时间
     */
    public final double getLastTime() {
        // Returns 0 when the table is empty, the handle is missing or the query fails; sync then
        // asks the server for comments since 0.
        double res = 0L;
        try {
            // Sorting by time descending with limit "0,1" returns at most one row, the one that
            // sorts highest.
            Cursor cursor = database.query("ptt_message_lasttime", null, null, null, null, null, "time desc", "0,1");
            if (cursor != null) {
                if (cursor.getCount() == 1) {
                    if (cursor.moveToFirst()) {
                        res = cursor.getDouble(cursor.getColumnIndexOrThrow("time"));
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 获得所有消息(倒序)
     *
     * @return 消息列表
     */
    public final ArrayList getAllMessages() {
        // Rows come newest id first; if a row fails to read, the rows gathered before it are still
        // returned.
        ArrayList list = new ArrayList();
        try {
            Cursor cursor = database.query("ptt_message", null, null, null, null, null, "id DESC", null);

            if (cursor != null) {
                Comment message = null;
                long uid = 0;
                int sender = 0;
                String content = "";
                int evalStatus = 0;
                int lat = 0;
                int lon = 0;
                long sendDate = 0;
                int reading = 0;
                while (cursor.moveToNext()) {
                    message = new Comment();
                    uid = cursor.getLong(cursor.getColumnIndexOrThrow("uid"));
                    sender = cursor.getInt(cursor.getColumnIndexOrThrow("sender"));
                    content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    evalStatus = cursor.getInt(cursor.getColumnIndexOrThrow("eval_status"));
                    // Latitude and longitude are read as integers, matching the integer columns in
                    // the table.
                    lat = cursor.getInt(cursor.getColumnIndexOrThrow("lat"));
                    lon = cursor.getInt(cursor.getColumnIndexOrThrow("lon"));
                    sendDate = cursor.getLong(cursor.getColumnIndexOrThrow("send_date"));
                    reading = cursor.getInt(cursor.getColumnIndexOrThrow("reading"));
                    message.setUid(uid);
                    message.setSender(sender);
                    message.setContent(content);
                    message.setEvalStatus(evalStatus);
                    message.setLatitude(lat);
                    message.setLongitude(lon);
                    message.setSendDate(sendDate);
                    // The reading flag, which markRead sets to 1, is passed on through the
                    // Comment's source field.
                    message.setSource(reading);
                    list.add(message);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获得最后一条消息
     *
     * @return 最后一条消息
     */
    public final Comment getLatestMessage() {
        // Starts as an empty Comment, so callers get a non-null object even when the table is
        // empty or the query fails; the row chosen is the one with the largest send_date.
        Comment message = new Comment();
        try {
            Cursor cursor = database.query("ptt_message", null, null, null, null, null, "send_date DESC", null);

            if (cursor != null) {
                long uid = 0;
                int sender = 0;
                String content = "";
                int evalStatus = 0;
                int lat = 0;
                int lon = 0;
                long sendDate = 0;
                int reading = 0;
                if (cursor.moveToFirst()) {
                    uid = cursor.getLong(cursor.getColumnIndexOrThrow("uid"));
                    sender = cursor.getInt(cursor.getColumnIndexOrThrow("sender"));
                    content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    evalStatus = cursor.getInt(cursor.getColumnIndexOrThrow("eval_status"));
                    lat = cursor.getInt(cursor.getColumnIndexOrThrow("lat"));
                    lon = cursor.getInt(cursor.getColumnIndexOrThrow("lon"));
                    sendDate = cursor.getLong(cursor.getColumnIndexOrThrow("send_date"));
                    reading = cursor.getInt(cursor.getColumnIndexOrThrow("reading"));
                    message.setUid(uid);
                    message.setSender(sender);
                    message.setContent(content);
                    message.setEvalStatus(evalStatus);
                    message.setLatitude(lat);
                    message.setLongitude(lon);
                    message.setSendDate(sendDate);
                    message.setSource(reading);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 插入/修改单条点评消息
     *
     * @param message 点评消息
     * @return 是否成功
     */
    public final boolean saveMessage(Comment message) {
        boolean flag = false;
        try {
            if (!isDatabaseOpen()) {
                DisplayUtil.showStorageUnavailable();
                return flag;
            }
            //是否已经存在
            boolean isExist = false;
            // A null message skips the lookup and write but still reaches flag = true.
            if (message != null) {
                String sql = "select count(*) from  ptt_message where uid = ?";
                Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(message.getUid())});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // count(*) is read as text and parsed; any value above 0 means a row with
                        // this uid exists, so the write becomes an update.
                        if (Integer.parseInt(cursor.getString(0)) > 0) {
                            isExist = true;
                        }
                    }
                    cursor.close();
                }
                ContentValues cv = new ContentValues();
                cv.put("uid", message.getUid());
                cv.put("sender", message.getSender());
                cv.put("content", message.getContent());
                cv.put("eval_status", message.getEvalStatus());
                cv.put("lat", message.getLatitude());
                cv.put("lon", message.getLongitude());
                cv.put("send_date", message.getSendDate());
                // An update leaves the reading column as it is, so a local read mark stays after a
                // resync; only an insert takes reading from the message's source.
                if (isExist) {
                    // Every row with this uid is overwritten with the new values.
                    database.update("ptt_message", cv, "uid = ?", new String[]{String.valueOf(message.getUid())});
                } else {
                    cv.put("reading", message.getSource());
                    database.insert("ptt_message", null, cv);
                }
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除单条点评消息
     *
     * @param uid 消息uid
     * @return 是否成功
     */
    public final boolean deleteByUid(long uid) {
        boolean flag = false;
        try {
            if (!isDatabaseOpen()) {
                DisplayUtil.showStorageUnavailable();
                return flag;
            }
            // The uid is appended as a number to the where clause; every row with that uid is
            // removed, and removing none still returns true.
            database.delete("ptt_message", "uid=" + uid, null);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除点评消息表所有数据
     *
     * @return 是否成功
     */
    public final boolean deleteAll() {
        boolean flag = false;
        try {
            if (!isDatabaseOpen()) {
                DisplayUtil.showStorageUnavailable();
                return flag;
            }
            // A null where clause empties ptt_message; ptt_message_lasttime is untouched, so the
            // last sync time remains.
            database.delete("ptt_message", null, null);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 标记消息已读
     *
     * @param uid 消息uid
     * @return 是否成功
     */
    public final boolean markRead(long uid) {
        boolean flag = false;
        try {
            if (!isDatabaseOpen()) {
                DisplayUtil.showStorageUnavailable();
                return flag;
            }
            ContentValues cv = new ContentValues();
            cv.put("reading", 1);
            // Returns true even when no row has this uid, because the count of updated rows is not
            // read.
            database.update("ptt_message", cv, "uid=?", new String[]{String.valueOf(uid)});
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 标记消息已评价
     *
     * @param uid 消息uid
     * @return 是否成功
     */
    public final boolean markEvaluated(long uid) {
        boolean flag = false;
        try {
            if (!isDatabaseOpen()) {
                DisplayUtil.showStorageUnavailable();
                return flag;
            }
            ContentValues cv = new ContentValues();
            // Sets eval_status to 1, which the table comment defines as evaluated; like markRead
            // it succeeds even when no row matches.
            cv.put("eval_status", 1);
            database.update("ptt_message", cv, "uid=?", new String[]{String.valueOf(uid)});
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 开启事务
     */
    public final void beginTransaction() {
        // The handle is not checked here; with a null handle this throws, which replaceAll
        // catches.
        database.beginTransaction();
    }

    /**
     * 提交并结束事务
     */
    public final void commitTransaction() {
        // Success is marked before ending, so the work since beginTransaction is committed instead
        // of rolled back.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * 关闭数据库连接
     */
    public final void close() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
            }
            // Dropping the helper makes the next openDatabase build a new PttDatabase for the
            // current path.
            helper = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
