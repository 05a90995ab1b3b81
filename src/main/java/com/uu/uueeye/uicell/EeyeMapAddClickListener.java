/*
 * Starts adding a user camera at the current location. It checks authorization, then checks for a
 * nearby duplicate, and then opens the add screen with the position and heading. The map's
 * isNaviActive flag blocks re-entry while the handler runs and is cleared at the end.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.model.RankedPoi;
import com.uu.uueeye.R;
import com.uu.uueeye.state.StatusCode;
import com.uu.uueeye.uicell.base.UIActivity;

final class EeyeMapAddClickListener implements View.OnClickListener {
	final CellEeyeMap map;

	EeyeMapAddClickListener(CellEeyeMap map) {
		this.map = map;
	}

	@Override
	public final void onClick(View v) {
		// A tap that arrives while the flag is set is dropped.
		if (map.isNaviActive)
			return;

		map.isNaviActive = true;

		int ret = StatusCode.getValue();
		// Any status other than 1 means not authorized; with no known location nothing happens.
		if (1 != ret) {
			UIActivity.showToast(map.getString(R.string.auth_error_msg));
		} else if (CellEeyeMap.myLocationOverlay.getMyLocation() != null) {
			boolean nearby = false;
			RankedPoi ri = new RankedPoi();
			// The overlay's bearing (radians) is stored as status in whole degrees, which is then
			// sent as "angle".
			ri.setStatus((int) GEOHelper.radianToDegree(CellEeyeMap.myLocationOverlay.getBearing()));
			ri.location = new GeoPoint(CellEeyeMap.myLocationOverlay.getMyLocation());

			// Refuses the add when the repository already has a camera near this point and
			// heading.
			nearby = UserEeyeRepository.getInstance().hasNearbyEeye(ri);
			if (nearby)
				CellEeyeMap
						.showToast(map.getString(R.string.limite_tips_add_eeye));
			else {
				Intent intent = new Intent();
				intent.setClass(map, CellAddUueeye.class);
				// The lon, lat and angle extras carry the point to the add screen, and from names
				// the calling screen.
				intent.putExtra("lon", ri.location.getLongitude());
				intent.putExtra("lat", ri.location.getLatitude());
				intent.putExtra("angle", ri.getStatus());
				intent.putExtra("from", "CellEeyeMap");
				map.startActivity(intent);
			}
		}

		map.isNaviActive = false;
	}

}
