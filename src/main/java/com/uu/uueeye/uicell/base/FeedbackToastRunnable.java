/*
 * Shows one feedback message as a toast when run; only the message is read.
 */
package com.uu.uueeye.uicell.base;

final class FeedbackToastRunnable implements Runnable {
	
	final FeedbackCallback listener;
	final String message;

	FeedbackToastRunnable(FeedbackCallback callback, String msg) {
		this.listener = callback;
		this.message = msg;
	}

	@Override
	public final void run() {
		UIActivity.showToast(message);
	}

}
