/*
 * Keeps the register screen's tabs in step with its ViewPager by passing each newly selected page
 * position to activity.selectTab; the scroll callbacks do nothing.
 */
package com.uu.uueeye.uicell.user;

import android.support.v4.view.ViewPager;

final class RegisterPageChangeListener implements ViewPager.OnPageChangeListener
{
	final CellUserRegister	activity;

	RegisterPageChangeListener(CellUserRegister cellUserRegister)
	{
		activity = cellUserRegister;
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
		this.activity.selectTab(position);
	}
}
