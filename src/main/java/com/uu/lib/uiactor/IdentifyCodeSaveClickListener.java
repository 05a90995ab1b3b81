/*
 * Saves the identification code typed in IdentifyCodeDialog. Blank or whitespace-only input shows
 * a toast and keeps the dialog open. Otherwise a copy of the vehicle with the new tags is written,
 * and on a 0 result the cached vehicle and the ownerView label are updated, cars are synced and
 * the car is reported.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.uicell.base.UIActivity;

final class IdentifyCodeSaveClickListener implements View.OnClickListener {

	final IdentifyCodeDialog dialog;

	IdentifyCodeSaveClickListener(IdentifyCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String userInput = dialog.inputField.getText().toString();
		if (null == userInput
				|| "".equals(userInput.trim())) {
			UIActivity.showToast("请填写车辆识别代码");
		} else {
			PoiFullInfo vehicle = dialog.owner.vehicle.copy();
			vehicle.tags = userInput;
			vehicle.type = 4;
			int result = VehicleRepository.getInstance()
					.updateVehicle(vehicle);
			if (0 == result) {
				dialog.owner.vehicle.tags = userInput;
				dialog.owner.ownerView.setText(userInput);
				SyncManager.getInstance().syncCars();
				VehicleRepository.getInstance().reportCarInfo(vehicle);
				UIActivity.showToast("车辆识别代码修改成功");
			} else if (-1 == result) {
				UIActivity.showToast("车辆识别代码修改失败");
			}
			// Closes after any write attempt, whether it succeeded or not.
			dialog.dismiss();
		}
		return;
	}
}
