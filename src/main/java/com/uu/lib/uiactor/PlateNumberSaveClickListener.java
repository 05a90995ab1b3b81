/*
 * Saves the text typed in PlateNumberDialog into the vehicle's introduction field. Blank or
 * whitespace-only input shows a toast and keeps the dialog open. Otherwise a copy of the vehicle
 * is written through VehicleRepository, and on a 0 result the cached vehicle and the colorView
 * label are updated, cars are synced and the car is reported.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.uicell.base.UIActivity;

final class PlateNumberSaveClickListener implements View.OnClickListener {

	final PlateNumberDialog dialog;

	PlateNumberSaveClickListener(PlateNumberDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String userInput = dialog.inputField.getText().toString();
		if (null == userInput
				|| "".equals(userInput.trim())) {
			UIActivity.showToast("请填写车辆发动机号");
		} else {
			PoiFullInfo vehicle = dialog.owner.vehicle.copy();
			vehicle.introduction = userInput;
			vehicle.type = 4;
			int result = VehicleRepository.getInstance()
					.updateVehicle(vehicle);
			if (0 == result) {
				dialog.owner.vehicle.introduction = userInput;
				dialog.owner.colorView.setText(userInput);
				SyncManager.getInstance().syncCars();
				VehicleRepository.getInstance().reportCarInfo(vehicle);
				UIActivity.showToast("车辆发动机号修改成功");
			} else if (-1 == result) {
				UIActivity.showToast("车辆发动机号修改失败");
			}
			// Closes after any write attempt, whether it succeeded or not.
			dialog.dismiss();
		}
		return;
	}
}
