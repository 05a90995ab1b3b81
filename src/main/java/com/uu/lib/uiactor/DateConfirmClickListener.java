/*
 * Saves the date chosen in DatePickerDialog. It formats the date as yyyy-MM-dd and writes a
 * changed value through VehicleRepository. On a 0 result it updates the owner's cached vehicle,
 * date text and label, then syncs and reports the car.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.uicell.base.UIActivity;

final class DateConfirmClickListener implements View.OnClickListener {

	final DatePickerDialog dialog;

	DateConfirmClickListener(DatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The picker month is zero-based, so month 0 becomes "01": year 2012, month 0, day 5 gives
		// 2012-01-05.
		int oneBased = dialog.month + 1;
		String month = String.valueOf(oneBased);
		if (oneBased < 10) {
			month = "0" + oneBased;
		}
		String day = String.valueOf(dialog.day);
		if (dialog.day < 10) {
			day = "0" + dialog.day;
		}

		StringBuffer sb = new StringBuffer().append(dialog.year)
				.append("-").append(month).append("-")
				.append(day);

		String dateStr = sb.toString();
		if (!(null == dateStr || dateStr.equals(dialog.owner.dateText))) {
			PoiFullInfo vehicle = dialog.owner.vehicle.copy();
			vehicle.postcode = dateStr;
			vehicle.type = 4;
			int result = VehicleRepository.getInstance()
					.updateVehicle(vehicle);
			if (0 == result) {
				dialog.owner.vehicle.postcode = dialog.owner.dateText = dateStr;
				dialog.owner.dateView.setText(dialog.owner.dateText);
				SyncManager.getInstance().syncCars();
				VehicleRepository.getInstance().reportCarInfo(vehicle);
				UIActivity.showToast("车辆购买日期修改成功");
			} else if (-1 == result) {
				UIActivity.showToast("车辆购买日期修改失败");
			}
		}
		// This runs even when nothing changed. It closes the dialog and clears owner.callback so
		// DatePickerClickListener can open a new one.
		if (null != dialog.owner.callback && dialog.owner.callback.isShowing()) {
			dialog.owner.callback.dismiss();
			dialog.owner.callback = null;
		}
		return;
	}
}
