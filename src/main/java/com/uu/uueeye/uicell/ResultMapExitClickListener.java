/*
 * Leaves the result map straight for the map activity class that MapState reports, through
 * CellSearchNameResultMap.ExitToActivity, instead of only finishing this screen as the back
 * listener does.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

/**
 * @ClassName: ResultMapExitClickListener
 * @Description: resultMap退出按钮监听器
 */
final class ResultMapExitClickListener implements View.OnClickListener
{
	final CellSearchNameResultMap resultMap;
	
	ResultMapExitClickListener(CellSearchNameResultMap resultMap)
	{
		this.resultMap = resultMap;
	}

	@Override
	public final void onClick(View v)
	{
		CellSearchNameResultMap.ExitToActivity(MapState.getMapClass());
	}
}
