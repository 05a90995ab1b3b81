/*
 * Opens CellSearchArroundResultMap for a tapped row of the result list of CellSearchArroundResult.
 * The search context is passed as intent extras, and the page and row go through PoiResultCache.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.state.PoiResultCache;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final CellSearchArroundResult activity;
	ItemClickListener(CellSearchArroundResult act){
		this.activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try{
			// Position items.size()+1 is skipped (with 10 items, position 11), as is any tap made
			// while loading is set. loading is set and cleared around the start.
			if(position!=activity.items.size()+1 && !activity.loading){
				activity.loading = true;
				final Intent intent = new Intent();
				intent.setClass(activity, CellSearchArroundResultMap.class);
				intent.putExtra("address", activity.address);
				intent.putExtra("isShowSearchCentrePoi", true);
				intent.putExtra("sourceType", activity.getIntent().getIntExtra("sourceType", 0));
				intent.putExtra("searchContent", activity.titleView.getText().toString());
				intent.putExtra("searchType", activity.searchType);
				intent.putExtra("cityName", activity.cityName);
				intent.putExtra("searchTagName", activity.searchTagName);
				intent.putExtra("searchKeywords", activity.keywords);
				// REORDER_TO_FRONT brings an existing instance of the map activity forward instead
				// of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				
				PoiResultCache.setNameRadius(activity.currentPage);
				// List positions run one ahead of the item index, so position 1 is stored as 0,
				// the same index MapClickListener stores.
				PoiResultCache.setNameCount(position-1);
				
				activity.startActivity(intent);
				activity.loading = false;
			}
		}catch(Exception e){}
	}
}
