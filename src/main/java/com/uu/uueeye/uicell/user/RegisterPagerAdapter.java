/*
 * Pager adapter backed by the activity's pages list. Each list element is both the page object and
 * the view added to the pager, which is why isViewFromObject compares by identity.
 */
package com.uu.uueeye.uicell.user;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class RegisterPagerAdapter extends PagerAdapter
{
	final CellUserRegister	activity;

	RegisterPagerAdapter(CellUserRegister cellUserRegister)
	{
		activity = cellUserRegister;
	}

	/**
	 * Removes the view found by position in the list rather than the object argument; the list
	 * itself is left unchanged, so the page can be added again later.
	 */
	@Override
	public final void destroyItem(View container, int position, Object object)
	{
		((ViewPager)container).removeView((View)activity.pages.get(position));
	}

	@Override
	public final int getCount()
	{
		return activity.pages.size();
	}

	@Override
	public final int getItemPosition(Object object)
	{
		// PagerAdapter's default reports every item as unchanged, so existing pages keep their
		// positions after notifyDataSetChanged.
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(View container, int position)
	{
		((ViewPager)container).addView((View)activity.pages.get(position));
		return this.activity.pages.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
