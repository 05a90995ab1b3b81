/*
 * Declares the listener an application registers through SearchManager.setListener, one method per
 * search type, each given the parameter passed to start, the result and a SearchStatus. The result
 * is null when prepare rejects the parameter (status isCancelled) or when the pool rejects the
 * run.
 */
package com.uu.engine.query;

import com.solvevel.android.search.beans.AreaRoadResult;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.solvevel.android.search.beans.NationwideRoadResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.search.poi.PoiExactlyRequire;
import com.uu.engine.bus.BusLineQuery;
import com.uu.engine.bus.LineRef;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.engine.search.CrossRoadQueryParams;
import com.uu.engine.search.NationwideRoadDetailParams;
import com.uu.engine.search.NationwideRoadParams;
import com.uu.engine.search.RoadQueryParams;

/**
 * 搜索结果监听器，定义搜索完成后的回调方法
 *
 */
public interface SearchCallback {

    /**
     * For an invalid PickupRequire this is called on the thread that called
     * SearchManager.searchPickup, before that call returns.
     */
    void searchPickup(PickupRequire param, PoiResult result, SearchStatus status);

    void searchPoiExactly(PoiExactlyRequire param, PoiResult result, SearchStatus status);

    void searchBusDetail(LineRef param, BusDetailResult result, SearchStatus status);

    void searchBusLine(BusLineQuery param, BusLineResult result, SearchStatus status);

    /**
     * After cancelPoi a run already going is not reported, but a search started after the cancel
     * is, once the cancelled run ends.
     */
    void searchPoi(PoiSearchParams param, PoiResult result, SearchStatus status);

    void searchAreaRoad(RoadQueryParams param, AreaRoadResult result, SearchStatus status);

    void searchCrossRoad(CrossRoadQueryParams param, CrossRoadResult result, SearchStatus status);

    void searchNationwideRoadDetail(NationwideRoadDetailParams param, NationwideRoadDetailResult result, SearchStatus status);

    void searchNationwideRoad(NationwideRoadParams param, NationwideRoadResult result, SearchStatus status);

}
