/*
 * Hides the search screen's soft keyboard on any touch of the bound view. It returns false, so the
 * touch still reaches the view's normal handling.
 */
package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

/**
 * @ClassName: NationRoadDismissTouchListener
 * @Description: NationRoad隐藏键盘触摸监听器
 */
final class NationRoadDismissTouchListener implements View.OnTouchListener
{
	final CellSearchNationRoad road;
	
	NationRoadDismissTouchListener(CellSearchNationRoad road)
	{
		this.road = road;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		this.road.hideSoftKeyboard();
		return false;
	}
}
