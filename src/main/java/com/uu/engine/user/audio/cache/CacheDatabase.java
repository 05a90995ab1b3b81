/*
 * Opens the feedback cache database at version 1, replacing the opener's helper with a
 * DbOpenHelper bound to the given FeedbackDao.
 */
package com.uu.engine.user.audio.cache;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

final class CacheDatabase extends DatabaseOpener {
	final FeedbackDao owner;
	public CacheDatabase(FeedbackDao dao, Context context, String name) {
		super(context, name, 1);
		this.owner = dao;
		this.openHelper = new DbOpenHelper(dao, context, name);
	}
}
