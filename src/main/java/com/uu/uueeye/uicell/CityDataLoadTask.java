/*
 * Background half of the city-data load: calls CityData.reload off the UI thread, then posts the
 * boolean result to the results activity's UI thread as a CityDataLoadResultRunnable.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.address.CityData;

/**
 * 后台线程 - 调用CityData.reload()加载城市数据。
 *             完成后将CityDataLoadResultRunnable交给UI线程执行。
 */
final class CityDataLoadTask implements Runnable {
    final CityDataLoadListener owner;

    CityDataLoadTask(CityDataLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean result = CityData.reload();
        this.owner.result.runOnUiThread(new CityDataLoadResultRunnable(this, result));
    }
}
