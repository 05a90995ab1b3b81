/*
 * Empties the cache table: it opens the shared CacheDatabase with the application context, clears
 * the table, then closes it, and returns whether the delete ran.
 */
package com.uu.engine.cache;

import android.content.Context;

import com.uu.uueeye.uicell.base.GlobalApplication;

public final class CacheCleaner {

    private static Context context;
    private static CacheDatabase cache;

    static {
        context = GlobalApplication.appContext;
        cache = CacheDatabase.getInstance();
    }

    public static boolean clearCache() {
        cache.open(context);
        boolean cleared = cache.clearTable();
        cache.close();
        return cleared;
    }

}
