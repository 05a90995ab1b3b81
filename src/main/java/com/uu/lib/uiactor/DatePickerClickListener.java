/*
 * Opens a DatePickerDialog for the owner unless one is already showing. It stores the dialog in
 * owner.callback so the confirm handler can dismiss it and clear the reference.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class DatePickerClickListener implements View.OnClickListener {

	final VehicleInfoActor owner;

	DatePickerClickListener(VehicleInfoActor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (null != owner.callback && owner.callback.isShowing()) {
			return;
		}
		owner.callback = new DatePickerDialog(owner, owner.context);
		owner.callback.show();
		owner.callback.setCanceledOnTouchOutside(true);
	}
}
