/*
 * Item click handler on the second-road list. It maps the clicked row to a road, then opens the
 * intersection result map with both road names, the centre point and that road's index.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.search.beans.SCrossRoadInfo;
import com.uu.uueeye.state.ResultListState;

final class SecondRoadItemClickListener2 implements AdapterView.OnItemClickListener {
	final CellSearchIntersectionSecondRoad road;

	SecondRoadItemClickListener2(CellSearchIntersectionSecondRoad road)
  {
    this.road = road;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position,
      long id)
  {
    // searching blocks repeated clicks; it is cleared here only when no road exists at the mapped
    // index.
    if (!road.searching)
    {
      road.searching = true;
      // list positions map to indexes in the road list
      int mapSelected = road.positionMap.get(position);
      road.selectedRoad = (SCrossRoadInfo)road.roads.get(mapSelected);
      if (road.selectedRoad == null)
      {
        road.searching = false;
      }
      else
      {
        ResultListState.setMode(0);
        Intent intent = new Intent();
        intent.setClass(road, CellSearchIntersectionResultMap.class);
        intent.putExtra("firstRoadName", road.firstRoadName);
        intent.putExtra("secondRoadName", road.secondRoadName);
        intent.putExtra("lat", road.centerPoint.getLatitude());
        intent.putExtra("lon", road.centerPoint.getLongitude());
        // The value sent as position is the road-list index, not the clicked row.
        intent.putExtra("position",mapSelected);
        road.startActivity(intent);
      }
    }
  }
}
