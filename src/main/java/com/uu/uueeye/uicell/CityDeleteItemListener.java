/*
 * Handles a tap on a row of the city popup on the traffic violation results page. The row position
 * indexes checkedFlags. A true flag shows a wait dialog and reloads city data on a CityDeleteTask
 * thread, whose CityDeleteResultRunnable opens the city settings page. A false flag removes that
 * city, saves the remaining names on the current vehicle's poi and starts a car sync. Either way
 * the popup is then dismissed.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.uueeye.R;
import com.uu.uueeye.state.EngineState;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

/**
 * 违章查询结果页 - 城市弹窗列表项点击监听器。
 *             标记为真的项：加载城市数据后进入城市设置页；
 *             其余项：从城市列表中删除该城市并保存。
 *             处理完后关闭弹窗。
 */
final class CityDeleteItemListener implements AdapterView.OnItemClickListener {
    final CellQueryTrafficViolationsResult result;
    final ArrayList checkedFlags;

    CityDeleteItemListener(CellQueryTrafficViolationsResult result, ArrayList checkedFlags) {
        this.result = result;
        this.checkedFlags = checkedFlags;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // position must be valid for checkedFlags, and on the delete path for cityNames too.
            // An out-of-range index into checkedFlags falls into the outer catch, so the popup is
            // not dismissed.
            if (((Boolean) this.checkedFlags.get(position)).booleanValue()) {
                // 加载城市数据
                UIActivity.showDialog(
                        this.result,
                        this.result.getResources().getString(R.string.please_wait),
                        this.result.getResources().getString(R.string.loading_city_data),
                        true,
                        true,
                        null);
                Thread loadThread = new Thread(new CityDeleteTask(this));
                loadThread.start();
            } else {
                // 从城市列表中删除该项
                try {
                    // Works on a copy, so cityNames keeps the city until the repository update
                    // succeeds.
                    ArrayList remaining = new ArrayList();
                    remaining.addAll(this.result.cityNames);
                    remaining.remove(position);

                    // Joins the names with a trailing comma and then trims it. For example, A and
                    // B give A,B, and then A,B. An empty list leaves an empty string, which the
                    // guard skips.
                    String joined = "";
                    for (int i = 0; i < remaining.size(); i++) {
                        joined = joined + (String) remaining.get(i) + ",";
                    }
                    if (!"".equals(joined) && joined.lastIndexOf(",") == joined.length() - 1) {
                        joined = joined.substring(0, joined.length() - 1);
                    }

                    EngineState.currentVehicle.poi.tip = joined;
                    EngineState.currentVehicle.poi.type = 4;
                    int ret = VehicleRepository.getInstance().updateVehicle(EngineState.currentVehicle.poi);
                    // A return of 0 counts as success. Only then is the city removed from
                    // cityNames, the tabs rebuilt, tab 0 selected and a car sync started. Any
                    // other value shows the failure toast.
                    if (ret == 0) {
                        this.result.cityNames.remove(position);
                        this.result.loadCityTabs();
                        this.result.selectTab(0);
                        SyncManager.getInstance().syncCars();
                    } else {
                        UIActivity.showToast("城市删除失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIActivity.showToast("城市删除失败");
                }
            }
            this.result.cityPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
