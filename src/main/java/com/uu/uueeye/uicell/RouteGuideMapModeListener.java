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
		// Leaving route view restores the scale and orientation saved on entry, recenters on the
		// current location, then picks large or small scale state at 10000.
		if (guide.routeActive) {
			guide.routeActive = false;
			guide.toggleButton
					.setImageResource(R.drawable.uppertab_guideoption_up);
			guide.mapScale = guide.defaultScale;
			guide.upwordMode = guide.displayMode;
			guide.mapView.getController().setMapScale(guide.mapScale);
			guide.centerPoint = CellViewBase.myLocationOverlay.getMyLocation();
			guide.mapView.getController().setCenter(guide.centerPoint);
			// The large or small scale state follows the 10000 threshold of updateMapZoomMode;
			// applyMapState then sets the map mode.
			guide.updateMapZoomMode();
			guide.applyMapState();
			guide.updateMapScale();
			guide.requestMapRender();
		} else {
			// Entering route view saves the current orientation and scale first, so the branch
			// above can restore them later.
			guide.displayMode = CellViewBase.myLocationOverlay.getUpwordMode();
			guide.defaultScale = guide.mapView.getController().getMapScale();
			FlagQueue.post(16384);
			guide.routeActive = true;
			guide.toggleButton
					.setImageResource(R.drawable.uppertab_guideoption_down);
		}
	}

	final CellRouteDriveRouteGuide guide;
}
