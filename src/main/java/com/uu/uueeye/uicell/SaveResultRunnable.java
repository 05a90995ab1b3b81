/*
 * Runs on the UI thread after SaveVehicleTask's background work and persists
 * EngineState.currentVehicle.poi according to the editor intent's FormType extra. Type 1, also the
 * default when the extra is missing, inserts a new record and returns RESULT_OK. Type 2 updates
 * the existing record. Any other value inserts, makes the new vehicle the default and opens
 * CellVehicle for it. Each successful save or update triggers a car sync and a report of the
 * vehicle.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.uueeye.state.EngineState;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.UUID;

// 车辆保存结果显示
final class SaveResultRunnable implements Runnable {
  final SaveVehicleTask fetchTask;

  // 构造器
  SaveResultRunnable(final SaveVehicleTask fetchTask) {
    this.fetchTask = fetchTask;
  }

  @Override
  public final void run() {
    final Intent intent = this.fetchTask.saveListener.editor.getIntent();
    final int intentType = intent.getIntExtra("FormType", 1);
    if (intentType == 1) {
      // poi.type is set to 2 before every insert and to 4 before the update below.
      EngineState.currentVehicle.poi.type = 2;
      EngineState.currentVehicle.poi.uid = UUID.randomUUID().toString().replace(Delimiters.dash, Delimiters.empty);
      final int saveResult = VehicleRepository.getInstance().saveVehicle(EngineState.currentVehicle.poi);
      // saveVehicle results of -1 and -2 show the two failure toasts; any other value counts as
      // success and is stored in poi.priority.
      if (saveResult == -1) {
        UIActivity.showToast("车辆信息保存失败，请重试");
      } else if (saveResult == -2) {
        UIActivity.showToast("车辆\"" + EngineState.currentVehicle.poi.closeTime + EngineState.currentVehicle.poi.rating + "\"已经存在");
      } else {
        SyncManager.getInstance().syncCars();
        VehicleRepository.getInstance();
        VehicleRepository.reportCarInfo(EngineState.currentVehicle.poi);
        UIActivity.showToast("车辆信息保存成功");
        EngineState.currentVehicle.poi.priority = saveResult;
        final Intent i = new Intent();
        this.fetchTask.saveListener.editor.setResult(Activity.RESULT_OK, i);
        this.fetchTask.saveListener.editor.finish();
      }
    } else if (intentType == 2) {
      EngineState.currentVehicle.poi.type = 4;
      final int updatResult = VehicleRepository.getInstance().updateVehicle(EngineState.currentVehicle.poi);
      // updateVehicle uses different codes from saveVehicle: 0 means success, while -1 and 1 show
      // toasts; any other value shows nothing and leaves the editor open.
      if (updatResult == 0) {
        SyncManager.getInstance().syncCars();
        VehicleRepository.getInstance();
        VehicleRepository.reportCarInfo(EngineState.currentVehicle.poi);
        UIActivity.showToast("车辆信息修改成功");
        final Intent i = new Intent();
        this.fetchTask.saveListener.editor.setResult(Activity.RESULT_OK, i);
        this.fetchTask.saveListener.editor.finish();
      } else if (updatResult == -1) {
        UIActivity.showToast("车辆信息修改失败，请重试");
      } else if (updatResult == 1) {
        UIActivity.showToast("车辆\"" + EngineState.currentVehicle.poi.closeTime + EngineState.currentVehicle.poi.rating + "\"已经存在!");
      }
    } else {
      EngineState.currentVehicle.poi.type = 2;
      EngineState.currentVehicle.poi.uid = UUID.randomUUID().toString().replace(Delimiters.dash, Delimiters.empty);
      final int saveResult = VehicleRepository.getInstance().saveVehicle(EngineState.currentVehicle.poi);
      if (saveResult == -1) {
        UIActivity.showToast("车辆信息保存失败，请重试");
      } else if (saveResult == -2) {
        UIActivity.showToast("车辆\"" + EngineState.currentVehicle.poi.closeTime + EngineState.currentVehicle.poi.rating + "\"已经存在!");
      } else {
        SyncManager.getInstance().syncCars();
        VehicleRepository.getInstance();
        VehicleRepository.reportCarInfo(EngineState.currentVehicle.poi);
        UIActivity.showToast("车辆信息保存成功");
        EngineState.currentVehicle.poi.priority = saveResult;
        VehicleRepository.getInstance();
        // The new uid is stored as the default and passed as infoId; FLAG_ACTIVITY_CLEAR_TOP
        // removes activities above an existing CellVehicle in the task.
        VehicleRepository.storeDefaultVehicle(EngineState.currentVehicle.poi.uid);
        final Intent i = new Intent();
        i.setClass(this.fetchTask.saveListener.editor, CellVehicle.class);
        i.putExtra("infoId", EngineState.currentVehicle.poi.uid);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.fetchTask.saveListener.editor.startActivity(i);
        this.fetchTask.saveListener.editor.finish();
      }
    }
    // Reached after every outcome, failures included, and pairs with the showDialog call
    // SaveVehicleClickListener makes before starting the task.
    UIActivity.closeDialog();
  }
}
