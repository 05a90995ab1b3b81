/*
 * Passes the cache file name at version 1 to the DatabaseOpener base, and puts a CacheSchemaHelper
 * for the same context and name in the inherited openHelper field.
 */
package com.uu.engine.cache;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

final class CacheDbHelper extends DatabaseOpener {

    final CacheDatabase owner;

    public CacheDbHelper(CacheDatabase cacheDatabase, Context context, String name) {
        super(context, name, 1);//version

        owner = cacheDatabase;
        openHelper = new CacheSchemaHelper(cacheDatabase, context, name);
    }

}
