/*
 * Shows the route start and end points chosen in RouteSelection as markers with index codes 0 and
 * 1. recycleItems rebuilds both markers from RouteSelection each time it is called, starting with
 * the constructor. Tapping the end marker while RouteSelection is active stores a popup
 * description in SharedSession and posts message 1573.
 */
package com.uu.lib.overlay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.uu.lib.media.VideoInfo;
import com.uu.model.PoiDetail;
import com.uu.uueeye.R;
import com.uu.uueeye.state.RouteSelection;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.UIActivity;

public final class CurrentLocationOverlay extends BaseItemOverlay {

	private Context context2;

	public CurrentLocationOverlay(Context context) {
		super(context, 3);
		context2 = context;
		recycleItems();
	}

	/**
	 * Public method that does not override the base's private one of the same name. It clears the
	 * list and re-adds each marker whose point exists and has neither coordinate exactly 0. Icons
	 * are set non-clickable, so clearItems leaves their bitmaps alone.
	 */
	public final void recycleItems() {
		clearItems();

		PoiDetail start = RouteSelection.getStart();
		if(start != null && start.location != null &&
			start.location.getLongitude() != 0 && start.location.getLatitude() != 0) {
			MapItem startItem = new MapItem();
			startItem.setIndex(0);
			startItem.setPoint(start.location);
			startItem.setTitle(start.getName());
			startItem.setIconAndFlag(context2.getResources().getDrawable(R.drawable.calc_point_start), false);
			addItem(startItem);
		}

		PoiDetail endPoi = RouteSelection.getEnd();
		if(endPoi != null && endPoi.location != null &&
			endPoi.location.getLongitude() != 0 && endPoi.location.getLatitude() != 0) {
			MapItem endItem = new MapItem();
			endItem.setIndex(1);
			endItem.setPoint(endPoi.location);
			endItem.setTitle(endPoi.getName());
			// The end icon switches to the arrive variant while the route is active.
			if (RouteSelection.getActive()) {
				endItem.setIconAndFlag(context2.getResources().getDrawable(R.drawable.calc_point_end_arrive), false);
			} else {
				endItem.setIconAndFlag(context2.getResources().getDrawable(R.drawable.calc_point_end), false);
			}
			addItem(endItem);
		}

	}

	/**
	 * Listener and base handling run first; a popup is built only for the end marker, code 1,
	 * while active, offset by three quarters of its icon height.
	 */
	protected final void onTap(int index) {
		super.onTap(index);
		MapItem mi = getMapItem(index);
		if(RouteSelection.getActive() && mi.getIndex() == 1) {
			VideoInfo meInfo = new VideoInfo();
			meInfo.setLongitude(mi.getPoint().getLongitude());
			meInfo.setLatitude(mi.getPoint().getLatitude());
			meInfo.setTitle(mi.getTitle());
			meInfo.setLevel(5);
			int dev = (((BitmapDrawable)mi.getIcon()).getBitmap()).getHeight()/4 * 3;
			meInfo.setPosition(-dev);
			SharedSession.setPopupInfo(meInfo);
			UIActivity.UIPostMe(1573);
		}
	}
}
