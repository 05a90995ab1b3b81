/*
 * Map-button click handler on the name-result list. It opens the result map screen with isShowMap
 * set and the same search extras an item click sends, but it always selects the first item (index
 * 0) of the current page.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.state.PoiResultCache;

final class NameResultMapClickListener implements View.OnClickListener {
	final CellSearchNameResult result;

	NameResultMapClickListener(CellSearchNameResult result){
		this.result = result;
	}

	@Override
	public final void onClick(View v) {
		// Nothing happens while there are no results or a search is running; isSearching is set
		// before startActivity and cleared after it.
		if ((this.result.poiInfos != null) && (this.result.poiInfos.size() != 0) && (!this.result.isSearching))
	    {
			this.result.isSearching = true;
	      Intent intent = new Intent();
	      intent.setClass(this.result, CellSearchNameResultMap.class);
	      intent.putExtra("isShowMap", true);
	      intent.putExtra("address", this.result.address);
	      // sourceType is forwarded only when it is non-zero.
	      int j = this.result.getIntent().getIntExtra("sourceType", 0);
	      if (j != 0)
	        intent.putExtra("sourceType", j);
	      intent.putExtra("isShowSearchCentrePoi", this.result.getIntent().getBooleanExtra("isShowSearchCentrePoi", false));
	      intent.putExtra("searchContent", this.result.titleView.getText().toString());
	      intent.putExtra("searchType", this.result.searchType);
	      intent.putExtra("cityName", this.result.cityName);
	      intent.putExtra("cityCode", this.result.cityCode);
	      intent.putExtra("isChangeCity", this.result.isChangeCity);
	      intent.putExtra("searchTagName", this.result.searchTagName);
	      intent.putExtra("searchKeywords", this.result.searchKeywords);
	      // REORDER_TO_FRONT brings an existing map activity forward instead of stacking a new
	      // one.
	      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	      PoiResultCache.setAroundRadius(this.result.pageIndex);
	      PoiResultCache.setAroundCount(0);
	      this.result.startActivity(intent);
	      this.result.isSearching = false;
	    }
	}
}
