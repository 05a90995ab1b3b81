/*
 * Leaves the road search flow straight for the map activity class that MapState reports, through
 * CellSearchNationRoad.ExitToActivity, instead of only finishing this screen.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

/**
 * @ClassName: NationRoadExitClickListener
 * @Description: NationRoad退出按钮点击监听器
 */
final class NationRoadExitClickListener implements View.OnClickListener
{
	final CellSearchNationRoad road;
	
	NationRoadExitClickListener(CellSearchNationRoad road)
	{
		this.road = road;
	}

	@Override
	public final void onClick(View v)
	{
		CellSearchNationRoad.ExitToActivity(MapState.getMapClass());
	} 
}
