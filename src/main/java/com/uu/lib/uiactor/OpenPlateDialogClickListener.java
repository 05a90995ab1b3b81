/*
 * Opens a new PlateNumberDialog for the owner on each click, where the vehicle's introduction
 * field is edited.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class OpenPlateDialogClickListener implements View.OnClickListener {

	final VehicleInfoActor owner;

	OpenPlateDialogClickListener(VehicleInfoActor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		PlateNumberDialog pd = new PlateNumberDialog(owner, owner.context);
		pd.show();
	}

}
