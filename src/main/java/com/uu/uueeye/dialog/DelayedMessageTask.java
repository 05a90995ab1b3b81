/*
 * TimerTask that, when it runs, shows its stored message as a toast through UIActivity.showToast;
 * ResultDialog.showError schedules it after a delay.
 */
package com.uu.uueeye.dialog;

import com.uu.uueeye.uicell.base.UIActivity;

import java.util.TimerTask;

final class DelayedMessageTask extends TimerTask {
	final ResultDialog dialog;
	final String message;
	
	DelayedMessageTask(final ResultDialog dialog, final String message) {
		super();
		this.dialog = dialog;
		this.message = message;
	}

	@Override
	public final void run() {
		UIActivity.showToast(this.message);
	}
}
