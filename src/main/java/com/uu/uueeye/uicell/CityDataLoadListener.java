/*
 * Starts a city-data load on click. It shows a wait dialog, then runs CityDataLoadTask on a new
 * thread, and that task posts CityDataLoadResultRunnable back to the UI thread to close the
 * dialog.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 违章查询结果页 - 城市设置按钮点击监听器。
 *             点击后显示加载对话框，并在后台线程加载城市数据。
 */
final class CityDataLoadListener implements View.OnClickListener {
    final CellQueryTrafficViolationsResult result;

    CityDataLoadListener(CellQueryTrafficViolationsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        // 显示加载对话框
        UIActivity.showDialog(
                this.result,
                this.result.getResources().getString(R.string.please_wait),
                this.result.getResources().getString(R.string.loading_city_data),
                true,
                true,
                null);

        // 后台加载城市数据
        Thread loadThread = new Thread(new CityDataLoadTask(this));
        // Each click starts its own thread. The dialog is shown before the thread starts, so it is
        // already up when the result runnable closes it.
        loadThread.start();
    }
}
