/*
 * Handles a tap on a suggestion in the POI list of CellSearchArround. It logs the chosen POI and
 * saves the trimmed input to search history. It then stores all shown POIs in PoiResultCache with
 * page 1 and the tapped index, and opens CellSearchArroundResultMap with a title built from the
 * current keyword.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.search.beans.PoiInfo;
import com.uu.app.service.SearchHistoryManager;
import com.uu.uueeye.R;
import com.uu.uueeye.state.PoiResultCache;

final class PoiItemClickListener implements AdapterView.OnItemClickListener {
	final CellSearchArround activity;
	PoiItemClickListener(CellSearchArround act){
		this.activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An empty poiItems list means no suggestions are shown, so the tap is ignored.
		if (activity.poiItems == null || activity.poiItems.size() == 0) {
			return;
		}
		LogReportAgent.onSaveSearchLog(
				((PoiInfo) activity.poiInfos.get(position)).getId(), 0x01);
		// 保存搜索历史记录
		if (activity.searchInput.getText().toString() != null
				&& !"".equals(activity.searchInput.getText()
						.toString().trim())) {
			SearchHistoryManager
					.saveHistory(
							2,
							activity.searchInput.getText()
									.toString().trim());
		}

		activity.hideKeyboard();
		PoiResultCache
				.setAroundResults(activity.poiInfos);
		// Page number 1 goes through setNameRadius and the tapped position through setNameCount,
		// the same page-and-index pair the result screen's listeners store.
		PoiResultCache.setNameRadius(1);
		PoiResultCache.setNameCount(position);

		final Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setClass(activity,
				CellSearchArroundResultMap.class);
		intent.putExtra("isShowSearchCentrePoi", true);
		intent.putExtra("isAssociation", true);
		intent.putExtra("address",
				activity.address);
		// The title format string is filled with keyword, not with the raw input text.
		intent.putExtra(
				"searchContent",
				String.format(
						activity.getResources()
								.getString(
										R.string.cell_query_around_search_result_title),
						activity.keyword));
		activity.startActivity(intent);
	}
}
