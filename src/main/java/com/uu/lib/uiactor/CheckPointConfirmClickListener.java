/*
 * Handles the dialog's confirm button. It marks the actor's current check point with type 8 and
 * passes it to FavoriteStore.deleteRecord or cleanupRecord. On success it runs
 * ConfirmSuccessRunnable and starts a destination sync; on failure it runs ConfirmFailureRunnable.
 * It dismisses the dialog whatever the outcome.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.favorite.store.FavoriteStore;

/**
 * 确定时的逻辑
 * 
 */
final class CheckPointConfirmClickListener implements android.view.View.OnClickListener
{

	CheckPointConfirmClickListener(CheckPointDialog2 checkpointdialog2)
	{
		dialog = checkpointdialog2;
	}

	public final void onClick(View view)
	{
		// The type is set before either store call, so both branches pass the already retyped
		// record.
		dialog.actor.currentCheckPoint.setType(8);
		String s = LoginManager.getInstance().getUucode();
		int i = LoginManager.getInstance().getLoginState();
		// An empty user code or the logged-out state uses deleteRecord rather than cleanupRecord.
		if(TextUtils.isEmpty(s) || LoginManager.STATE_LOGGED_OUT == i)
		{
			// dialog.context must be an Activity or the cast throws. onClick already runs on the
			// UI thread, so runOnUiThread executes the runnable at once, before syncDests.
			if(FavoriteStore.deleteRecord(dialog.actor.currentCheckPoint))
			{
				((Activity)dialog.context).runOnUiThread(new ConfirmSuccessRunnable(this));
				SyncManager.getInstance().syncDests();
			} else
			{
				((Activity)dialog.context).runOnUiThread(new ConfirmFailureRunnable(this));
			}
		} else
		{
			boolean flag = FavoriteStore.cleanupRecord(dialog.actor.currentCheckPoint);
			if(flag)
			{
				((Activity)dialog.context).runOnUiThread(new ConfirmSuccessRunnable(this));
				SyncManager.getInstance().syncDests();
			} else
			{
				((Activity)dialog.context).runOnUiThread(new ConfirmFailureRunnable(this));
			}
		}
		// Reached after either outcome; CheckPointDialog2.dismiss also resets actor.loaded.
		dialog.dismiss();
	}

	/**
	 * The runnables reach the context and the actor through this field.
	 */
	final CheckPointDialog2 dialog;
}
