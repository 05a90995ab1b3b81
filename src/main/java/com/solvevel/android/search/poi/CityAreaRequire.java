/*
 * Describes a POI search within a city or region. The constructor sets the scope from
 * configuration. The public overrides only widen the base accessors, so position, keyword, region
 * and paging can be set from outside the package. Requests go to function code 10030010 and
 * replies are parsed by PoiNormalParser.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.util.GeoPoint;

/**
 * 城市内赛选POI信息的参数实体
 *
 */
public class CityAreaRequire extends PoiSearchRequire {
	
	public CityAreaRequire(){
		// Scope is a sum of flags: group-buy adds 1 and hotel adds 2. Both enabled gives 3, and
		// neither gives 0, which getScopeUri leaves out.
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
	public void setRegion(String region) {
		super.setRegion(region);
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
	public String getRegion() {
		return super.getRegion();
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
