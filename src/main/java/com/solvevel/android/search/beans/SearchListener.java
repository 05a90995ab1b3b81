/*
 * Gives an empty body for each callback of Search.ISearchListener, covering POI, address, transit,
 * walking, driving, bus and road results. A caller can subclass it and override only the callbacks
 * it needs. Any callback left alone drops its result without notice.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.poi.PoiSearchRequire;

import java.io.InputStream;

public class SearchListener implements Search.ISearchListener {

	@Override
	public void onGetPoiResult(PoiSearchRequire require, PoiResult result, int flag) {
		
	}

	@Override
	public void onGetAddrResult(AddrInfo info, int flag) {
		
	}

	/**
	 * The transit and walking stream callbacks receive a raw InputStream, and these bodies neither
	 * read nor close it. Any reading of the stream has to happen in an override.
	 */
	@Override
	public void onGetTransitRouteResult(InputStream is, int flag) {
		
	}

	@Override
	public void onGetWalkingRouteResult(InputStream is, int flag) {
		
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRoutePlan plan, boolean success,
			int flag) {
		
	}

	@Override
	public void onGetBusRouteResult(SBusRouteResult result, int flag) {
		
	}

	@Override
	public void onGetWalkRouteResult(SWalkRouteResult result, int flag) {

	}

	@Override
	public void onGetBusLineResult(BusLineReqInfo req, BusLineResult res, int flag) {

	}

	@Override
	public void onGetBusDetailResult(BusDetailReqInfo req, BusDetailResult res, int flag) {

	}

	@Override
	public void onGetRoadResult(RoadReq req, AreaRoadResult res, int flag) {
		
	}

	@Override
	public void onGetCrossRoadResult(CrossRoadReq req, CrossRoadResult res,
			int flag) {
		
	}

	@Override
	public void onGetNationwideRoadResult(NationwideRoadReqInfo req,
			NationwideRoadResult res, int flag) {
		
	}

	@Override
	public void onGetNationwideRoadDetailResult(
			NationwideRoadDetailReqInfo req,
			NationwideRoadDetailResult res, int flag) {
		
	}

}
