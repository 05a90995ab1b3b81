package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.user.place.PlaceManager;
import com.uu.uueeye.uicell.base.UIActivity;

final class RenameConfirmClickListener implements View.OnClickListener {
	final CellRouteRenameDialog dialog;

	RenameConfirmClickListener(CellRouteRenameDialog renameDialog) {
		dialog = renameDialog;
	}

	@Override
	public final void onClick(View view) {
		// trim() makes a whitespace-only entry count as empty.
		String name = dialog.nameInput.getText().toString().trim();
		if (name == null || "".equals(name)) {
			UIActivity.showToast("名称不能为空");
			return;
		}
		// 与原名称相同不需做处理
		if (name.equals(dialog.routeEdit.pendingItem.getName())) {
			dialog.dismiss();
			return;
		}
		// 如果有更改则请求修改
		String oldName = dialog.routeEdit.pendingItem.getName();
		dialog.routeEdit.pendingItem.setName(name);
		// pendingItem already holds the new name here; if the update fails it gets its old name
		// back and the dialog stays open for another try.
		boolean ret = PlaceManager.getInstance().updatePlace(
				dialog.routeEdit.pendingItem.getType(),
				dialog.routeEdit.pendingItem.getName(),
				dialog.routeEdit.pendingItem.getDescription(),
				dialog.routeEdit.pendingItem.getLongitude(),
				dialog.routeEdit.pendingItem.getLatitude());
		if (ret) {
			// 加载线路点数据
			dialog.routeEdit.loadRoutePoints();
		} else {
			dialog.routeEdit.pendingItem.setName(oldName);
			UIActivity.showToast("操作出现问题,请重试");
			return;
		}
		dialog.dismiss();
	}
}
