/*
 * Shows a fixed text as a short toast, taking the current activity as context when run, not when
 * built.
 */
package com.uu.uueeye.uicell.base;

import android.widget.Toast;

final class ShowMessageToastRunnable implements Runnable {

	final String message;

	ShowMessageToastRunnable(String msg) {
		this.message = msg;
	}

	@Override
	public final void run() {
		Toast.makeText(UIActivity.gCurrentActivity, message,
				Toast.LENGTH_SHORT).show();
	}

}
