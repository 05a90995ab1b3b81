/*
 * Background step of the city-data reload: runs CityData.reload off the UI thread and hands its
 * success flag to CityDataResultRunnable on the UI thread.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.address.CityData;

final class CityDataLoadRunnable implements Runnable {
    final CityDataClickListener task;

    CityDataLoadRunnable(CityDataClickListener task) {
        this.task = task;
    }

    public final void run() {
        boolean loaded = CityData.reload();
        this.task.weather.runOnUiThread(new CityDataResultRunnable(this, loaded));
    }
}
