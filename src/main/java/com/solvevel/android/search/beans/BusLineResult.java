package com.solvevel.android.search.beans;

/**
 * 公交线路查询结果
 */
public class BusLineResult {

	private SSelectedBusResult selectedRouteResult;

	public SSelectedBusResult getSelectedRouteResult() {
		return selectedRouteResult;
	}

	public void setSelectedRouteResult(SSelectedBusResult selectedRouteResult) {
		this.selectedRouteResult = selectedRouteResult;
	}
}
