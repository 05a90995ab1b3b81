/*
 * Carries a road query result: a total count and a list of SRoadInfo entries. The count is set on
 * its own and is not taken from the list's size.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 省区间道路查询返回信息
 * 
 */
public class AreaRoadResult {
	/**
	 * 返回的总条数
	 */
	private int totalCnt;
	/**
	 * 道路信息
	 */
	private List<SRoadInfo> roadInfos;

	public int getTotalCnt() {
		return totalCnt;
	}

	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}

	public List<SRoadInfo> getRoadInfos() {
		return roadInfos;
	}

	public void setRoadInfos(List<SRoadInfo> roadInfos) {
		this.roadInfos = roadInfos;
	}

}
