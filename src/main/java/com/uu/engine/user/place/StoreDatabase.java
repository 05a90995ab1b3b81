/*
 * Binds a DatabaseOpener for one path to a PlaceDbHelper through openHelper, which PlaceStore
 * opens with getDatabase.
 */
package com.uu.engine.user.place;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

final class StoreDatabase extends DatabaseOpener {
    final PlaceStore store;
    public StoreDatabase(final PlaceStore store, final Context context, String path) {
        super(context, path, 1);
        this.store = store;
        this.openHelper = new PlaceDbHelper(store, context, path);
    }
}
