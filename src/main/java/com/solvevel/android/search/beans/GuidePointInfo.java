/*
 * Carries the guidance data for one guide point on a route: the distance and time to the next
 * point, the road kind and names, the points, and optional voice, detail text, enlarged-view,
 * bitmap view, simple guide, relevance and warning data. A bit mask in mark records which optional
 * parts are present, and each flag-style isExist method tests one bit of it. Relevance and warning
 * presence are judged from their arrays instead. The flags and the stored objects are set
 * separately, and this class does not keep them in step.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 路径点诱导信息
 * 
 */
public class GuidePointInfo {

	private int roadLen;
	private int crossTime;
	private short roadKind;
	private int roadAttr;
	private GeoPoint[] points;
	/**
	 * Bit mask of the parts present: 0x0080 voice, 0x0040 route detail, 0x0020 enlarged view,
	 * 0x0010 simple guide, 0x0008 attribute guide, 0x0004 bitmap enlarged view. Other bits are not
	 * read here. For example, mark 0x00A0 sets voice and enlarged view, so isExistVoiceGuide and
	 * isExistBroadenMapGuide return true and the other flag checks return false.
	 */
	private short mark;
	private short guideCode;
	private VoiceGuideInfo[] voiceGuides;
	private String routeDetailText;
	private BroadenMapGuideInfo broadenMap;
	private BitmapBroadenMap bitmapBroadenMap;
	private SimpleGuideInfo[] simpleGuides;
	private String curRoadName;
	private String nextRoadName;
	private short[] relevancePoints;
	private WarnIconInfo[] warnInfos;

	/***
	 * 获取该诱导点的坐标点到下一个诱导点的坐标点之间距离。单位：米
	 * 
	 * @return
	 */
	public int getRoadLen() {
		return roadLen;
	}

	public void setRoadLen(int roadLen) {
		this.roadLen = roadLen;
	}

	/***
	 * 获取经过该诱导点到下一个诱导点的坐标点之间路段通过时间。单位：秒
	 * 
	 * @return
	 */
	public int getCrossTime() {
		return crossTime;
	}

	public void setCrossTime(int crossTime) {
		this.crossTime = crossTime;
	}

	/***
	 * 获取道路等级
	 * 
	 * @return
	 */
	public short getRoadKind() {
		return roadKind;
	}

	public void setRoadKind(short roadKind) {
		this.roadKind = roadKind;
	}

	/***
	 * 获取路名属性
	 * 
	 * @return
	 */
	public int getRoadAttr() {
		return roadAttr;
	}

	public void setRoadAttr(int roadAttr) {
		this.roadAttr = roadAttr;
	}

	/***
	 * 获取诱导点的坐标信息。包括当前诱导点，开始点和结束点。
	 * 
	 * @return
	 */
	public GeoPoint[] getPoints() {
		return points;
	}

	public void setPoints(GeoPoint[] points) {
		this.points = points;
	}

	/***
	 * 获取诱导点标志
	 * 
	 * @return
	 */
	public short getMark() {
		return mark;
	}

	public void setMark(short mark) {
		this.mark = mark;
	}

	/***
	 * 获取经过诱导点后，预备执行的动作编号
	 * 
	 * @return
	 */
	public short getGuideCode() {
		return guideCode;
	}

	public void setGuideCode(short guideCode) {
		this.guideCode = guideCode;
	}

	/***
	 * 判断数据中是否有语音诱导
	 * 
	 * @return
	 */
	public boolean isExistVoiceGuide() {
		// mark is a short and is widened to int before the AND. This sign extension changes only
		// the upper bits, so the low bits tested by all of these checks are unaffected.
		return (mark & 0x0080) != 0;
	}

	/***
	 * 判断数据中是否有路线详细诱导
	 * 
	 * @return
	 */
	public boolean isExistRouteDetailGuide() {
		return (mark & 0x0040) != 0;
	}

	/**
	 * 判断数据中有无放大图信息
	 * 
	 * @return
	 */
	public boolean isExistBroadenMapGuide() {
		return (mark & 0x0020) != 0;
	}

