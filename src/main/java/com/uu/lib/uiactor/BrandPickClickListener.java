/*
 * Opens the CellVehicleBrand screen for a result with request code 6, using the owner's context,
 * which must be an Activity for the cast to hold.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellVehicleBrand;

final class BrandPickClickListener implements View.OnClickListener {

	BrandPickClickListener(VehicleInfoActor owner) {
		this.owner = owner;
	}

	final VehicleInfoActor owner;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.context, CellVehicleBrand.class);
		((Activity) owner.context).startActivityForResult(intent, 6);
	}
}
