/*
 * Background thread driving the resend countdown for the verification-code button. It posts a
 * start runnable, then one tick runnable per second while activity.countdownSeconds is positive,
 * then a finish runnable.
 */
package com.uu.uueeye.uicell.user;

final class CountdownThread extends Thread
{
	final CellUserRegister	activity;

	CountdownThread(CellUserRegister cellUserRegister)
	{
		activity = cellUserRegister;
	}

	@Override
	public final void run()
	{
		activity.runOnUiThread(new CountdownStartRunnable(this));

		// Tick once per second until the countdown reaches zero
		while (activity.countdownSeconds > 0L) {
			try {
				activity.runOnUiThread(new CountdownTickRunnable(this));

				Thread.sleep(1000L);
				// The counter drops after the sleep, so starting at 60 the ticks are posted at 60
				// down to 1. An interrupted sleep skips the decrement, and that second repeats.
				activity.countdownSeconds -= 1L;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (0L >= activity.countdownSeconds)
			activity.runOnUiThread(new CountdownFinishRunnable(this));
	}
}
