package com.solvevel.android.search.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * @exclude 公交乘车路段信息。
 * 
 */
public class SBusLinkInfo {
	/**
	 * 提供线路名称信息，如：快速２５（流水号：8c20KtSk03），若节点没有查询，则为空值。
	 */
	private String busName;
	/**
	 * 节点的唯一值
	 */
	private String uniqueID;

	/**
	 * 搭乘路线信息所返回的数据。累计里程 单位：米
	 */
	private int len;
	/**
	 * 搭乘路线信息所返回的数据.累积时间，单位：秒
	 */
	private int costTime;

	/**
	 * 获取累计里程
	 * 
	 * @return len 累计里程
	 */
	public int getLen() {
		// A cumulative distance in meters, not the length of this link alone.
		return len;
	}

	/**
	 * 设置累计里程
	 * 
	 * @param len
	 *            累计里程
	 */
	public void setLen(int len) {
		this.len = len;
	}

	/**
	 * 获取累积时间，单位：秒
	 * 
	 * @return 累积时间，单位：秒
	 */
	public int getCostTime() {
		// A cumulative time in seconds.
		return costTime;
	}

	/**
	 * 设置累积时间，单位：秒
	 * 
	 * @param costTime
	 */
	public void setCostTime(int costTime) {
		this.costTime = costTime;
	}

	/**
	 * @param busName
	 *            the busName to set
	 */
	public void setBusName(String busName) {
		this.busName = busName;
	}

	/**
	 * @return the busName
	 */
	public String getBusName() {
		// A null name is replaced by an empty string and stored, so this getter never returns
		// null.
		if (busName == null) {
			busName = new String();
		}
		return busName;
	}

	/**
	 * @param uniqueID
	 *            the uniqueID to set
	 */
	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	/**
	 * @return the uniqueID
	 */
	public String getUniqueID() {
		// Same rule as getBusName: a null value becomes a stored empty string.
		if (uniqueID == null) {
			uniqueID = new String();
		}
		return uniqueID;
	}

	/**
	 * 搭车所经过的车站信息。 模拟整条路线的可视化，乘车路线的请求时有效的。
	 */
	private List<SBusStation> busStationList;

	/**
	 * 获取搭车所经过的车站信息列表。
	 * 
	 * @return busStationList 搭车车站信息列表
	 */
	public List<SBusStation> getBusStationList() {
		// Creates and keeps an empty list when unset, so items a caller adds to the returned list
		// persist.
		if (busStationList == null) {
			busStationList = new ArrayList<SBusStation>();
		}
		return busStationList;
	}

	/**
	 * 设置搭车车站信息列表
	 * 
	 * @param busStationList
	 *            设置搭车车站信息列表
	 */
	public void setBusStationList(List<SBusStation> busStationList) {
		// Passing null is allowed, and the next get replaces it with a fresh empty list.
		this.busStationList = busStationList;
	}

}
