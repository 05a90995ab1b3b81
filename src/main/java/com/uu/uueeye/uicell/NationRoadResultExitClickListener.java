/*
 * Exits the road-result flow straight to the map activity class that MapState reports, through
 * CellSearchNationRoadResult.ExitToActivity, instead of only finishing this screen.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

/**
 * @ClassName: NationRoadResultExitClickListener
 * @Description: 国道交通结果退出按钮监听器
 */
final class NationRoadResultExitClickListener implements View.OnClickListener
{
	final CellSearchNationRoadResult result;
	
	NationRoadResultExitClickListener(CellSearchNationRoadResult result)
	{
		this.result = result;
	}

	@Override
	public final void onClick(View v)
	{
		CellSearchNationRoadResult.ExitToActivity(MapState.getMapClass());
	}
}
