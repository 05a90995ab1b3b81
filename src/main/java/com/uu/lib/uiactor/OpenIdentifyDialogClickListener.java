/*
 * Opens a new IdentifyCodeDialog for the owner on each click, where the vehicle's identification
 * code can be edited.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class OpenIdentifyDialogClickListener implements View.OnClickListener {

	final VehicleInfoActor owner;

	OpenIdentifyDialogClickListener(VehicleInfoActor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		IdentifyCodeDialog pd = new IdentifyCodeDialog(owner, owner.context);
		pd.show();
	}

}
