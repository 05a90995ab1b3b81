/*
 * Keeps the position picker's tab selection in step with swipes: when the pager settles on a page,
 * that page index is passed to selectTab. The scroll callbacks do nothing.
 */
package com.uu.uueeye.uicell;

import android.support.v4.view.ViewPager;

final class PagerPageChangeListener2 implements ViewPager.OnPageChangeListener {
	final CellRouteSelectPos activity;
	
	PagerPageChangeListener2(CellRouteSelectPos activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}
}
