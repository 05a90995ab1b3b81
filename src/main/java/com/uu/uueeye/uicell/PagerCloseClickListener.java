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
		// Both actors are cancelled first, while the pager is still alive, then it finishes.
		pager.areaActor.cancel();
		pager.nationwideActor.cancel();
		pager.finish();
	}
}
