/*
 * Selects a tab on click by passing the clicked view's id to selectTab, the same method
 * PagerPageChangeListener3 calls with a page index.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * @ClassName: PagerTabClickListener2
 * @Description: pager页签监听器
 */
final class PagerTabClickListener2 implements View.OnClickListener
{
	final CellSearchNameViewPager pager;
	
	PagerTabClickListener2(CellSearchNameViewPager pager)
	{
		this.pager = pager;
	}

	@Override
	public void onClick(View v)
	{
		pager.selectTab(v.getId());
	}
}
