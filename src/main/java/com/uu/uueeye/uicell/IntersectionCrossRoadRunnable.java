/*
 * Carries the outcome of a cross-road search back to the first-road screen as a Runnable. run()
 * first calls cancelSearch on the owner. On success with at least one cross-road entry, it stores
 * the entries as ResultListState's secondary list and opens the second-road search. On failure it
 * shows the cross-road error. A success with no entries, or a status that is neither, changes
 * nothing more.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.CrossRoadResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.CrossRoadQueryParams;
import com.uu.uueeye.state.ResultListState;

final class IntersectionCrossRoadRunnable implements Runnable {
    final CellSearchIntersectionFirstRoad owner;
    final SearchStatus state;
    final CrossRoadResult result;
    final CrossRoadQueryParams query;

    IntersectionCrossRoadRunnable(CellSearchIntersectionFirstRoad owner, SearchStatus state, CrossRoadResult result, CrossRoadQueryParams query) {
        this.owner = owner;
        this.state = state;
        this.result = result;
        this.query = query;
    }

    @Override
    public final void run() {
        // Runs before the status check, so every outcome passes through cancelSearch.
        CellSearchIntersectionFirstRoad.cancelSearch(this.owner);
        if (this.state.isSuccess()) {
            if (this.result.getCrossRoadInfos() != null && this.result.getCrossRoadInfos().size() > 0) {
                // Set before openSecondRoadSearch, so the list is in place when the next step
                // runs.
                ResultListState.setSecondaryList(this.result.getCrossRoadInfos());
                CellSearchIntersectionFirstRoad.openSecondRoadSearch(this.owner);
            }
        } else if (this.state.isFailure()) {
            CellSearchIntersectionFirstRoad.showCrossRoadSearchError();
        }

    }
}