	/***
	 * 判断数据中有无简单诱导
	 * 
	 * @return
	 */
	public boolean isExistSimpleGuide() {
		return (mark & 0x0010) != 0;
	}

	/**
	 * 判断数据中是否有属性诱导信息
	 * 
	 * @return
	 */
	public boolean isExistAttrGuide() {
		return (mark & 0x0008) != 0;
	}

	/**
	 * 判断数据中有无位图放大图信息
	 * 
	 * @return
	 */
	public boolean isExistBitmapBroaderMap() {
		// Tests bit 0x0004; the matching data is read through getBitmapBroadenMap near the end of
		// the class.
		return (mark & 0x0004) != 0;
	}

	/***
	 * 获取语音诱导信息
	 * 
	 * @return
	 */
	public VoiceGuideInfo[] getVoiceGuides() {
		return voiceGuides;
	}

	/**
	 * Storing an array here does not change mark, so isExistVoiceGuide still reports only the flag
	 * bit, whether this field holds an array or null.
	 */
	public void setVoiceGuides(VoiceGuideInfo[] voiceGuides) {
		this.voiceGuides = voiceGuides;
	}

	/***
	 * 获取路线详细诱导信息
	 * 
	 * @return
	 */
	public String getRouteDetailText() {
		return routeDetailText;
	}

	public void setRouteDetailText(String routeDetailText) {
		this.routeDetailText = routeDetailText;
	}

	/***
	 * 获取放大图信息
	 * 
	 * @return
	 */
	public BroadenMapGuideInfo getBroadenMap() {
		return broadenMap;
	}

	public void setBroadenMap(BroadenMapGuideInfo broadenMap) {
		this.broadenMap = broadenMap;
	}

	/***
	 * 获取简单诱导信息
	 * 
	 * @return
	 */
	public SimpleGuideInfo[] getSimpleGuides() {
		return simpleGuides;
	}

	public void setSimpleGuides(SimpleGuideInfo[] simpleGuides) {
		this.simpleGuides = simpleGuides;
	}

	/***
	 * 获取当前路名
	 * 
	 * @return
	 */
	public String getCurRoadName() {
		return curRoadName;
	}

	public void setCurRoadName(String curRoadName) {
		this.curRoadName = curRoadName;
	}

	/***
	 * 获取下个路名
	 * 
	 * @return
	 */
	public String getNextRoadName() {
		return nextRoadName;
	}

	public void setNextRoadName(String nextRoadName) {
		this.nextRoadName = nextRoadName;
	}

	/***
	 * 获取路线诱导点与路线点的相关联关系。
	 * 
	 * @return
	 */
	public short[] getRelevancePoints() {
		return relevancePoints;
	}

	public void setRelevancePoints(short[] relevancePoints) {
		this.relevancePoints = relevancePoints;
	}

	/***
	 * 判断是否有路线诱导点与路线点的相关联关系
	 * 
	 * @return
	 */
	public boolean isExistRelevancePoints() {
		// Judged from the array, not from mark. It is true only when relevancePoints is non-null
		// and has at least one element, so an empty array counts as absent.
		return (relevancePoints != null && relevancePoints.length != 0);
	}

	/**
	 * 获取预警信息
	 * @return
	 */
	public WarnIconInfo[] getWarnInfos() {
		return warnInfos;
	}

	public void setWarnInfos(WarnIconInfo[] warnInfos) {
		this.warnInfos = warnInfos;
	}

	/**
	 * 判断是否有预警信息
	 * @return
	 */
	public boolean isExistWarnIcon() {
		// Follows the same rule as isExistRelevancePoints: a null or zero-length warnInfos gives
		// false.
		return (warnInfos != null && warnInfos.length != 0);
	}

	public BitmapBroadenMap getBitmapBroadenMap() {
		return bitmapBroadenMap;
	}

	public void setBitmapBroadenMap(BitmapBroadenMap bitmapBroadenMap) {
		this.bitmapBroadenMap = bitmapBroadenMap;
	}

}
