/*
 * Holds one nationwide road hit with only its name and nrc string, both of which stay null until
 * set.
 */
package com.solvevel.android.search.beans;

/**
 * 全国道路信息
 * 
 */

public class NationwideRoadInfo {
	/**
	 * 道路名称
	 */
	private String roadName;
	/**
	 * 道路编号
	 */
	private String nrc;
	
	public String getRoadName() {
		return roadName;
	}
	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}
	public String getNRC() {
		return nrc;
	}
	public void setNRC(String nrc) {
		this.nrc = nrc;
	}
	
	

}
