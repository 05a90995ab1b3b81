/*
 * Confirm button handler for RenameDialog. It trims the typed name and shows a toast if the name
 * is empty. Otherwise it loads the actor's current track by uid, renames it and saves it. A
 * successful save restarts the actor's worker, shows a success toast and closes the dialog. A
 * failed save shows a failure toast and keeps the dialog open.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.engine.user.sync2.SyncManager;
import com.uu.model.PoiRecord;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class RenameConfirmListener implements View.OnClickListener
{
	final RenameDialog dialog;

	RenameConfirmListener(RenameDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		String name = dialog.nameInput.getText().toString().trim();
		if ("".equals(name) || name.length() == 0)
		{
			String message = dialog.context.getResources().getString(
					R.string.track_name_empty);
			UIActivity.showToast(message);
		}
		else
		{
			PoiRecord track = new PoiRecord();
			track = dialog.actor.userSession
					.getTrack(dialog.actor.trackTemplate.getUid());
			int type = track.getType();
			// Type 1 is changed to 4 before saving, and only that case starts syncTracks
			// afterwards; type keeps the old value, so the later check still sees 1.
			if (type == 1)
			{
				track.setType(4);
			}
			track.setName(name);
			if (dialog.actor.userSession.saveTrack(track))
			{
				dialog.actor.startWorker();
				if (type == 1)
				{
					SyncManager.getInstance().syncTracks();
				}
				String message = dialog.context.getResources().getString(
						R.string.track_rename_succeeded);
				UIActivity.showToast(message);
				dialog.dismiss();
			}
			else
			{
				String message = dialog.context.getResources().getString(
						R.string.track_rename_failed);
				UIActivity.showToast(message);
			}
		}

	}
}
