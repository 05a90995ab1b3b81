/*
 * Handles taps on a country-wide POI result row. It logs the chosen POI, saves the typed text to
 * history type 2, hides the keyboard, caches the whole result list together with the tapped
 * position, and then opens CellSearchNameResultMap. If poiInfoList is null or empty, the tap does
 * nothing.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.search.beans.PoiInfo;
import com.uu.app.service.SearchHistoryManager;
import com.uu.uueeye.R;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.uicell.CellSearchNameResultMap;

final class CountrySearchItemClickListener implements
        AdapterView.OnItemClickListener {
    final SearchNameInCountryActor outer;

    CountrySearchItemClickListener(SearchNameInCountryActor actor) {
        outer = actor;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view,
                                  int position, long id) {
        /* 搜索列表项点击，去详情 poiInfoList:搜索结果 */
        if (outer.poiInfoList != null && outer.poiInfoList.size() != 0) {
            // position indexes poiInfoList directly, so the list rows must stay in the same order as the
            // list.
            LogReportAgent.onSaveSearchLog(((PoiInfo) outer.poiInfoList.get(position)).getId(), 1);
            // 保存搜索历史
            if (outer.searchEdit.getText().toString().trim() != null) {
                // Saves the text exactly as typed, without trimming. SearchNameItemClickListener,
                // by contrast, saves the trimmed text.
                SearchHistoryManager
                        .saveHistory(2,
                                outer.searchEdit.getText().toString());
            }
            outer.hideKeyboard();
            // 进详情
            PoiResultCache.setNameResults(outer.poiInfoList);
            // The radius is fixed at 1, and setAroundCount receives the tapped position; for
            // example, 2 for the third row.
            PoiResultCache.setAroundRadius(1);
            PoiResultCache.setAroundCount(position);

            Intent intent = new Intent();
            intent.setClass(outer.context, CellSearchNameResultMap.class);
            intent.putExtra("isAssociation", true);
            // The title is formatted from outer.keyword through the search_content_format
            // resource, not from the current text in the edit box.
            intent.putExtra(
                    "searchContent",
                    String.format(
                            outer.getResources().getString(
                                    R.string.search_content_format),
                            outer.keyword));
            outer.context.startActivity(intent);
        }
    }

}
