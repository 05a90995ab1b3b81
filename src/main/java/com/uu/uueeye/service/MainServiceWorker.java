package com.uu.uueeye.service;

import android.content.Context;
import android.os.PowerManager;

import com.uu.uueeye.state.ScreenStatus;

/**
 * Runs on MainService's worker thread until it is interrupted. It checks once a second whether the
 * screen is on and reports each change, and the first state seen, through ScreenStatus.
 */
final class MainServiceWorker implements Runnable {
	final MainService service;

	MainServiceWorker(MainService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
		Boolean lastScreenOn = null;
		try {
			while (!Thread.currentThread().isInterrupted()) {
				boolean screenOn = powerManager.isScreenOn();
				if (lastScreenOn == null || lastScreenOn.booleanValue() != screenOn) {
					lastScreenOn = Boolean.valueOf(screenOn);
					ScreenStatus.setScreenState(screenOn);
				}
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			// onDestroy interrupts the thread; the loop ends here.
		}
	}
}
