package com.uu.uueeye.uicell;

import android.view.View;

/**
 * @ClassName: PagerCloseClickListener
 * @Description: pager关闭按钮监听器
 */
final class PagerCloseClickListener implements View.OnClickListener
{
	final CellSearchNameViewPager pager;
	
	PagerCloseClickListener(CellSearchNameViewPager pager)
	{
		this.pager = pager;
	}

	@Override
	public void onClick(View v)
	{
		// Both actors hide their keyboard first, while the pager is still alive, then it finishes.
		pager.areaActor.hideKeyboard();
		pager.nationwideActor.hideKeyboard();
		pager.finish();
	}
}
