/*
 * Opens a new FuelTypeDialog for the owner on each click, with no check for one already showing.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class OpenDialogClickListener implements View.OnClickListener {

	final VehicleInfoActor owner;

	OpenDialogClickListener(VehicleInfoActor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		FuelTypeDialog fd = new FuelTypeDialog(owner, owner.context);
		fd.show();
	}
}
