/*
 * Login button handler: checks the input, shows a wait dialog, and runs LoginTask on a new thread.
 */
package com.uu.uueeye.uicell.user;

import android.content.res.Resources;
import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class LoginClickListener implements View.OnClickListener {

	final CellUserLogin activity;

	LoginClickListener(CellUserLogin activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Invalid input returns before any dialog or thread is created, so there is nothing to
		// undo.
		if (!CellUserLogin.checkInput(activity)) {
			return;
		}
		Resources res = activity.getResources();
		UIActivity.showDialog(activity, res.getString(R.string.please_wait),
				res.getString(R.string.requesting), true, false, null);
		// The network call runs off the UI thread, and the runnable LoginTask posts back closes
		// this dialog.
		Thread thread = new Thread(new LoginTask(this));
		thread.start();
	}
}
