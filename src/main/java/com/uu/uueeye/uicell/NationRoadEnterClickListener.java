/*
 * Starts the road search from the typed text when the bound view is clicked. This is the same
 * entry point that NationRoadKeyListener uses for the enter key.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * @ClassName: NationRoadEnterClickListener
 * @Description: NationRoad提交搜索点击监听器
 */
final class NationRoadEnterClickListener implements View.OnClickListener
{
	final CellSearchNationRoad road;
	
	NationRoadEnterClickListener(CellSearchNationRoad road)
	{
		this.road = road;
	}
	
	@Override
	public final void onClick(View v)
	{
		CellSearchNationRoad.startSearch(this.road);
	}
}
