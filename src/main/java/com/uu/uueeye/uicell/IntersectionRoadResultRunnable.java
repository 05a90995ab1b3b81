/*
 * Delivers an area road search result to the first-road screen, branching on the query's type.
 * Type 1 hands the result straight to showRoadResult. Type 2 first calls cancelSearch; then on
 * success with at least one road it stores the roads as ResultListState's primary list and calls
 * showFirstRoadResults, and on failure it shows the road search error. Any other type does
 * nothing.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.AreaRoadResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.RoadQueryParams;
import com.uu.uueeye.state.ResultListState;

final class IntersectionRoadResultRunnable implements Runnable {
    final CellSearchIntersectionFirstRoad owner;
    final RoadQueryParams query;
    final SearchStatus state;
    final AreaRoadResult result;

    IntersectionRoadResultRunnable(CellSearchIntersectionFirstRoad owner, RoadQueryParams query, SearchStatus state, AreaRoadResult result) {
        this.owner = owner;
        this.query = query;
        this.state = state;
        this.result = result;
    }

    @Override
    public final void run() {
        switch(this.query.getType()) {
        // Type 1 skips both cancelSearch and the status checks.
        case 1:
            this.owner.showRoadResult(this.result);
            break;
        case 2:
            CellSearchIntersectionFirstRoad.cancelSearch(this.owner);
            // A success with an empty or null road list leaves the screen unchanged after
            // cancelSearch.
            if (this.state.isSuccess()) {
                if (this.result.getRoadInfos() != null && this.result.getRoadInfos().size() > 0) {
                    ResultListState.setPrimaryList(this.result.getRoadInfos());
                    CellSearchIntersectionFirstRoad.showFirstRoadResults(this.owner);
                }
            } else if (this.state.isFailure()) {
                CellSearchIntersectionFirstRoad.showRoadSearchError();
            }
        }

    }
}
