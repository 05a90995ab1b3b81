/*
 * Opens the result map when a result of the SearchNameInCountryView is tapped. The tapped POI's id
 * is logged, the input saved to history kind 2, the keyboard hidden, and PoiResultCache given the
 * full poiInfoList, radius 1 and the tapped position before CellSearchNameResultMap starts with
 * isAssociation and a title built from keyword.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.search.beans.PoiInfo;
import com.uu.app.service.SearchHistoryManager;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.CellSearchNameResultMap;
import com.uu.uueeye.state.PoiResultCache;

import java.util.List;

/**
 * 搜索结果,点击item定位地图显示结果
 * 
 */
final class SuggestionResultItemClickListener implements
		AdapterView.OnItemClickListener {
	final SearchNameInCountryView view;
	SuggestionResultItemClickListener(SearchNameInCountryView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {

		// pos indexes poiInfoList directly, so that list must match the rows the adapter shows.
		PoiInfo poi = (PoiInfo) view.poiInfoList.get(pos);
		LogReportAgent.onSaveSearchLog(poi.getId(), 1);
		// 保存历史记录
		if(view.searchEdit.getText().toString() != null) {
			SearchHistoryManager.saveHistory(
					2, view.searchEdit.getText()
							.toString());
		}
		view.hideKeyboard();
		List<PoiInfo> result = view.poiInfoList;
		PoiResultCache.setNameResults(result);
		PoiResultCache.setAroundRadius(1);
		// The tapped index, e.g. 0 for the first row, is stored through setAroundCount.
		PoiResultCache.setAroundCount(pos);
		Intent intent = new Intent();
		intent.setClass(view.activity, CellSearchNameResultMap.class);
		// A non-zero sourceType from the launching intent is forwarded; 0, also the value when the
		// extra is missing, is not.
		int sourceType = view.activity.getIntent().getIntExtra("sourceType", 0);
		if(sourceType != 0) {
			intent.putExtra("sourceType", sourceType);
		}
		intent.putExtra("isAssociation", true);
		intent.putExtra(
				"searchContent",
				String.format(
						view.getResources().getString(
								R.string.title_specified_search), view.keyword));
		view.activity.startActivity(intent);
	}
	
}
