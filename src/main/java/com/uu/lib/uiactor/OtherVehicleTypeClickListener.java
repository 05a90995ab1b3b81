/*
 * Opens the CellVehicleType screen for a result with request code 5, which differs from the brand
 * picker's 6. The owner's context must be an Activity for the cast to hold.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellVehicleType;

final class OtherVehicleTypeClickListener implements View.OnClickListener {

	OtherVehicleTypeClickListener(VehicleInfoActor owner) {
		this.owner = owner;
	}

	final VehicleInfoActor owner;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.context, CellVehicleType.class);
		((Activity) owner.context).startActivityForResult(intent, 5);
	}
}
