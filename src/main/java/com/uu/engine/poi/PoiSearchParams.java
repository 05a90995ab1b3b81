package com.uu.engine.poi;

import com.solvevel.android.util.GeoPoint;

public final class PoiSearchParams {
	private String keyword;
	private String region;
	private GeoPoint position;
	private int radius;
	private int pageIndex;
	private int countPerPage;
	private int type;

	public PoiSearchParams() {}
	
	/**
	 * The argument is ignored. This constructor only selects type 5, NEAR_ASSOCIATION.
	 */
	public PoiSearchParams(byte isAround) {
		this.type = 5;
	}

	/**
	 * 获取检索中心点位置
	 * 
	 * @return 检索中心位置
	 */
	public final GeoPoint getPosition() {
		// Creates (0,0) on first use so callers never get null. PoiSearchListener measures
		// distances from this point.
		if(position == null) {
			position = new GeoPoint(0,0);
		}
		return position;
	}

	public final void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 设置检索中心位置
	 * 
	 * @param position
	 *            中心点
	 */
	public final void setPosition(GeoPoint position) {
		this.position = position;
	}

	/**
	 * 设置领区
	 * 
	 * @param region
	 *            领区
	 */
	public final void setRegion(String region) {
		this.region = region;
	}

	/**
	 * 获取领区
	 * 
	 * @return 领区
	 */
	public final String getRegion() {
		return this.region;
	}

	/**
	 * 设置分页索引
	 * 
	 * @param pageIndex
	 *            页索引
	 */
	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * 设置关键字
	 * 
	 * @param keyword
	 *            关键字
	 */
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * 获取关键字
	 * 
	 * @return 关键字
	 */
	public final String getKeyword() {
		return this.keyword;
	}

	/**
	 * 设置每页显示个数
	 * 
	 * @param countPerPage
	 *            每页显示个数
	 */
	final void setCountPerPage(int countPerPage) {
		this.countPerPage = countPerPage;
	}

	public final int getType() {
		return this.type;
	}

	/**
	 * 获取分页索引
	 * 
	 * @return 分页索引
	 */
	public final int getPageIndex() {
		return pageIndex;
	}

	/**
	 * 获取每页显示数
	 * 
	 * @return 每页显示数
	 */
	public final int getCountPerPage() {
		return countPerPage;
	}

	final int getRadius() {
		return this.radius;
	}

	/**
	 * PoiSearchTask.commit applies this only to nearby types. Otherwise the radius stays 0.
	 */
	final void useDefaultRadius() {
		this.radius = 20000;
	}
}
