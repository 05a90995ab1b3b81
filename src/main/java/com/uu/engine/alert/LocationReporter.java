/*
 * A worker thread that replays a route simulation as if it were live GPS. Holding the simulator's
 * lock, it stops real locating and then, every 400 ms, builds a Location from the simulator's
 * state and hands it to the system monitor as a test location. The loop ends only when the
 * simulator's status becomes 0. Real locating is restarted in the finally block even if an
 * exception escapes.
 */
package com.uu.engine.alert;

import android.location.Location;
import android.os.Bundle;

import com.uu.engine.core.ProviderHub;
import com.uu.engine.location.LocationService;

final class LocationReporter extends Thread {

	final RouteSimulator owner;

	LocationReporter(RouteSimulator simulator) {
		super();
		owner = simulator;
	}

	LocationReporter(RouteSimulator simulator, byte marker) {
		this(simulator);
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final void run() {
		// The lock is held for the whole loop, sleeps included, so other code synchronizing on
		// owner.lock waits until this thread ends.
		synchronized (owner.lock) {
			try {
				(ProviderHub.getInstance().getSystemMonitor()).stopLocating();
				do {
					// Status 1 advances the simulation and publishes a fix, 0 ends the loop, and
					// any other value only waits another 400 ms.
					if (owner.status == 1) {
						owner.advance();
						Location location = new Location(LocationService.demoState);
						// Positions are kept in 1/2560 arc-seconds
						location.setLongitude((double) owner.simState
								.getPosition().getLongitude() / 2560D / 3600D);
						// Example: a stored latitude of 331776000 gives 331776000 / 2560 = 129600
						// arc-seconds, and 129600 / 3600 = 36.0 degrees.
						location.setLatitude((double) owner.simState
								.getPosition().getLatitude() / 2560D / 3600D);
						location.setSpeed(owner.simState.getSpeed());
						location.setBearing(owner.simState.getHeading());
						Bundle bundle = new Bundle();
						bundle.putBoolean("onRoad", true);
						bundle.putByte("nrc", owner.simState.getKind());
						bundle.putByte("fow", owner.simState.getStatus());
						bundle.putByte("construct", owner.simState
								.getCategory());
						bundle.putBoolean("decrypted", true);
						location.setExtras(bundle);
						ProviderHub.getInstance().getSystemMonitor().setTestLocation(
								location);
					} else if (owner.status == 0) {
						break;
					}
					try {
						sleep(400L);
					} catch (InterruptedException e) {
						// An interrupt does not stop the thread; only status 0 does.
						e.printStackTrace();
					}
				} while (true);
			} finally {
				(ProviderHub.getInstance().getSystemMonitor()).startLocating();
			}
		}
	}
}
