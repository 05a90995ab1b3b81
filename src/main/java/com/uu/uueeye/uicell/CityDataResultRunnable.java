/*
 * UI-thread end of the city-data reload. It closes the progress dialog, then either opens
 * CellSearchCitySetting for a result with comeFromType 1, or shows a fixed failure toast.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;

import com.uu.uueeye.uicell.base.UIActivity;

final class CityDataResultRunnable implements Runnable {
    final CityDataLoadRunnable loader;
    final boolean loaded;

    CityDataResultRunnable(CityDataLoadRunnable loader, boolean loaded) {
        this.loader = loader;
        this.loaded = loaded;
    }

    public final void run() {
        UIActivity.closeDialog();
        if (this.loaded) {
            Intent intent = new Intent();
            intent.setClass(this.loader.task.weather, CellSearchCitySetting.class);
            intent.putExtra("comeFromType", 1);
            this.loader.task.weather.startActivityForResult(intent, 0);
        } else {
            // Only the failure path clears resumed, so another click can retry. After a success
            // the flag stays set.
            this.loader.task.weather.resumed = false;
            UIActivity.showToast("城市数据加载失败,请稍后重试");
        }
    }
}
