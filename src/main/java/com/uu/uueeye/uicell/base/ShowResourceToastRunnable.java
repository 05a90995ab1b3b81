/*
 * Shows the permission tip as a toast, reading the string from the held activity's resources each
 * time it runs.
 */
package com.uu.uueeye.uicell.base;

import com.uu.uueeye.R;

final class ShowResourceToastRunnable implements Runnable {

	final UIActivity activity;

	ShowResourceToastRunnable(UIActivity uiActivity) {
		this.activity = uiActivity;
	}

	@Override
	public final void run() {
		UIActivity.showToast(activity.getResources().getString(R.string.app_permission_tips));
	}
}
