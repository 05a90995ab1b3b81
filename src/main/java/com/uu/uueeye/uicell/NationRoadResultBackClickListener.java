/*
 * Closes only the result screen and returns to the screen below it, unlike the exit listener,
 * which jumps to the map activity.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * @ClassName: NationRoadResultBackClickListener
 * @Description: 国道交通结果返回按钮监听器
 */
final class NationRoadResultBackClickListener implements View.OnClickListener
{
	final CellSearchNationRoadResult result;
	
	NationRoadResultBackClickListener(CellSearchNationRoadResult result)
	{
		this.result = result;
	}

	@Override
	public final void onClick(View v)
	{
		this.result.finish();
	}
}
