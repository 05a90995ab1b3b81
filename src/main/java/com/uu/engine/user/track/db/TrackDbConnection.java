/*
 * Binds a TrackStore to a TrackDbOpenHelper at schema version 3 for the same path, replacing the
 * base opener's openHelper with it.
 */
package com.uu.engine.user.track.db;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

final class TrackDbConnection extends DatabaseOpener {

	final TrackStore store;
	
	public TrackDbConnection(TrackStore store, Context context, String path) {
		super(context, path, 3);
		this.store = store;
		this.openHelper = new TrackDbOpenHelper(store, context, path);
	}

}
