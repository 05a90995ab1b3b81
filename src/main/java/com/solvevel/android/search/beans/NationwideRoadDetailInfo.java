/*
 * Holds one nationwide road's details: its name, an nrc string and a list of
 * NationwideRoadAreaInfo trees for the areas it covers. It is the item type of
 * NationwideRoadDetailResult and only stores values.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 全国道路详情信息
 * 
 */
public class NationwideRoadDetailInfo {
	/**
	 * 道路
	 */
	private String roadName;
	/**
	 * 道路子信息
	 */
	private List<NationwideRoadAreaInfo> roadDetailInfos;
	/**
	 * 依据roadName以及省编码获取的唯一标识符
	 */
	private String nrc;

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public List<NationwideRoadAreaInfo> getRoadDetailInfos() {
		return roadDetailInfos;
	}

	public void setRoadDetailInfos(
			List<NationwideRoadAreaInfo> roadDetailInfos) {
		this.roadDetailInfos = roadDetailInfos;
	}
	
	public String getNRC() {
		return nrc;
	}
	public void setNRC(String nrc) {
		this.nrc = nrc;
	}

}
