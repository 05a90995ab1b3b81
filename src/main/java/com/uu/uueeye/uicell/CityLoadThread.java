/*
 * Runs CityData.reload off the UI thread, then posts its boolean outcome to the pager's UI thread
 * inside a CityLoadResultRunnable.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.address.CityData;

final class CityLoadThread implements Runnable
{
	final PagerCityClickListener owner;
	
	CityLoadThread(PagerCityClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() 
	{
		boolean result = CityData.reload();
		this.owner.pager.runOnUiThread(new CityLoadResultRunnable(this, result));
	}
}
