/*
 * Describes a POI search within a radius of a position. The constructor only sets the scope from
 * configuration. Keyword, radius, position and paging become public through overrides, and
 * requests use function code 10030010 with PoiNormalParser.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.util.GeoPoint;

/**
 * 带区域(半径)赛选POI信息的参数实体
 * 
 */
public class RadiusAreaRequire extends PoiSearchRequire {

	public RadiusAreaRequire() {
		// No default radius is set, so radius stays 0 and is left out of the URI until a caller
		// sets a positive one; scope is 1 for group-buy plus 2 for hotel.
		int scope = 0;
		if(HAS_GROUPBUY_INFO){
			scope += 1;
		}
		if(HAS_HOTEL_INFO){
			scope += 2;
		}
		setScope(scope);
	}

	@Override
	public void setKeyword(String keyword) {
		super.setKeyword(keyword);
	}

	@Override
	public void setRadius(int radius) {
		super.setRadius(radius);
	}

	@Override
	public void setPosition(GeoPoint position) {
		super.setPosition(position);
	}

	@Override
	public void setPageIndex(int pageIndex) {
		super.setPageIndex(pageIndex);
	}

	@Override
	public void setCountPerPage(int countPerPage) {
		super.setCountPerPage(countPerPage);
	}

	@Override
	public String getKeyword() {
		return super.getKeyword();
	}

	@Override
	public int getRadius() {
		return super.getRadius();
	}

	@Override
	public GeoPoint getPosition() {
		return super.getPosition();
	}

	@Override
	public int getPageIndex() {
		return super.getPageIndex();
	}

	@Override
	public int getCountPerPage() {
		return super.getCountPerPage();
	}

	@Override
	protected String getFunctionUri() {
		return "10030010";
	}

	@Override
	public PoiResultParser getResultParser() {
		return new PoiNormalParser();
	}
}
