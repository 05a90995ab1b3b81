/*
 * Background step of a save. It calls downloadVehicleIcon with the vehicle's provinceName and
 * stores a non-empty returned path in cityCode; null or "" leaves cityCode unchanged. It stamps
 * updateTime with the current epoch milliseconds, then posts SaveResultRunnable to the editor's UI
 * thread.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.search2.VehicleBrandCache;
import com.uu.uueeye.state.EngineState;

import java.util.Date;

// 车辆信息保存
final class SaveVehicleTask implements Runnable {
  final SaveVehicleClickListener saveListener;

  // 构造器
  SaveVehicleTask(final SaveVehicleClickListener saveListener) {
    this.saveListener = saveListener;
  }

  @Override
  public final void run() {
    final String brandPath = VehicleBrandCache.downloadVehicleIcon(EngineState.currentVehicle.poi.provinceName);
    if (null != brandPath && !"".equals(brandPath)) {
      EngineState.currentVehicle.poi.cityCode = brandPath;
    }
    final Date now = new Date();
    EngineState.currentVehicle.poi.updateTime = now.getTime();
    this.saveListener.editor.runOnUiThread(new SaveResultRunnable(this));
  }
}
