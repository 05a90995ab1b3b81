/*
 * Runs on the UI thread after CityDataLoader finishes. It closes the dialog and restores the
 * actor's default view in either case. Then it opens CellSearchCitySetting if the reload
 * succeeded, or shows a failure toast if it did not.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Intent;

import com.uu.uueeye.uicell.CellSearchCitySetting;
import com.uu.uueeye.uicell.base.UIActivity;

final class CityDataResultHandler implements Runnable {

    final CityDataLoader parent;
    final boolean hasData;

    CityDataResultHandler(CityDataLoader loader, boolean found) {
        parent = loader;
        hasData = found;
    }

    @Override
    public final void run() {
        UIActivity.closeDialog();
        ((parent)).outer.restoreDefaultView();
        // hasData is the boolean that CityData.reload() returned in CityDataLoader.run.
        if (hasData) {
            Intent intent = new Intent();
            intent.setClass(
                    ((parent)).outer.context,
                    CellSearchCitySetting.class);
            intent.putExtra("comeFromType", 5);
            intent.putExtra("isShowLocationLayout", false);
            ((Activity) ((parent)).outer.context)
                    .startActivity(intent);
        } else {
            UIActivity.showToast("城市数据加载失败,请稍后重试");
        }

    }
}
