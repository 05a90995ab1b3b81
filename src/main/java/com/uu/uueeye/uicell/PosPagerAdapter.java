/*
 * Serves the position picker's ready-made page views to the ViewPager. The page object for each
 * position is the view itself, which is why isViewFromObject compares by identity. Views are only
 * added to and removed from the container when the pager asks; none are created here.
 */
package com.uu.uueeye.uicell;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class PosPagerAdapter extends PagerAdapter {
	final CellRouteSelectPos activity;
	
	PosPagerAdapter(CellRouteSelectPos activity) {
		this.activity = activity;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) activity.pageViews.get(position));
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView((View) activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
