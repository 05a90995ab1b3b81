package com.uu.uueeye.uicell;

import android.view.View;

final class RenameCancelClickListener implements View.OnClickListener {
	final CellRouteRenameDialog dialog;

	RenameCancelClickListener(CellRouteRenameDialog paramCellRouteRenameDialog) {
		dialog = paramCellRouteRenameDialog;
	}

	@Override
	public final void onClick(View arg0) {
		// Goes through the overridden dismiss(), so the keyboard is hidden as well.
		dialog.dismiss();
	}
}
