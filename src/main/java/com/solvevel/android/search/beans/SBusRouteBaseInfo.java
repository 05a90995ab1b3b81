package com.solvevel.android.search.beans;

/**
 * 汽车站地毯式搜索公交路线的基本信息
 * 
 */
public class SBusRouteBaseInfo {
	/**
	 * 此公交路线的名称.ТС: 21/YП: 21{不包含价格信息}.YII: 快速121T
	 */
	String name;
	/**
	 * KTRAVEL_TOOL。公交路由的分类。
	 */
	int kind;
	/**
	 * 公交路由的排序标识
	 */
	int sort;
	/**
	 * 公交路由的运行方向
	 */
	int direct;
	/**
	 * 公交路由的长度
	 */
	int length;
	/**
	 * 公交路由所用时间，单位：秒
	 */
	int time;
	/**
	 * 此公交路由包含站总数
	 */
	int stationCount;
	/**
	 * 公交路由的发车间隔
	 */
	int interval;
	/**
	 * 公交路由的起始点价格
	 */
	int startPrice;
	/**
	 * 公交路由的完全价格
	 */
	int fullPrice;
	/**
	 * 公交路由的id
	 */
	int guid;
	/**
	 * 公交路由的开始时间
	 */
	String startTime;
	/**
	 * 公交路由的终止时间
	 */
	String endTime;
	/**
	 * 公交的卡标识。0：卡不能用于乘车 1；卡可用于乘车
	 */
	int cardFlag;

	/**
	 * 获取路由分类
	 * 
	 * @return 路由分类
	 */
	public int getKind() {
		// Per the field note, kind is a route category. The setter accepts any int.
		return kind;
	}

	/**
	 * 设置路由分类
	 * 
	 * @param kind
	 */
	public void setKind(int kind) {
		this.kind = kind;
	}

	/**
	 * 获取路由长度
	 * 
	 * @return 路由长度
	 */
	public int getLength() {
		// Units are not stated here, unlike time, which is in seconds.
		return length;
	}

	/**
	 * 设置路由长度
	 * 
	 * @param length
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * 获取路由站点总数
	 * 
	 * @return 站点总数
	 */
	public int getStationCount() {
		return stationCount;
	}

	/**
	 * 设置站点总数
	 * 
	 * @param stationCount
	 */
	public void setStationCount(int stationCount) {
		this.stationCount = stationCount;
	}

	/**
	 * 获取发车间隔
	 * 
	 * @return 发车间隔
	 */
	public int getInterval() {
		return interval;
	}

	/**
	 * 设置发车间隔
	 * 
	 * @param interval
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}

	/**
	 * 获取Id
	 * 
	 * @return Id
	 */
	public int getGuid() {
		// Held as an int despite the guid name.
		return guid;
	}

	/**
	 * 设置id
	 * 
	 * @param guid
	 */
	public void setGuid(int guid) {
		this.guid = guid;
	}

	/**
	 * 获取开始时间
	 * 
	 * @return 开始时间
	 */
	public String getStartTime() {
		// Kept as a string, and no time format is parsed or checked.
		return startTime;
	}

	/**
	 * 设置开始时间
	 * 
	 * @param startTime
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * 获取结束时间
	 * 
	 * @return 结束时间
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * 设置结束时间
	 * 
	 * @param endTime
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * 获取名字
	 * 
	 * @return 名字
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置名字
	 * 
	 * @param szName
	 */
	public void setName(String szName) {
		// The parameter is named szName but sets name.
		this.name = szName;
	}

	/**
	 * 设置卡标志
	 * 
	 * @param cardFlag
	 */
	public void setCardFlag(int cardFlag) {
		this.cardFlag = cardFlag;
	}

	/**
	 * 获取卡标志
	 * 
	 * @return cardFlag
	 */
	public int getCardFlag() {
		// Per the field note, 0 means the card cannot be used to ride and 1 means it can. Other
		// values are not rejected.
		return cardFlag;
	}

	/**
	 * 设置全价
	 * 
	 * @param fullPrice
	 */
	public void setFullPrice(int fullPrice) {
		this.fullPrice = fullPrice;
	}

	/**
	 * 获取全价
	 * 
	 * @return 全价
	 */
	public int getFullPrice() {
		// Stored separately from startPrice. Nothing here relates the two values.
		return fullPrice;
	}

	/**
	 * 获取排序标识
	 * 
	 * @return 排序标识
	 */
	public int getSort() {
		return sort;
	}

	/**
	 * 设置排序标识
	 * 
	 * @param sort
	 */
	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * 获取路由方向
	 * 
	 * @return 路由方向
	 */
	public int getDirect() {
		return direct;
	}

	/**
	 * 设置路由方向
	 * 
	 * @param direct
	 */
	public void setDirect(int direct) {
		this.direct = direct;
	}

	/**
	 * 获取路由耗时
	 * 
	 * @return 路由耗时
	 */
	public int getTime() {
		// In seconds.
		return time;
	}

	/**
	 * 设置路由耗时
	 * 
	 * @param time
	 */
	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * @return the startPrice
	 */
	public int getStartPrice() {
		// The price from the starting point, kept apart from fullPrice.
		return startPrice;
	}

	/**
	 * @param startPrice
	 *            the startPrice to set
	 */
	public void setStartPrice(int startPrice) {
		this.startPrice = startPrice;
	}

}
