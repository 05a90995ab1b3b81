/*
 * Opens the marker database for a PoiDatabase owner, passing the schema version to DatabaseOpener
 * and installing a PoiSqliteHelper as openHelper.
 */
package com.uu.engine.user.favorites.marker.db;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

final class DbConnector extends DatabaseOpener {

	final PoiDatabase owner;

	public DbConnector(PoiDatabase t, Context context, String name) {
		super(context, name, PoiSqliteHelper.DATABASE_VERSION);
		owner = t;
		openHelper = new PoiSqliteHelper(t, context, name);
	}

}
