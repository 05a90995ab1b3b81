/*
 * Passes the page index of each page the ViewPager settles on to the pager's selectTab; scroll
 * progress and scroll-state changes are ignored. PagerTabClickListener2 calls the same method with
 * a view id instead.
 */
package com.uu.uueeye.uicell;

import android.support.v4.view.ViewPager;

/**
 * @ClassName: PagerPageChangeListener3
 * @Description: pager翻页监听器
 */
final class PagerPageChangeListener3 implements ViewPager.OnPageChangeListener
{
	final CellSearchNameViewPager pager;
	
	PagerPageChangeListener3(CellSearchNameViewPager pager)
	{
		this.pager = pager;
	}

	@Override
	public void onPageSelected(int position)
	{
		pager.selectTab(position);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
	
}
