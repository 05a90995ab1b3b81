/*
 * Dismisses the route delete confirmation dialog from its cancel button, so no place is marked
 * deleted.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CancelDeleteClickListener implements View.OnClickListener {
	final CellRouteDeleteDialog dialog;

	CancelDeleteClickListener(CellRouteDeleteDialog deleteDialog) {
		dialog = deleteDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
