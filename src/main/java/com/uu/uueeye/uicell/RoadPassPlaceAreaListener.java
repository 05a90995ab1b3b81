/*
 * Opens CellSearchRoadPassPlacesOnMap for the chosen area. It passes the area's longitude and
 * latitude as the "lon" and "lat" extras, with "isShowMap" set to false. Because it uses
 * startActivity, no result comes back to the pass-place screen.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;

import com.solvevel.android.search.beans.NationwideRoadAreaInfo;
import com.uu.uueeye.adapter.RoadAreaSelectListener;

/**
 * @ClassName: RoadPassPlaceAreaListener
 * @Description: 区域选择监听器
 */
final class RoadPassPlaceAreaListener implements RoadAreaSelectListener
{
	final CellSearchRoadPassPlace place;
	
	RoadPassPlaceAreaListener(CellSearchRoadPassPlace place)
	{
		this.place = place;
	}
	
	@Override
	public void onAreaSelected(NationwideRoadAreaInfo areaInfo)
	{
		Intent intent = new Intent();
		intent.putExtra("isShowMap", false);
		intent.putExtra("lon", areaInfo.getLongitude());
		intent.putExtra("lat", areaInfo.getLatitude());
		intent.setClass(this.place, CellSearchRoadPassPlacesOnMap.class);
		this.place.startActivity(intent);
	}
}
