package com.uu.uueeye.uicell;

import android.support.v4.view.ViewPager;

final class VehiclePageChangeListener implements ViewPager.OnPageChangeListener
{
	final CellVehicle vehicle;
	
	VehiclePageChangeListener(CellVehicle vehicle)
	{
		super();
		this.vehicle = vehicle;
	}
	
	public final void onPageScrollStateChanged(int i)
    {}

    public final void onPageScrolled(int i, float f, int j)
    {}

    public final void onPageSelected(int i) {
		vehicle.currentIndex = i;
		vehicle.updateNavArrows();

    }
}
