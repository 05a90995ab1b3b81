/*
 * Confirm button handler for TrackDialog that deletes the actor's current track. It marks the
 * track with type 8, then removes or deletes it through the user session, depending on the login
 * state. On success it restarts the actor's worker, posts message 1584, shows a success toast and
 * starts a track sync. On failure it shows a failure toast. The dialog closes either way.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.uueeye.uicell.base.UIActivity;

final class TrackDialogConfirmListener implements View.OnClickListener
{
	final TrackDialog dialog;

	TrackDialogConfirmListener(TrackDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		boolean result = false;
		// Type 8 is set before the branch, so both removePoint and deletePoint receive the changed
		// record.
		dialog.actor.trackTemplate.setType(8);
		String uuCode = LoginManager.getInstance().getUucode();
		int loginState = LoginManager.getInstance().getLoginState();
		// When logged in with a code, its status is changed. Otherwise the row is deleted.
		if (!TextUtils.isEmpty(uuCode)
				&& LoginManager.STATE_LOGGED_OUT != loginState)
		{
			result = dialog.actor.userSession
					.removePoint(dialog.actor.trackTemplate);
		}
		else
		{
			result = dialog.actor.userSession.deletePoint(dialog.actor.trackTemplate);
		}
		
		if (result)
		{
			dialog.actor.startWorker();
			UIActivity.PostME(1584L);
			Activity activity = (Activity) dialog.context;
			activity.runOnUiThread(new ToastSuccessRunnable(this));
			// The sync starts only after a successful local change.
			SyncManager.getInstance().syncTracks();
		}
		else
		{
			Activity activity = (Activity) dialog.context;
			activity.runOnUiThread(new ToastFailRunnable(this));
		}
		dialog.dismiss();
	}
}
