/*
 * Brings the user to the login screen after setting the module name to main. If that screen is
 * already open, the stack unwinds back to it rather than starting a second copy.
 */
package com.uu.uueeye.uicell.base;

import android.content.Intent;

import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.uicell.user.CellUserLogin;

final class LoginLaunchRunnable implements Runnable {

	final UIActivity activity;

	LoginLaunchRunnable(UIActivity uiActivity) {
		this.activity = uiActivity;
	}

	@Override
	public final void run() {
		ModuleHolder.setName("main");
		if (UIActivity.IsActivityOpened(CellUserLogin.class))
			UIActivity.ExitToActivity(CellUserLogin.class);
		else {
			Intent intent = new Intent();
			intent.setClass(activity, CellUserLogin.class);
			activity.startActivity(intent);
		}
	}
}
