/*
 * Runs on the UI thread with the outcome of the CityData.reload call made by CityDataLoadTask.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;

import com.uu.uueeye.uicell.base.UIActivity;

/**
 * UI线程 - 根据城市数据加载结果处理跳转。
 *             先关闭对话框；成功则跳转到CellSearchCitySetting，
 *             失败则弹出提示。
 */
final class CityDataLoadResultRunnable implements Runnable {
    final CityDataLoadTask task;
    final boolean result;

    CityDataLoadResultRunnable(CityDataLoadTask task, boolean result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        // Closes the dialog opened by CityDataLoadListener in both branches, before either the
        // navigation or the toast.
        UIActivity.closeDialog();
        if (this.result) {
            Intent intent = new Intent();
            // On success this starts CellSearchCitySetting from the results activity with
            // comeFromType 2 and request code 0, so the result comes back to that activity's
            // onActivityResult.
            intent.setClass(this.task.owner.result, CellSearchCitySetting.class);
            intent.putExtra("comeFromType", 2);
            this.task.owner.result.startActivityForResult(intent, 0);
        } else {
            UIActivity.showToast("城市数据加载失败,请稍后重试");
        }
    }
}
