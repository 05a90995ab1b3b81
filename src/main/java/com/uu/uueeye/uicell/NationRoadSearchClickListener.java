package com.uu.uueeye.uicell;

import android.view.View;

/**
 * @ClassName: NationRoadSearchClickListener
 * @Description: NationRoad搜索按钮点击监听器
 */
final class NationRoadSearchClickListener implements View.OnClickListener
{
	final CellSearchNationRoad road;
	
	NationRoadSearchClickListener(CellSearchNationRoad road)
	{
		this.road = road;
	}
	
	@Override
	public final void onClick(View v)
	{
		// The search button searches the typed road, as the enter key does.
		CellSearchNationRoad.startSearch(road);
	}
}
