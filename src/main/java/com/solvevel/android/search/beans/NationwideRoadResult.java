/*
 * Holds one result page of a nationwide road search: a total match count and a list of simplified
 * road entries, both set and read as plain values.
 */
package com.solvevel.android.search.beans;

import java.util.List;

public class NationwideRoadResult {
	/**
	 * 总的数据条数
	 */
	private int allCount;
	/**
	 * 简化的数据信息
	 */
	private List<NationwideRoadInfo> simpleInfos;

	/**
	 * 设置所有符合条件的数据条数
	 * 
	 */
	public void setAllCount(int count) {
		this.allCount = count;
	}

	/**
	 * 获取所有符合条件的数据条数
	 * 
	 */
	public int getAllCount() {
		return allCount;
	}

	/**
	 * 设置信息列表
	 * 
	 */
	public void setSimpleInfos(List<NationwideRoadInfo> infos) {
		// The list reference is stored as passed, so later changes made through the caller's list
		// show through getSimpleInfos.
		this.simpleInfos = infos;
	}

	/**
	 * 获取信息列表
	 * 
	 * @return 信息列表
	 */
	public List<NationwideRoadInfo> getSimpleInfos() {
		return simpleInfos;
	}
}
