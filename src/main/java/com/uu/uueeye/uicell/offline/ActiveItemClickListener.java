/*
 * Handles a tap on a row of the in-progress download list. It looks up that row's area in the
 * actor's pendingAreas and opens a CancelOrDeleteDialog for it. Any dialog the actor already holds
 * in currentDialog is dismissed and replaced.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.download.OfflineAreaItem;

final class ActiveItemClickListener implements AdapterView.OnItemClickListener {
	final MapOfflineDownloadActor downloadActor;

	ActiveItemClickListener(MapOfflineDownloadActor downloadActor) {
		this.downloadActor = downloadActor;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
		// clickLocked is shared with the finished-list listener. While it is set, row taps are
		// ignored, and it is cleared again when this handler ends.
		if (downloadActor.clickLocked) {
			return;
		}
		downloadActor.clickLocked = true;
		// The row position indexes pendingAreas directly, so that list must stay in the order of
		// the rows shown. A null entry opens nothing. This list passes 0 to the dialog, while the
		// finished list passes 1.
		OfflineAreaItem areaItem = (OfflineAreaItem) downloadActor.pendingAreas.get(index);
		if (areaItem != null) {
			if (downloadActor.currentDialog != null && downloadActor.currentDialog.isShowing()) {
				downloadActor.currentDialog.dismiss();
			}
			downloadActor.currentDialog = null;
			downloadActor.currentDialog = new CancelOrDeleteDialog(downloadActor, downloadActor.context, 0);
			downloadActor.currentDialog.setItem(areaItem);
			downloadActor.currentDialog.show();
		}
		downloadActor.clickLocked = false;
	}
}
