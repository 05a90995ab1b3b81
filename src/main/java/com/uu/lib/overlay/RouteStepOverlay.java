/*
 * Item overlay for route steps at priority level 4. A tap builds a level-6 popup description from
 * the tapped MapItem's point and title and posts message 1573.
 */
package com.uu.lib.overlay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.uu.lib.media.VideoInfo;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * route step overlay.
 *
 */
public final class RouteStepOverlay extends BaseItemOverlay {

	public int distance;

	public boolean visible;

	/**
	 * The type argument is stored in distance; the priority level is fixed at 4.
	 */
	public RouteStepOverlay(Context context, int type) {
		super(context, 4);
		distance = type;
	}

	/**
	 * The base tap handling and any TapListener are not called here.
	 */
	public final void onTap(int index)
    {
		MapItem mi = getMapItem(index);
		VideoInfo meInfo = new VideoInfo();
		meInfo.setLongitude(mi.getPoint().getLongitude());
		meInfo.setLatitude(mi.getPoint().getLatitude());
		meInfo.setTitle(mi.getTitle());
		meInfo.setLevel(6);

		// Three quarters of the icon height after integer division: 40 gives 40/4*3 = 30, so the
		// position is -30.
		int dev = (((BitmapDrawable)mi.getIcon()).getBitmap()).getHeight()/4 * 3;

		meInfo.setPosition(-dev);
		SharedSession.setPopupInfo(meInfo);
		UIActivity.UIPostMe(1573);
	}
}
