package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.app.service.SyncRecordStore;
import com.uu.uueeye.uicell.base.UIActivity;

final class ConfirmClearHistoryClickListener implements View.OnClickListener {
	final ClearHistoryDialog dialog;

	ConfirmClearHistoryClickListener(ClearHistoryDialog clearDialog) {
		dialog = clearDialog;
	}

	@Override
	public final void onClick(View view) {
		// 清除本地保存
		if (SyncRecordStore.getInstance().clearRecords()) {
			// Success is judged by clearRecords(); only then are both list views hidden, and the
			// dialog closes in either case.
			UIActivity.showToast("清除历史记录成功");
			dialog.routeEdit.routeListView.setVisibility(View.GONE);
			dialog.routeEdit.listContainer.setVisibility(View.GONE);
		} else {
			UIActivity.showToast("清除历史记录失败");
		}
		// 关闭窗口
		dialog.dismiss();
	}
}
