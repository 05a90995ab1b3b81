/*
 * Asks for the first POI in distance order around a position. The constructor fixes a 2000 radius,
 * the distance sort and a one-item first page, then adds the configured scope. Callers set only
 * the position and keyword.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.util.GeoPoint;

/**
 * 提车点搜索
 * 
 */
public class PickupRequire extends PoiSearchRequire {

	public PickupRequire() {
		int defaultRadius = 2000;//默认2000的搜索半径
		setRadius(defaultRadius);
		setSortFilter(SortFilter.DISTANCE);

		// Both values are needed, because getPageUri sends page_num=1&page_size=1 only when each
		// is above zero.
		setPageIndex(1);//取第一页
		setCountPerPage(1);//取第一个
		
		int scope = 0;
		if(HAS_GROUPBUY_INFO){
			scope += 1;//团购信息
		}
		if(HAS_HOTEL_INFO){
			scope += 2;//酒店信息
		}
		setScope(scope);
	}

	@Override
	public void setPosition(GeoPoint position) {
		super.setPosition(position);
	}

	@Override
	public GeoPoint getPosition() {
		return super.getPosition();
	}

	@Override
	public void setKeyword(String keyword) {
		super.setKeyword(keyword);
	}

	@Override
	public String getKeyword() {
		return super.getKeyword();
	}

	@Override
	protected PoiResultParser getResultParser() {
		return new PoiNormalParser();
	}

	@Override
	protected String getFunctionUri() {
		return "10030010";
	}
}
