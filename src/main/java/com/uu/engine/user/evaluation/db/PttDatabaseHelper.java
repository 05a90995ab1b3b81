package com.uu.engine.user.evaluation.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class PttDatabaseHelper extends SQLiteOpenHelper {

    /**
     * 数据库表创建sql 点评消息表id integer primary key autoincrement,
     * 消息表名称:ptt_message 消息表字段： uid 消息uid sender 发言人 content 消息内容 eval_status
     * 0：未评价，1:已评价 lat 纬度 lon 经度 send_date 发送时间 reading 0：未读，1：已读
     * 最后同步时间表id integer primary key autoincrement,
     */
    private String[] msgCreateArr = {
            "create table ptt_message"
                    + " ("
                    + "  id integer primary key autoincrement ,"
                    + " uid integer not null , "
                    + " sender integer not null , "
                    + " content text not null , "
                    + " eval_status integer not null , "
                    + " lat integer not null , "
                    + " lon integer not null , "
                    + " send_date integer not null , " + " reading integer not null)",
            "create table ptt_message_lasttime"
                    + " (id integer primary key autoincrement," + "time text,"
                    + "type integer)"};

    /**
     * 构造函数
     *
     * @param context Context
     * @param dbPath  完整路径
     */
    public PttDatabaseHelper(PttMessageStore messageDao, Context context, String dbPath) {
        // Version 1 with an empty onUpgrade, so an existing file keeps the tables it was first
        // created with.
        super(context, dbPath, null, 1);
    }

    /**
     * @see SQLiteOpenHelper#onCreate(SQLiteDatabase)
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Runs in array order, ptt_message then ptt_message_lasttime. SQLiteOpenHelper wraps
        // onCreate in a transaction, so a failure leaves neither table. The time column is
        // declared text, and type is never written by the store.
        String[] statements = this.msgCreateArr;
        int i = statements.length;
        for (int j = 0; j < i; j++) {
            String sql = statements[j];
            db.execSQL(sql);
        }
    }

    /**
     * @see SQLiteOpenHelper#onUpgrade(SQLiteDatabase, int, int)
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
