/*
 * Holds the summary of a driving route: the start and end names, the spoken texts for setting off
 * and arriving, the distance to the end, the total length in metres and time in seconds, a display
 * rectangle and the point lists for each scale. It is the allRouteInfo part of a DrivingRoutePlan.
 * It only stores values; no text or number is built or checked here.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoRect;

/**
 * 车辆驾驶线路的总线路信息
 * 
 */
public class DrivingRouteAllRouteInfo {
	private String startPointName;
	private String destPointName;
	/**
	 * Stored as given. None of the format described on the getter is assembled in this class.
	 */
	private String startGuideSound;
	private String arriveDestSound;
	private int arriveDist;
	private int routeLen;
	private int routeTime;
	private GeoRect rect;
	/**
	 * Holds one DrivingRouteHighScalePos per entry. Per the getter's doc, a higher index means a
	 * lower level, so index 0 holds the highest-level entry.
	 */
	private DrivingRouteHighScalePos[] highScalePosList;

	/***
	 * 获取起点名称
	 * 
	 * @return
	 */
	public String getStartPointName() {
		return startPointName;
	}

	public void setStartPointName(String startPointName) {
		this.startPointName = startPointName;
	}

	/***
	 * 获取终点名称
	 * 
	 * @return
	 */
	public String getDestPointName() {
		return destPointName;
	}

	public void setDestPointName(String destPointName) {
		this.destPointName = destPointName;
	}

	/***
	 * 获取起点的导航语音。
	 * 格式为：以时分格式描述的当前时间+“出发，开始导航！前方”+起始诱导语音+“,请减速慢行”。
	 * 
	 * @return
	 */
	public String getStartGuideSound() {
		return startGuideSound;
	}

	public void setStartGuideSound(String startGuideSound) {
		this.startGuideSound = startGuideSound;
	}

	/***
	 * 获取终点的导航语音。格式为：目的地语音+“已到达，导航结束！”。
	 * 
	 * @return
	 */
	public String getArriveDestSound() {
		return arriveDestSound;
	}

	public void setArriveDestSound(String arriveDestSound) {
		this.arriveDestSound = arriveDestSound;
	}

	/***
	 * 获取到终点的距离。
	 * 
	 * @return
	 */
	public int getArriveDist() {
		return arriveDist;
	}

	public void setArriveDist(int arriveDist) {
		this.arriveDist = arriveDist;
	}

	/***
	 * 获取总长度。单位：米
	 * 
	 * @return
	 */
	public int getRouteLen() {
		return routeLen;
	}

	public void setRouteLen(int routeLen) {
		this.routeLen = routeLen;
	}

	/***
	 * 获取总时间。单位：秒
	 * 
	 * @return
	 */
	public int getRouteTime() {
		return routeTime;
	}

	public void setRouteTime(int routeTime) {
		this.routeTime = routeTime;
	}

	/***
	 * 获取显示范围
	 * 
	 * @return
	 */
	public GeoRect getRect() {
		return rect;
	}

	public void setRect(GeoRect rect) {
		this.rect = rect;
	}

	/***
	 * 获取高级别路线点列表。下标值越大，级别越低
	 * 
	 * @return
	 */
	public DrivingRouteHighScalePos[] getHighScalePosList() {
		return highScalePosList;
	}

	/**
	 * Stores the given array reference itself, so any later change a caller makes to that array
	 * also shows through getHighScalePosList.
	 */
	public void setHighScalePosList(
			DrivingRouteHighScalePos[] highScalePosList) {
		this.highScalePosList = highScalePosList;
	}
}
