/*
 * When the search box is touched while holding nothing or only whitespace, restores the idle
 * layout. It clears the road results, hides the result and empty views, and shows the history list
 * and title bar.
 */
package com.uu.uueeye.uicell;

import android.view.MotionEvent;
import android.view.View;

/**
 * @ClassName: NationRoadInputTouchListener
 * @Description: NationRoad输入框触摸监听器
 */
final class NationRoadInputTouchListener implements View.OnTouchListener
{
	final CellSearchNationRoad road;
	
	NationRoadInputTouchListener(CellSearchNationRoad road)
	{
		this.road = road;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		String temp = road.searchEditText.getText().toString().trim();
		if(temp == null || "".equals(temp) == true)
		{
			if(road.roadInfos != null)
			{
				road.roadInfos.clear();
			}
			road.resultList.setVisibility(View.GONE);
			road.emptyView.setVisibility(View.GONE);
			road.historyList.setVisibility(View.VISIBLE);
			road.titleBar.setVisibility(View.VISIBLE);
		}
		// Returning false lets the box still handle the touch, so it can take focus and the
		// cursor.
		return false;
	}
}
