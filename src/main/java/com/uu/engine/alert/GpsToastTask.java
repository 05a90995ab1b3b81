/*
 * Runnable passed to runOnUiThread so the toast with the fixed text is shown from the UI thread.
 */
package com.uu.engine.alert;

import com.uu.uueeye.uicell.base.UIActivity;

final class GpsToastTask implements Runnable {
    final GpsLocationListener listener;

    GpsToastTask(final GpsLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        UIActivity.showToast("GPS\u5b9a\u4f4d\u6210\u529f");
    }
}
