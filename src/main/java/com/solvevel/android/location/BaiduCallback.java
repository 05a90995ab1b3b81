/*
 * Receives Baidu fixes, sets the shared hub flags, passes each fix with nonzero whole-degree
 * coordinates to BaiduProvider, then stops the session after every callback.
 */
package com.solvevel.android.location;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class BaiduCallback implements BDLocationListener {

	final BaiduProvider owner;

	BaiduCallback(BaiduProvider baiduProvider) {
		this.owner = baiduProvider;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		owner.received = true;
		if (!ProviderHub.hasFix) {
			ProviderHub.hasFix = true;
		}

		if (!ProviderHub.baiduFixed) {
			ProviderHub.baiduFixed = true;
		}

		// The int casts truncate toward zero, so a latitude of 0.6 or -0.4 counts as zero and the
		// fix is dropped, though stopLocating still runs.
		if ((int) location.getLatitude() != 0
				&& (int) location.getLongitude() != 0) {
			Location l = owner.toLocation(location);
			owner.handleLocation(l);
		}
		owner.stopLocating();
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
}
