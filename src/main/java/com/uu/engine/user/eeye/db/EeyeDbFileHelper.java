/*
 * Wraps the user eeye database file for EeyeDbManager: it passes the file name and version 4 to
 * DatabaseOpener and installs, as openHelper, an EeyeSqliteHelper built on the same name.
 */
package com.uu.engine.user.eeye.db;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

/**
 * SQLite文件数据库帮助类。 开关文件数据库。
 * 
 * 
 */
final class EeyeDbFileHelper extends DatabaseOpener {
    final EeyeDbManager manager;

    /**
     * 构造方法。<br>
     * 创建或打开数据库。
     * 
     * @param context Context
     * @param name 文件名
     */
    public EeyeDbFileHelper(EeyeDbManager dbManager, final Context context,
            final String name) {
        super(context, name, 4);

        manager = dbManager;

        openHelper = new EeyeSqliteHelper(dbManager, context, name);
    }
}
