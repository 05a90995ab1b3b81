package com.uu.uueeye.uicell.user;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Each page object is the View itself, so isViewFromObject is an identity check. pages must hold
 * distinct views in page order.
 */
final class RegisterPagerAdapter extends PagerAdapter
{
	final CellUserRegister	activity;

	RegisterPagerAdapter(CellUserRegister paramUserRegister)
	{
		activity = paramUserRegister;
	}

	@Override
	public final void destroyItem(View paramView, int paramInt, Object paramObject)
	{
		((ViewPager)paramView).removeView((View)activity.pages.get(paramInt));
	}

	@Override
	public final int getCount()
	{
		return activity.pages.size();
	}

	@Override
	public final int getItemPosition(Object paramObject)
	{
		// The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild pages
		// that are already shown.
		return super.getItemPosition(paramObject);
	}

	@Override
	public final Object instantiateItem(View paramView, int paramInt)
	{
		((ViewPager)paramView).addView((View)activity.pages.get(paramInt));
		return this.activity.pages.get(paramInt);
	}

	@Override
	public final boolean isViewFromObject(View paramView, Object paramObject)
	{
		return paramView == paramObject;
	}
}
