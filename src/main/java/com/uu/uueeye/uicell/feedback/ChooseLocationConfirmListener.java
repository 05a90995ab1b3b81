package com.uu.uueeye.uicell.feedback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.addr.AddrRequire;
import com.solvevel.android.search.beans.AddrInfo;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.util.GeoPoint;

/**
 * Hands the map centre back to CellFeedback as the chosen location, in the map's integer
 * coordinates, with its address (also its name) from the address lookup of the point, and closes
 * the picker. A failed lookup hands back the coordinates alone.
 */
final class ChooseLocationConfirmListener extends SearchListener implements View.OnClickListener, Runnable {
	final CellFeedbackChooseLocation activity;
	private final Intent intent = new Intent();
	private final AddrRequire require = new AddrRequire();

	ChooseLocationConfirmListener(CellFeedbackChooseLocation activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		GeoPoint center = new GeoPoint(activity.mapView.getMapCenter());
		intent.putExtra("locationLon", center.longitude);
		intent.putExtra("locationLat", center.latitude);
		require.setPosition(center);
		require.setRequireDist(true);
		new Thread() {
			@Override
			public void run() {
				new Search(ChooseLocationConfirmListener.this).AddrSearch(require);
			}
		}.start();
	}

	@Override
	public final void onGetAddrResult(AddrInfo info, int flag) {
		super.onGetAddrResult(info, flag);
		if (flag == 0) {
			String address = info.getAddressComponents().toAreaName();
			intent.putExtra("locationAddress", address);
			intent.putExtra("locationName", address);
		}
		activity.runOnUiThread(this);
	}

	@Override
	public final void run() {
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
