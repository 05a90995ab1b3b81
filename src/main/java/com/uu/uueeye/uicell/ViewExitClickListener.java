/*
 * Leaves the route view screen for the map class that MapState returns, through the static
 * ExitToActivity call instead of finishing this activity.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class ViewExitClickListener implements View.OnClickListener {
	final CellRouteSelectView activity;
	
	ViewExitClickListener(CellRouteSelectView activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 直接跳转到地图，可不考虑栈结构
		CellRouteSelectView.ExitToActivity(MapState.getMapClass());
	}
}
