/*
 * Reloads CityData, then hands the boolean result of CityData.reload() to a CityDataResultHandler
 * on the UI thread. outer.context must be an Activity for the cast to succeed.
 */
package com.uu.lib.uiactor;

import android.app.Activity;

import com.uu.engine.address.CityData;

final class CityDataLoader implements Runnable {
    final SearchNameInCountryActor outer;

    CityDataLoader(SearchNameInCountryActor actor) {
        outer = actor;
    }

    @Override
    public final void run() {
        boolean loaded = CityData.reload();
        ((Activity) outer.context)
                .runOnUiThread(new CityDataResultHandler(this, loaded));
    }
}
