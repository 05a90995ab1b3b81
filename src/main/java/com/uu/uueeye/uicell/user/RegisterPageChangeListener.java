package com.uu.uueeye.uicell.user;

import android.support.v4.view.ViewPager;

final class RegisterPageChangeListener implements ViewPager.OnPageChangeListener
{
	final CellUserRegister	activity;

	RegisterPageChangeListener(CellUserRegister paramUserRegister)
	{
		activity = paramUserRegister;
	}

	@Override
	public final void onPageScrollStateChanged(int paramInt)
	{
	}

	@Override
	public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
	{
	}

	/**
	 * Passes the page position to selectTab so the tabs follow swipes. The scroll callbacks do
	 * nothing.
	 */
	@Override
	public final void onPageSelected(int paramInt)
	{
		this.activity.selectTab(paramInt);
	}
}
