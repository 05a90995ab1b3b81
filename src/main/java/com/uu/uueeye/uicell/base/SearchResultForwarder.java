/*
 * Receives every search callback and hands the request, result and status unchanged to the
 * matching onGet handler of UIActivity.gCurrentActivity. Results therefore go to the activity in
 * front when the callback fires, not to the activity stored at construction. Nothing is checked or
 * copied on the way. A null current activity at callback time ends in a NullPointerException, so
 * one must be set while searches are outstanding.
 */
package com.uu.uueeye.uicell.base;

import com.solvevel.android.search.beans.AreaRoadResult;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.solvevel.android.search.beans.NationwideRoadResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.search.poi.PoiExactlyRequire;
import com.uu.engine.query.SearchCallback;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.bus.BusLineQuery;
import com.uu.engine.bus.LineRef;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.engine.search.CrossRoadQueryParams;
import com.uu.engine.search.NationwideRoadDetailParams;
import com.uu.engine.search.NationwideRoadParams;
import com.uu.engine.search.RoadQueryParams;

final class SearchResultForwarder implements SearchCallback {

	final UIActivity activity;

	SearchResultForwarder(UIActivity uiActivity) {
		this.activity = uiActivity;
	}
	/**
	 * Pickup and exact POI lookups go to separate handlers, even though both return a PoiResult.
	 */
	@Override
	public final void searchPickup(PickupRequire pickupRequire, PoiResult poiResult,
			SearchStatus searchStatus) {
		UIActivity.gCurrentActivity.onGetPickupResult(pickupRequire,poiResult, searchStatus);
	}

	@Override
	public final void searchPoiExactly(PoiExactlyRequire searchRequire,
			PoiResult poiResult, SearchStatus searchStatus) {
		UIActivity.gCurrentActivity.onGetPoiExactlyResult(searchRequire, poiResult, searchStatus);
	}

	/**
	 * Bus detail results are keyed by a line reference, while bus line results carry the original
	 * query.
	 */
	@Override
	public final void searchBusDetail(LineRef lineRef,BusDetailResult busResult,
			SearchStatus searchStatus) {
		UIActivity.gCurrentActivity.onGetBusDetailResult(lineRef, busResult, searchStatus);
	}

	@Override
	public final void searchBusLine(BusLineQuery result, BusLineResult busResult,
			SearchStatus searchStatus) {
		UIActivity.gCurrentActivity.onGetBusLineResult(result,busResult,searchStatus);
	}

	/**
	 * Plain POI searches pass their own parameters, so the handler receives the query alongside
	 * the result.
	 */
	@Override
	public final void searchPoi(PoiSearchParams poiSearchParams, PoiResult poiResult,
			SearchStatus status) {
		UIActivity.gCurrentActivity.onGetPoiResult(poiSearchParams, poiResult, status);
	}

	/**
	 * Area road and cross road results use separate handlers, each with its own parameter type.
	 */
	@Override
	public final void searchAreaRoad(RoadQueryParams roadQueryParams,
			AreaRoadResult areaRoadResult, SearchStatus status) {
		UIActivity.gCurrentActivity.onGetAreaRoadResult(roadQueryParams, areaRoadResult, status);
	}

	@Override
	public final void searchCrossRoad(CrossRoadQueryParams crossRoadQueryParams,
			CrossRoadResult crossRoadResult, SearchStatus status) {
		UIActivity.gCurrentActivity.onGetCrossRoadResult(crossRoadQueryParams, crossRoadResult, status);
	}

	/**
	 * Nationwide road detail and nationwide road list results are likewise split between two
	 * handlers.
	 */
	@Override
	public final void searchNationwideRoadDetail(
			NationwideRoadDetailParams nationwideRoadDetailQuery,
			NationwideRoadDetailResult result, SearchStatus status) {
		UIActivity.gCurrentActivity.onGetNationwideRoadDetailResult(nationwideRoadDetailQuery, result, status);
		
	}

	@Override
	public final void searchNationwideRoad(NationwideRoadParams nationwideRoadQuery,
			NationwideRoadResult result, SearchStatus status) {
		UIActivity.gCurrentActivity.onGetNationwideRoadResult(nationwideRoadQuery,result, status);
		
	}

	
}
