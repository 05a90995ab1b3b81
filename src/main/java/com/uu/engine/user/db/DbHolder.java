/*
 * Opens a UgcStore's database by passing the name and version 1 to DatabaseOpener and installing a
 * SchemaHelper built from the same arguments as openHelper.
 */
package com.uu.engine.user.db;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

/**
 * 数据库打开实现类
 */
final class DbHolder extends DatabaseOpener {
	final UgcStore owner;
	public DbHolder(UgcStore store, Context context, String name) {
		super(context, name, 1/*数据库版本*/);
        this.owner = store;
        openHelper = new SchemaHelper(store, context, name);
    }
}
