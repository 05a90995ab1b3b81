/*
 * Item click handler for the name-result list that opens the result map screen. It passes the
 * search context as extras, and the current page and clicked item through PoiResultCache.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.state.PoiResultCache;

final class NameResultItemClickListener implements AdapterView.OnItemClickListener {
	final CellSearchNameResult result;

	NameResultItemClickListener(CellSearchNameResult result){
		this.result = result;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position size + 1 is not a result row
		if ((position != 1 + this.result.listItems.size()) && (!this.result.isSearching))
	    {
			// isSearching blocks a second click from starting another activity; it is cleared
			// right after startActivity returns.
			this.result.isSearching = true;
	      Intent intent = new Intent();
	      intent.setClass(this.result, CellSearchNameResultMap.class);
	      intent.putExtra("address", this.result.address);
	      // sourceType is forwarded only when the incoming intent carries a non-zero value.
	      int sourceType = this.result.getIntent().getIntExtra("sourceType", 0);
	      if (sourceType != 0)
	        intent.putExtra("sourceType", sourceType);
	      intent.putExtra("isShowSearchCentrePoi", this.result.getIntent().getBooleanExtra("isShowSearchCentrePoi", false));
	      intent.putExtra("searchContent", this.result.titleView.getText().toString());
	      intent.putExtra("searchType", this.result.searchType);
	      intent.putExtra("cityName", this.result.cityName);
	      intent.putExtra("cityCode", this.result.cityCode);
	      intent.putExtra("isChangeCity", this.result.isChangeCity);
	      intent.putExtra("searchTagName", this.result.searchTagName);
	      intent.putExtra("searchKeywords", this.result.searchKeywords);
	      // With FLAG_ACTIVITY_REORDER_TO_FRONT an existing map activity is brought
	      // forward instead of a new one being started.
	      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	      PoiResultCache.setAroundRadius(this.result.pageIndex);
	      // Positions are offset by one, so list position 3 stores index 2 as the selected item;
	      // the page index goes through setAroundRadius.
	      PoiResultCache.setAroundCount(position - 1);
	      this.result.startActivity(intent);
	      this.result.isSearching = false;
	    }
	}
}
