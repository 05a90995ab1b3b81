/*
 * Opens the map settings dialog, first dismissing any dialog already shown; taps are ignored while
 * info is shown.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.lib.uiactor.MapSettingsDialog;

final class EeyeMapDialogClickListener implements View.OnClickListener {
	final CellEeyeMap map;

	EeyeMapDialogClickListener(CellEeyeMap map) {
		this.map = map;
	}

	@Override
	public final void onClick(View v) {
		if (map.showInfo)
			return;

		try {

			// Locking the map keeps the dismiss-and-replace step from interleaving with other code
			// synchronized on it.
			synchronized (map) {
				if (null != map.eeyeDialog) {
					map.eeyeDialog.dismiss();
					map.eeyeDialog = null;
				}

				map.eeyeDialog = new MapSettingsDialog(map);
				map.eeyeDialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
