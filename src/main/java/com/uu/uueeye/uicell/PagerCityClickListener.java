/*
 * Starts a city-data reload when the city button is pressed while tab 0 is selected. It sets
 * loading, shows a cancellable wait dialog tied to the area actor's dismiss listener, and runs
 * CityLoadThread on a new thread.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * @ClassName: PagerCityClickListener
 * @Description: pager所在城市按钮监听器
 */
final class PagerCityClickListener implements View.OnClickListener
{
	final CellSearchNameViewPager pager;
	
	PagerCityClickListener(CellSearchNameViewPager pager)
	{
		this.pager = pager;
	}

	@Override
	public void onClick(View v)
	{
		// While loading is true, further clicks start no second reload.
		if(pager.selectedTab == 0 && !pager.loading)
		{
			pager.loading = true;
			UIActivity.showDialog(pager, pager.getResources().getString(R.string.please_wait)
				, pager.getResources().getString(R.string.loading_city_data), true, true
				, pager.areaActor.dismissListener);
			new Thread(new CityLoadThread(this)).start();
		}
	}
	
	
}
