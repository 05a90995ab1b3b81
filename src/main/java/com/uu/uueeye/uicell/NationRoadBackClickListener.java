/*
 * Leaves the nationwide-road search screen. It hides the soft keyboard from the search box's
 * window before finishing, so the keyboard does not stay up over the screen underneath.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * @ClassName: NationRoadBackClickListener
 * @Description: NationRoad返回按钮点击监听器
 */
final class NationRoadBackClickListener implements View.OnClickListener
{
	final CellSearchNationRoad road;
	
	NationRoadBackClickListener(CellSearchNationRoad road)
	{
		this.road = road;
	}
	
	@Override
	public final void onClick(View v)
	{
		((InputMethodManager)road.searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(road.searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		road.finish(); 
	}
}
