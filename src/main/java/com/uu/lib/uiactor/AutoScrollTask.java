/*
 * Timer task that hands each tick to the UI thread as an AdvancePageRunnable.
 */
package com.uu.lib.uiactor;

import android.app.Activity;

import java.util.TimerTask;

final class AutoScrollTask extends TimerTask {
	AutoScrollTask(MainViewPagerActor actor) {
		super();
		this.actor = actor;
	}

	final MainViewPagerActor actor;

	/**
	 * The actor's context must be an Activity. A failed cast or other exception is printed and
	 * that tick is skipped.
	 */
	public final void run() {
		try {
			((Activity)actor.context).runOnUiThread(new AdvancePageRunnable(this));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
