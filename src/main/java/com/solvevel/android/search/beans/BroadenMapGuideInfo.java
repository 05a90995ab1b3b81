/*
 * Describes the enlarged view for one guide point: its type, the distances that show and clear it,
 * its centre and display rectangle, the link lines and a BroadenMapRoundAbout. isRA compares the
 * type with the roundabout value from the type list, which tells callers when the roundabout data
 * applies. All other members only store and return values.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

/**
 * 放大图诱导信息
 * 
 */
public class BroadenMapGuideInfo {

	private short type;
	private int guideDist;
	private int eraseDist;
	private GeoPoint centerPoint;
	private GeoRect rect;
	private BroadenMapLink[] linkList;
	private BroadenMapRoundAbout ra;

	/**
	 * 获取放大图类型，0x00：道路路口 0x01：IC 0x02：环岛
	 * 
	 * @return
	 */
	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	/**
	 * True only when type equals 0x2, the roundabout value. A road crossing (0x0), an IC (0x1) and
	 * any other value give false.
	 */
	public boolean isRA() {
		return type == 0x2;
	}

	/***
	 * 获取提前预警距离，当车辆距离当前诱导点的距离小于等于该距离时启动放大图显示。 单位：米
	 * 
	 * @return
	 */
	public int getGuideDist() {
		return guideDist;
	}

	public void setGuideDist(int guideDist) {
		this.guideDist = guideDist;
	}

	/***
	 * 获取车辆离开诱导点距离超过该值时，清除放大图。 单位：米
	 * 
	 * @return
	 */
	public int getEraseDist() {
		return eraseDist;
	}

	public void setEraseDist(int eraseDist) {
		this.eraseDist = eraseDist;
	}

	/***
	 * 获取地图中心坐标
	 * 
	 * @return
	 */
	public GeoPoint getCenterPoint() {
		return centerPoint;
	}

	public void setCenterPoint(GeoPoint centerPoint) {
		this.centerPoint = centerPoint;
	}

	/***
	 * 获取矩形显示范围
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
	 * 获取link线信息列表
	 * 
	 * @return
	 */
	public BroadenMapLink[] getLinkList() {
		return linkList;
	}

	public void setLinkList(BroadenMapLink[] linkList) {
		this.linkList = linkList;
	}

	/***
	 * 获取环岛信息
	 * 
	 * @return
	 */
	public BroadenMapRoundAbout getRa() {
		return ra;
	}

	public void setRa(BroadenMapRoundAbout ra) {
		this.ra = ra;
	}
}
