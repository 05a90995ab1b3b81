/*
 * Finishes a city-data reload on the UI thread. It closes the wait dialog. If the reload worked it
 * opens CellSearchCitySetting for a result; otherwise it shows a failure toast.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;

import com.uu.uueeye.uicell.base.UIActivity;

final class CityLoadResultRunnable implements Runnable
{
	final CityLoadThread loader;
	final boolean loaded;
	
	CityLoadResultRunnable(CityLoadThread loader, boolean loaded)
	{
		this.loader = loader;
		this.loaded = loaded;
	}
	
	@Override
	public void run()
	{
		UIActivity.closeDialog();
		if(this.loaded == true)
		{
			Intent intent = new Intent();
			intent.setClass(this.loader.owner.pager, CellSearchCitySetting.class);
			intent.putExtra("comeFromType", 3);
			this.loader.owner.pager.startActivityForResult(intent, 0);
		}
		else 
		{
			UIActivity.showToast("城市数据加载失败,请稍后重试");
		}
		// Cleared on both outcomes, so PagerCityClickListener will start another reload on the
		// next click.
		this.loader.owner.pager.loading = false;
	}
}
