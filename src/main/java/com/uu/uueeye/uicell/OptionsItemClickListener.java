/*
 * Carries out the choice made in the route options menu by list position, then closes the menu for
 * every position. Position 0 starts the position picker for the route end point. Position 1 opens
 * a rename dialog and position 2 a delete confirmation, each only when no dialog of that kind is
 * already showing.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.state.SharedRefs;

final class OptionsItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final CellRouteOptionsDialog dialog;

	OptionsItemClickListener(CellRouteOptionsDialog optionsDialog) {
		dialog = optionsDialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		switch (position) {
		// 重新选点
		case 0:
			Intent intent = new Intent();
			// 终点
			intent.putExtra("posName", dialog.routeEdit.endText.getText().toString());
			intent.putExtra("sourceType", 1);
			intent.setClass(dialog.routeEdit,
					CellRouteSelectPos.class);
			dialog.routeEdit.pendingAction = 6;
			SharedRefs.pickedPoint = null;
			SharedRefs.activityClass = CellRouteEdit.class;
			dialog.routeEdit.startActivity(intent);
			break;
		// 修改名称
		case 1:
			// The lock is a string literal, which Java interns, so every block anywhere that
			// synchronizes on the same literal shares it; together with isShowing it keeps a
			// single rename dialog open.
			synchronized ("lock") {
				if (dialog.renameDialog == null || !dialog.renameDialog.isShowing()) {
					dialog.renameDialog = new CellRouteRenameDialog(dialog.routeEdit,
							dialog.context);
					dialog.renameDialog.show();
				}
			}
			break;
		// 删除
		case 2:
			synchronized ("lock") {
				if (dialog.deleteDialog == null || !dialog.deleteDialog.isShowing()) {
					dialog.deleteDialog = new CellRouteDeleteDialog(dialog.routeEdit,
							dialog.context);
					dialog.deleteDialog.show();
				}
			}
			break;
		default:
			break;
		}
		// Reached for every position, including unknown ones, after any new dialog has been shown.
		dialog.dismiss();
	}
}
