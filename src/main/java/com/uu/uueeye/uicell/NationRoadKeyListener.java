/*
 * Starts the road search when the enter key is released in the bound view. It returns false, so
 * the view's default key handling still runs as well.
 */
package com.uu.uueeye.uicell;

import android.view.KeyEvent;
import android.view.View;

/**
 * @ClassName: NationRoadKeyListener
 * @Description: NationRoad按键按下监听器
 */
final class NationRoadKeyListener implements View.OnKeyListener
{
	final CellSearchNationRoad road;
	
	NationRoadKeyListener(CellSearchNationRoad road)
	{
		this.road = road;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Testing ACTION_UP starts one search per press instead of one for the down event and one
		// for the up event.
		if(KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_UP == event.getAction())
		{
			CellSearchNationRoad.startSearch(this.road);
		}
		
		return false;
	}
}
