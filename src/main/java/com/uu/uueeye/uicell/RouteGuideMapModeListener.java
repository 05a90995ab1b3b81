package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.signal.FlagQueue;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.CellViewBase;

/**
 * 地图状态按钮监听器。
 */
final class RouteGuideMapModeListener implements View.OnClickListener {

	RouteGuideMapModeListener(CellRouteDriveRouteGuide parentActivity) {
		guide = parentActivity;
	}

	@Override
	public final void onClick(View v) {
		// Leaving follow mode restores the scale and orientation saved on entry, recenters on the
		// current location, then picks large or small scale state at 10000.
		if (guide.followLocation) {
			guide.followLocation = false;
			guide.toggleButton
					.setImageResource(R.drawable.uppertab_guideoption_up);
			guide.mapScale = guide.defaultScale;
			guide.upwordMode = guide.displayMode;
			guide.applyMapScale();
			guide.centerPoint = CellViewBase.myLocationOverlay.getMyLocation();
			guide.moveToCenterPoint();
			if (guide.mapScale >= 10000.0) {
				guide.applyLargeScaleState();
			} else {
				guide.applySmallScaleState();
			}
			guide.setUIMapMode();
			guide.applyMapState();
			guide.updateMapScale();
			guide.requestMapRender();
		} else {
			// Entering follow mode saves the current orientation and scale first, so the branch
			// above can restore them later.
			guide.displayMode = CellViewBase.myLocationOverlay.getUpwordMode();
			guide.defaultScale = guide.mapView.getController().getMapScale();
			FlagQueue.post(16384);
			guide.followLocation = true;
			guide.toggleButton
					.setImageResource(R.drawable.uppertab_guideoption_down);
		}
	}

	final CellRouteDriveRouteGuide guide;
}
