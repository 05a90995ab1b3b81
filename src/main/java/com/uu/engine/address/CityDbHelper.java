/*
 * Binds a version-1 DatabaseOpener to the given file path and gives it a CityDbOpenHelper built
 * for the same path and owner.
 */
package com.uu.engine.address;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

final class CityDbHelper extends DatabaseOpener {
    final CityCache owner;

    public CityDbHelper(CityCache cityCache, Context context, String strPath) {
        super(context, strPath, 1);
        owner = cityCache;
        openHelper = new CityDbOpenHelper(cityCache, context, strPath);
    }
}
