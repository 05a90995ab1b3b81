/*
 * Saves the result map's state to PoiResultCache and then finishes. selectedIndex is stored as the
 * around count and pageIndex as the around radius.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.PoiResultCache;

/**
 * @ClassName: ResultMapBackClickListener
 * @Description: resultMap返回按键监听器
 */
final class ResultMapBackClickListener implements View.OnClickListener
{
	final CellSearchNameResultMap resultMap;
	
	ResultMapBackClickListener(CellSearchNameResultMap resultMap)
	{
		this.resultMap = resultMap;
	}
	
	@Override
	public final void onClick(View v)
	{
		// A negative index is stored as 0: -1 stores 0, and 4 stores 4.
		PoiResultCache.setAroundCount(resultMap.selectedIndex < 0 ? 0 : resultMap.selectedIndex);
		PoiResultCache.setAroundRadius(resultMap.pageIndex);
		resultMap.finish();
	}
}
