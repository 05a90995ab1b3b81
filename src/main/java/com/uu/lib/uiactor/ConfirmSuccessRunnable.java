/*
 * Success path of the confirm listener. It removes the current check point from the actor, posts
 * message 1584 through UIActivity and shows a short success toast.
 */
package com.uu.lib.uiactor;

import android.widget.Toast;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class ConfirmSuccessRunnable implements Runnable
{
	ConfirmSuccessRunnable(CheckPointConfirmClickListener confirmListener)
	{
		listener = confirmListener;
	}

	public final void run()
	{
		// The list changes here on the UI thread, the same thread that later rebuilds and displays
		// it.
		CheckPointActor.removeCurrentCheckPoint(listener.dialog.actor);
		UIActivity.PostME(1584L);
		Toast.makeText(listener.dialog.context, R.string.operation_succeeded, 0).show();
	}

	final CheckPointConfirmClickListener listener;
}
