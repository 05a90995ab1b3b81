package com.solvevel.android.search.beans;

/**
 * 公交线路详情查询结果
 */
public class BusDetailResult {

	private SBusDetailResult busDetailResult;

	public SBusDetailResult getBusDetailResult() {
		return busDetailResult;
	}

	public void setBusDetailResult(SBusDetailResult busDetailResult) {
		this.busDetailResult = busDetailResult;
	}
}
