package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.user.place.PlaceManager;
import com.uu.uueeye.uicell.base.UIActivity;

final class ConfirmDeleteClickListener implements View.OnClickListener {
	final CellRouteDeleteDialog dialog;

	ConfirmDeleteClickListener(CellRouteDeleteDialog deleteDialog) {
		dialog = deleteDialog;
	}

	@Override
	public final void onClick(View view) {
		// The dialog closes only when markDeleted succeeds; on failure it stays open with a toast
		// so the user can retry.
		if (PlaceManager.getInstance().markDeleted(
				dialog.routeEdit.pendingItem.getType())) {
			// 加载线路点数据
			dialog.routeEdit.loadRoutePoints();
			dialog.dismiss();
		} else {
			UIActivity.showToast("操作出现问题,请重试");
		}
	}
}
