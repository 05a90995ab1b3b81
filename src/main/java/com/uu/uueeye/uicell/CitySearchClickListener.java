/*
 * On the first tab of the position picker, starts a city data reload on a background thread behind
 * a cancelable loading dialog. The activity's isActive flag blocks a second start until
 * CitySearchResultTask clears it.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class CitySearchClickListener implements View.OnClickListener {
	final CellRouteSelectPos activity;
	
	CitySearchClickListener(CellRouteSelectPos activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Taps made while any other tab is selected do nothing.
		if (activity.selectedTab == 0) {
			if (activity.isActive) return;
			activity.isActive = true;
			UIActivity.showDialog(
					activity
					,activity.getResources().getString(R.string.notice_dlg_title)
					,activity.getResources().getString(R.string.loading_city_msg)
					,true
					,true
					,activity.areaSearchView.onProgressCancel);
			new Thread(new CitySearchTask(this)).start();
		}
	}
}
