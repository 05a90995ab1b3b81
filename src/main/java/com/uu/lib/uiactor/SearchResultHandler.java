/*
 * Applies a finished POI search to SearchNameInCountryActor, choosing the branch by task type.
 * Type 8 passes the result to showPoiResult. Types 9 and 12 finish the search; on success they
 * cache a suggest result and open the result activity, and on failure they show NoResultDialog2 in
 * search mode 2 or a toast otherwise. Other types only clear the cache.
 */
package com.uu.lib.uiactor;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.uueeye.R;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.uicell.base.UIActivity;

final class SearchResultHandler implements Runnable {
    final SearchNameInCountryActor owner;
    final PoiSearchParams task;
    final SearchStatus status;
    final PoiResult poiResult;

    SearchResultHandler(SearchNameInCountryActor actor, PoiSearchParams search,
                        SearchStatus searchStatus, PoiResult result) {
        owner = actor;
        task = search;
        status = searchStatus;
        poiResult = result;
    }

    @Override
    public final void run() {
        // The cache is cleared first for every task type. Only the success branch with a suggest
        // result stores a new one.
        PoiResultCache.clearPoiResult();
        switch (task.getType()) {
            default:
                break;

            case 8:
                owner.showPoiResult(poiResult);
                break;

            case 12:
            case 9:
                owner.finishSearch();
                // A status that is neither success nor failure changes nothing after finishSearch.
                if (status.isSuccess()) {
                    // A successful result without a suggest form is not cached and opens nothing.
                    if (poiResult.asSuggestResult() != null) {
                        PoiResultCache.setPoiResult(poiResult);
                        owner.startResultActivity(task);
                    }
                } else if (status.isFailure()) {
                    PoiResultCache.clearPoiResult();
                    // Only mode 2 gets the dialog. Mode 1, set while typing, and mode 3, set by a
                    // hot-tag tap, get the toast.
                    if (2 == owner.searchMode) {
                        NoResultDialog2 noresultdialog2 = new NoResultDialog2(
                                owner, owner.context);
                        noresultdialog2.show();
                    } else {
                        UIActivity.showToast(R.string.search_no_result);
                    }
                }
                break;
        }
    }

}
