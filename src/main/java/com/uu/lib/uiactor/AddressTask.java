package com.uu.lib.uiactor;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.addr.AddrRequire;
import com.solvevel.android.util.GeoPoint;

/**
 * Looks up the address of the current position on its own thread; AddressLocator shows it. Built
 * on the main thread, it puts the bar into its loading state.
 */
final class AddressTask implements Runnable {
	final DesignatedBottomActor actor;

	AddressTask(DesignatedBottomActor actor) {
		this.actor = actor;
		actor.locating = true;
		actor.setLoadState(DesignatedBottomActor.STATE_LOADING);
		actor.setRefreshEnabled(false);
		if (actor.addressLocator == null) {
			actor.addressLocator = new AddressLocator(actor);
		}
	}

	@Override
	public final void run() {
		GeoPoint position = DesignatedBottomActor.locator.getMyLocation();
		if (position == null) {
			actor.addressLocator.fail();
			return;
		}
		actor.location = new GeoPoint(position);
		AddrRequire require = new AddrRequire();
		require.setPosition(actor.location);
		require.setRequireDist(false);
		new Search(actor.addressLocator).AddrSearch(require);
	}
}
