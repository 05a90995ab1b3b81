/*
 * Handles a tap in the track menu. It always stops the track line's worker first. It opens
 * RenameDialog for position 0 only while hasData is false, and TrackDialog for position 1 only
 * while refreshing is false, then dismisses the menu.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

final class ActionChoiceItemClickListener implements AdapterView.OnItemClickListener {

	final ActionChoiceDialog dialog;

	ActionChoiceItemClickListener(ActionChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		dialog.trackLine.stopWorker();
		switch (position) {
		case 0:
			if(!dialog.trackLine.hasData){
				RenameDialog rn = new RenameDialog(dialog.trackLine, dialog.context);
				rn.show();
			}
			break;
		case 1:
			if(!dialog.trackLine.refreshing){
				TrackDialog ad = new TrackDialog(dialog.trackLine, dialog.context);
				ad.show();
			}
			break;
		}
		dialog.dismiss();
	}
}
