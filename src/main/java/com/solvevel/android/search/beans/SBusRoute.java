/*
 * Describes one transit plan as several lists: ride and walk steps, validated points, ride
 * segments, walk segments and segment order entries. Each list getter creates and stores an empty
 * ArrayList when its field is null, so callers can add to the returned list directly and the
 * additions stay in this object. getBusStations reads the ride segment list to return the stations
 * of one segment by index.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共交通规划结果。 用一个乘车，步行的列表，来表示一个完整的乘车方案
 *
 */
public class SBusRoute {
	/**
	 * 乘车，步行列表信息列表。
	 */
	private List<SBusRouteDetailInfo> detailInfoList;

	/**
	 * 获取乘车方案列表信息列表。
	 * 
	 * @return 乘车方案列表信息列表
	 */
	public List<SBusRouteDetailInfo> getDetailInfoList() {
		// Because of this lazy creation, a setter given null is undone by the next get, which
		// installs a fresh empty list.
		if (detailInfoList == null) {
			detailInfoList = new ArrayList<SBusRouteDetailInfo>();
		}
		return detailInfoList;
	}

	/**
	 * 设置乘车方案列表信息列表
	 * 
	 * @param detailInfoList
	 *            乘车方案列表信息列表
	 */
	public void setDetailInfoList(List<SBusRouteDetailInfo> detailInfoList) {
		this.detailInfoList = detailInfoList;
	}

	/**
	 * 验证过的点信息，包含起点，坐标点，与目的点等坐标。
	 */
	private List<GeoPoint> posList;

	/**
	 * 获取验证过的点坐标列表
	 * 
	 * @return 验证过的点坐标列表
	 */
	public List<GeoPoint> getPosList() {
		if (posList == null) {
			posList = new ArrayList<GeoPoint>();
		}
		return posList;
	}

	/**
	 * 设置验证过的点坐标列表
	 * 
	 * @param posList
	 *            验证过的点坐标列表
	 */
	public void setPosList(List<GeoPoint> posList) {
		this.posList = posList;
	}

	/**
	 * 获取指定乘车路段所经过的车站，下标越界时返回 null
	 */
	public List<SBusStation> getBusStations(int nBusID) {
		List<SBusStation> list = null;
		// The do/while(false) runs exactly once and only wraps the check; list stays null for a
		// null segment list or an index outside 0..size-1, e.g. index 3 on a three-entry list.
		do {
			// Reads the field rather than getBusLinkInfos, so a null field yields null without
			// creating an empty list.
			if ((busLinkInfos != null) && (nBusID >= 0) && (nBusID < busLinkInfos.size())) {
				SBusLinkInfo busInfo = busLinkInfos.get(nBusID);
				// The segment's own getter creates an empty station list if it had none, so for a
				// valid index the result is never null.
				list = busInfo.getBusStationList();
			}
		} while (false);
		return list;
	}

	private List<SBusLinkInfo> busLinkInfos;

	/**
	 * @return the busLinkInfos
	 */
	public List<SBusLinkInfo> getBusLinkInfos() {
		if (busLinkInfos == null) {
			busLinkInfos = new ArrayList<SBusLinkInfo>();
		}
		return busLinkInfos;
	}

	/**
	 * @param busLinkInfos
	 *            the busLinkInfos to set
	 */
	public void setBusLinkInfos(List<SBusLinkInfo> busLinkInfos) {
		this.busLinkInfos = busLinkInfos;
	}

	/**
	 * at struSBusWalkList: 周边的节点信息。 公共交通规划上一段的路线中包含起点，与目的地点，路线中任意两点之间的步行路线。
	 * 
	 *  @exclude 
	 */
	private List<SWalkLinkInfo> walkLinkInfos;

	public List<SWalkLinkInfo> getWalkLinkInfos() {
		if (walkLinkInfos == null) {
			walkLinkInfos = new ArrayList<SWalkLinkInfo>();
		}

		return walkLinkInfos;
	}

	/**
	 *            struSBusWalkList: 周边周边的节点信息信息表。
	 */
	public void setWalkLinkInfos(List<SWalkLinkInfo> walkLinkInfos) {
		this.walkLinkInfos = walkLinkInfos;
	}

	/**
	 * at struBusRouteLinkOrderList: 路径线路在节点数组中的顺序
	 * 
	 */
	private List<SBusRouteLinkOrderInfo> orderInfos;

	public List<SBusRouteLinkOrderInfo> getOrderInfos() {
		if (orderInfos == null) {
			orderInfos = new ArrayList<SBusRouteLinkOrderInfo>();
		}
		return orderInfos;
	}

	/**
	 *            struBusRouteLinkOrderList路径线路在节点数组中的顺序的数据列表
	 */
	public void setOrderInfos(List<SBusRouteLinkOrderInfo> orderInfos) {
		this.orderInfos = orderInfos;
	}

}
