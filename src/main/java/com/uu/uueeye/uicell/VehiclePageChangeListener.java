/*
 * Keeps the vehicle screen's currentIndex in step with swipes on the pager and refreshes the
 * navigation arrows. This makes the prev, next and select listeners act on the page being shown.
 */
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
	
	public final void onPageScrollStateChanged(int state)
    {}

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {}

    public final void onPageSelected(int position) {
		vehicle.currentIndex = position;
		vehicle.updateNavArrows();

    }
}
