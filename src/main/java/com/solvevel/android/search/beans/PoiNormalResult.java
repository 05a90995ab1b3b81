package com.solvevel.android.search.beans;

import java.util.List;

/**
 * POI 搜索、周边搜索及 分类搜索 结果对象实体。
 * 
 */
public class PoiNormalResult extends PoiResult {
	/**
	 * Set apart from the list, so it may differ from poiInfoList's size.
	 */
	private int totalCount;
	private List<PoiInfo> poiInfoList;
	/**
	 * @param totalCount the totalCount to set
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	/**
	 * @return the totalCount
	 */
	public int getTotalCount() {
		return totalCount;
	}
	/**
	 * @param poiInfoList the poiInfoList to set
	 */
	public void setPoiInfo(List<PoiInfo> poiInfoList) {
		// The setter is named setPoiInfo while the getter is getPoiInfoList. Both act on
		// poiInfoList.
		this.poiInfoList = poiInfoList;
	}
	/**
	 * @return the poiInfoList
	 */
	public List<PoiInfo> getPoiInfoList() {
		// May be null until set.
		return poiInfoList;
	}

	
}
