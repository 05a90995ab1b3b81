/*
 * Wraps the list of SCrossRoadInfo entries returned by a crossing query. The list stays null until
 * setCrossRoadInfos is called.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 路口查询返回信息
 * 
 */
public class CrossRoadResult {
	private List<SCrossRoadInfo> crossRoadInfos;

	public void setCrossRoadInfos(List<SCrossRoadInfo> crossRoadInfos) {
		this.crossRoadInfos = crossRoadInfos;
	}

	public List<SCrossRoadInfo> getCrossRoadInfos() {
		return crossRoadInfos;
	}

}
