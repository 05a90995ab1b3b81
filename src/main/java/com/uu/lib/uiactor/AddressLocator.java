package com.uu.lib.uiactor;

import com.solvevel.android.search.beans.AddrInfo;
import com.solvevel.android.search.beans.AddressComponent;
import com.solvevel.android.search.beans.SearchListener;
import com.uu.uueeye.R;

/**
 * Receives the address of the bar's position and shows it on the main thread; with no position or
 * no answer it shows the time-out text.
 */
final class AddressLocator extends SearchListener implements Runnable {
	final DesignatedBottomActor actor;
	private boolean success;
	private String text;

	AddressLocator(DesignatedBottomActor actor) {
		this.actor = actor;
	}

	@Override
	public final void onGetAddrResult(AddrInfo info, int flag) {
		super.onGetAddrResult(info, flag);
		AddressComponent parts = info == null ? null : info.getAddressComponents();
		if (flag != 0 || parts == null) {
			fail();
			return;
		}
		StringBuilder builder = new StringBuilder();
		String[] names = { parts.getCity(), parts.getDistrict(), parts.getStreet(), parts.getStreetNumber() };
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
				builder.append(names[i]);
			}
		}
		success = true;
		text = builder.toString();
		actor.post(this);
	}

	final void fail() {
		success = false;
		text = actor.getResources().getString(R.string.gettingaddress_time_out);
		actor.post(this);
	}

	@Override
	public final void run() {
		actor.locating = false;
		actor.setLoadState(success ? DesignatedBottomActor.STATE_SUCCESS : DesignatedBottomActor.STATE_EMPTY);
		actor.setRefreshEnabled(true);
		actor.showAddress(success, text);
	}
}
