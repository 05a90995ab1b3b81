/*
 * Binds the user-record store to a version-2 database at the given path, with a UserEeyeOpenHelper
 * installed as the inherited openHelper for schema handling.
 */
package com.uu.engine.user.eeye.db;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

final class DatabaseSession extends DatabaseOpener {
    final SqliteUserEeyeStore owner;

    public DatabaseSession(SqliteUserEeyeStore owner, Context context, String path) {
        super(context, path, 2);
        this.owner = owner;
        openHelper = new UserEeyeOpenHelper(owner, context, path);
    }
}
