/*
 * Runs when a city search from CellSearchTryOtherCitys finishes. It clears the cached name results
 * and the dialog. On a successful search with a normal result, it caches that result and opens
 * CellSearchNameResult. The extras come from the screen's fields and intent plus the searched
 * params' region, so tagName, keywords, pendingKeyword and location must be set before this runs.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.uueeye.state.EndPoint;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.uicell.base.UIActivity;

final class CellSearchTryOtherCitysResultTask implements Runnable {
    final PoiSearchParams city;
    final CellSearchTryOtherCitys citys;
    final SearchStatus session;
    final PoiResult result;

    CellSearchTryOtherCitysResultTask(
            CellSearchTryOtherCitys citys, SearchStatus session,
            PoiResult result, PoiSearchParams city) {
        this.citys = citys;
        this.session = session;
        this.result = result;
        this.city = city;
    }

    @Override
    public final void run() {
        // The name cache and dialog are cleared before the success check, so a failed search or
        // one with no normal result still leaves neither behind.
        PoiResultCache.clearNameCache();
        citys.dismissDialog();
        try {
            if (session.isSuccess()) {
                if (result.asNormalResult() != null) {
                    // The result is stored under index 1 with the screen's current keywords before
                    // the next screen is started.
                    PoiResultCache
                            .putNameResult(1, citys.keywords, result);
                    Intent listIntent = new Intent();
                    listIntent.putExtra("searchTagName",
                            citys.tagName);
                    listIntent.putExtra("searchKeywords",
                            citys.keywords);
                    listIntent.putExtra("isNeedHightLight",
                            citys.highlight);
                    // The flag is passed through from this screen's own intent and is false when
                    // the extra is absent.
                    boolean isShowSearchCentrePoi = citys
                            .getIntent()
                            .getBooleanExtra(
                                    "isShowSearchCentrePoi",
                                    false);
                    listIntent.putExtra(
                            "isShowSearchCentrePoi",
                            isShowSearchCentrePoi);
                    listIntent.putExtra("address", citys.pendingKeyword);
                    listIntent.putExtra("searchType",
                            citys.searchMode);
                    listIntent.putExtra("sourceType",
                            citys.sourceType);
                    listIntent.putExtra("cityName",
                            city.getRegion());
                    EndPoint.setPoint(citys.location);
                    // If a CellSearchNameResult is already open, ExitToActivityBefore is called
                    // for that class before the new one is started.
                    if (UIActivity
                            .IsActivityOpened(CellSearchNameResult.class)) {
                        UIActivity
                                .ExitToActivityBefore(CellSearchNameResult.class);
                    }
                    // The around count is reset to 0 and the around radius to 1 each time a fresh
                    // name result screen is opened.
                    PoiResultCache.setAroundCount(0);
                    PoiResultCache.setAroundRadius(1);
                    listIntent.setClass(citys,
                            CellSearchNameResult.class);
                    citys.startActivity(listIntent);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed; by then the dialog is already dismissed and
            // no screen is started.
            e.printStackTrace();
        }
    }
}
