/*
 * Opener for one user's ptt_message database file at a full path, schema version 1, backed by a
 * PttDatabaseHelper.
 */
package com.uu.engine.user.evaluation.db;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

final class PttDatabase extends DatabaseOpener {

    /**
     * 构造函数
     *
     * @param context
     * @param dbPath  完整路径
     */
    public PttDatabase(PttMessageStore messageDao, Context context, String dbPath) {
        super(context, dbPath, 1);
        // openHelper comes from DatabaseOpener; replacing it here installs this module's table
        // definitions.
        openHelper = new PttDatabaseHelper(messageDao, context, dbPath);
    }
}
