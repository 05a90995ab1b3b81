/*
 * Hides the search screen's soft keyboard when the bound list is touched. It returns false, so the
 * list still scrolls and handles taps as usual.
 */
package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

/**
 * @ClassName: NationRoadTouchListener
 * @Description: NationRoad列表触摸监听器
 */
final class NationRoadTouchListener implements View.OnTouchListener
{
	final CellSearchNationRoad road;
	
	NationRoadTouchListener(CellSearchNationRoad road)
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
