/*
 * Describes one walking route as three lists: step details, the point sequence and per-link info.
 * Each getter creates an empty ArrayList when its field is null and keeps it, so callers can
 * append to the returned list straight away.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class SWalkRoute {
	private List<SWalkRouteDetailInfo> detailInfoList;
	private List<GeoPoint> posList;
	private List<SWalkLinkInfo> walkLinkInfos;

	public List<SWalkRouteDetailInfo> getDetailInfoList() {
		if (detailInfoList == null) {
			detailInfoList = new ArrayList<SWalkRouteDetailInfo>();
		}
		return detailInfoList;
	}
	/**
	 * Stores the given list as it is, even null; the next getter call then replaces a null with a
	 * fresh empty list.
	 */
	public void setDetailInfoList(List<SWalkRouteDetailInfo> detailInfoList) {
		this.detailInfoList = detailInfoList;
	}
	public List<GeoPoint> getPosList() {
		if (posList == null) {
			posList = new ArrayList<GeoPoint>();
		}
		return posList;
	}
	public void setPosList(List<GeoPoint> posList) {
		this.posList = posList;
	}
	public List<SWalkLinkInfo> getWalkLinkInfos() {
		if (walkLinkInfos == null) {
			walkLinkInfos = new ArrayList<SWalkLinkInfo>();
		}
		return walkLinkInfos;
	}
	public void setWalkLinkInfos(List<SWalkLinkInfo> walkLinkInfos) {
		this.walkLinkInfos = walkLinkInfos;
	}
}
