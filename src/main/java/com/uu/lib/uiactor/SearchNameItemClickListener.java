/*
 * Handles taps on SearchNameActor's association result list. It logs the tapped POI, saves the
 * trimmed input to history type 2, hides the keyboard, caches the full list with the tapped index,
 * and then opens CellSearchNameResultMap with the address and a title. If poiInfos is null or
 * empty, the tap does nothing.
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

final class SearchNameItemClickListener implements AdapterView.OnItemClickListener {


    /**
     * 关联搜索列表项点击
     */

    final SearchNameActor outer;

    SearchNameItemClickListener(SearchNameActor actor) {
        outer = actor;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view,
                                  int pos, long id) {
        // pos indexes poiInfos directly, so the list rows must stay in the same order as the list.
        if (outer.poiInfos != null && outer.poiInfos.size() != 0) {
            // 保存搜索日志
            LogReportAgent.onSaveSearchLog(((PoiInfo) outer.poiInfos.get(pos)).getId(), 1);
            // 保存搜索历史
            if (outer.searchEdit.getText().toString().trim() != null)
                SearchHistoryManager.saveHistory(2, outer.searchEdit.getText().toString().trim());


            ((outer)).hideKeyboard();
            // 进详情
            PoiResultCache.setNameResults(outer.poiInfos);
            PoiResultCache.setAroundRadius(1);
            // The radius is fixed at 1, and the tapped index goes through setAroundCount; for
            // example, pos 0 for the first row.
            PoiResultCache.setAroundCount(pos);

            Intent intent = new Intent();
            intent.setClass(outer.context, CellSearchNameResultMap.class);
            intent.putExtra("isAssociation", true);
            // address is read from the actor as it stands at tap time.
            intent.putExtra("address", outer.address);
            // The formatted title uses outer.searchKeywords, not the text currently in the search box.
            intent.putExtra("searchContent",
                    String.format(((outer)).getResources().getString(R.string.search_content_format),
                            outer.searchKeywords));
            outer.context.startActivity(intent);
        }
    }

}
