/*
 * Reports the camera selected on the map as a false report. It builds a point from the map's eeye
 * info, saves it locally, registers it with the engine and syncs it. Speed limit types go to a
 * speed picker first, and the built point is kept as speedLimitItem. Two flags guard the handler:
 * isNaviActive drops re-entrant taps, and messageEnabled blocks a second report while one is in
 * progress.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.app.service.EngineDispatcher;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.model.RankedPoi;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.UUID;

final class EeyeMapReportClickListener implements View.OnClickListener {
	final CellEeyeMap map;

	EeyeMapReportClickListener(CellEeyeMap map) {
		this.map = map;
	}

	@Override
	public final void onClick(View v) {
		if (map.isNaviActive)
			return;

		map.isNaviActive = true;
		try {
			if (map.messageEnabled) {

				map.messageEnabled = false;
				// A missing info or center, or a zero X or Y coordinate, counts as no valid
				// selection.
				if (null == map.eeyeInfo || null == map.eeyeInfo.getCenter()
						|| 0 == map.eeyeInfo.getCenter().getY()
						|| 0 == map.eeyeInfo.getCenter().getX()) {
					UIActivity.showToast(map.getString(R.string.eeye_error_tips));
				} else {
					RankedPoi uueeye = new RankedPoi();

					// The info's fields are mapped onto the point: elevation to status, rotation
					// to rank and tilt to sub-rank, with center Y then X passed to the GeoPoint.
					uueeye.setStatus(map.eeyeInfo.getElevation());
					uueeye.setRank(map.eeyeInfo.getRotation());
					uueeye.setName("误报电子眼");
					uueeye.setLevel(4);
					uueeye.location = new GeoPoint(
							map.eeyeInfo.getCenter().getY(), map.eeyeInfo
									.getCenter().getX());
					uueeye.setSubRank(map.eeyeInfo.getTilt());
					uueeye.setType(2);

					// A random UUID with the dash delimiter removed serves as the uid.
					uueeye.setUid(UUID.randomUUID().toString().replace(
							Delimiters.dash, Delimiters.empty));
					uueeye.tel = DeviceInfo.getInstance().getUserId();
					uueeye.setCount(map.markerIconRes);
					// A copy is stored on the map before the branch, so it is there whichever path
					// follows.
					map.speedLimitItem = uueeye.copy();
					// Rotations 4, 5 and 6 open the speed picker with the current tilt as the
					// speed, using request code 1.
					if (map.eeyeInfo.getRotation() == 4 || map.eeyeInfo.getRotation() == 5
							|| map.eeyeInfo.getRotation() == 6) {
						// speed limit eyes go through the speed picker first
						Intent intent = new Intent();
						intent.setClass(map, CellLimitSpeedSelect.class);
						intent.putExtra("speed", map.eeyeInfo.getTilt());
						map.startActivityForResult(intent, 1);
					} else {
						// For other rotations, a camera already near the point is refused and the
						// distance panel is hidden.
						if (UserEeyeRepository.getInstance().hasNearbyEeye(
								uueeye)) {
							UIActivity.showToast(map
									.getString(R.string.eye_already_nearby));
							map.distanceLayout.setVisibility(View.GONE);
						} else {
							if (UserEeyeRepository.getInstance().insertEeye(
									uueeye)) {
								// After a successful insert, the engine gets the camera and the
								// marker is reset to point 0,0 with no icon. The distance panel is
								// cleared and hidden, then the eyes are synced and this report is
								// uploaded.
								EngineDispatcher.addCamera(
										uueeye, 1);
								UIActivity.showToast(map
										.getString(R.string.report_eeye_tips));
								map.eeyeOverlayItem.location = new GeoPoint(0, 0);
								map.eeyeIcon.setImageDrawable(null);
								map.distanceText.setText("");
								map.distanceLayout.setVisibility(View.GONE);

								SyncManager.getInstance().syncEeyes();

								SyncManager.getInstance().uploadEeyeInfo(uueeye,
										1, 5);
							} else
								UIActivity.showToast(map
										.getString(R.string.eeye_error_tips));
						}
					}
				}
				// Re-enabled on every normal path, and in the catch below after any exception.
				map.messageEnabled = true;
			}
		} catch (Exception e) {

			e.printStackTrace();
			map.messageEnabled = true;
		}

		map.isNaviActive = false;
	}
}
