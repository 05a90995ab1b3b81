/*
 * Saves the fuel type picked in FuelTypeDialog. It copies the owner's vehicle, sets the fuel label
 * and its code, and writes the copy through VehicleRepository. Only on a 0 result does it update
 * the cached vehicle and label, sync and report the car. The dialog closes in every case.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.uicell.base.UIActivity;

final class FuelTypeItemClickListener implements AdapterView.OnItemClickListener {

	final FuelTypeDialog dialog;

	FuelTypeItemClickListener(FuelTypeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		PoiFullInfo vehicle = dialog.owner.vehicle.copy();
		// Position n stores fuelTypes[n] and code n + 1, so position 2 gives the third label and
		// capacity 3. Any other position leaves both unchanged but still saves.
		switch (position) {
		case 0:
			vehicle.phone = dialog.fuelTypes[0];
			vehicle.capacity = 1;
			break;
		case 1:
			vehicle.phone = dialog.fuelTypes[1];
			vehicle.capacity = 2;
			break;
		case 2:
			vehicle.phone = dialog.fuelTypes[2];
			vehicle.capacity = 3;
			break;
		case 3:
			vehicle.phone = dialog.fuelTypes[3];
			vehicle.capacity = 4;
			break;
		}

		vehicle.type = 4;
		int result = VehicleRepository.getInstance().updateVehicle(
				vehicle);
		if (0 == result) {
			dialog.owner.typeView.setText(vehicle.phone);
			dialog.owner.vehicle.capacity = vehicle.capacity;
			dialog.owner.vehicle.phone = vehicle.phone;
			SyncManager.getInstance().syncCars();
			VehicleRepository.getInstance().reportCarInfo(vehicle);
			UIActivity.showToast("车辆燃油类型修改成功");
		} else if (-1 == result) {
			UIActivity.showToast("车辆燃油类型修改失败");
		}
		
		dialog.dismiss();
	}
}
