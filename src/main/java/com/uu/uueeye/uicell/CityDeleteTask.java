/*
 * Background step for a flagged city-popup row: calls CityData.reload off the UI thread and posts
 * the boolean result to the results activity as a CityDeleteResultRunnable.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.address.CityData;

/**
 * 后台线程 - 调用CityData.reload()加载城市数据。
 *             完成后将CityDeleteResultRunnable交给UI线程执行。
 */
final class CityDeleteTask implements Runnable {
    final CityDeleteItemListener owner;

    CityDeleteTask(CityDeleteItemListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean result = CityData.reload();
        this.owner.result.runOnUiThread(new CityDeleteResultRunnable(this, result));
    }
}
