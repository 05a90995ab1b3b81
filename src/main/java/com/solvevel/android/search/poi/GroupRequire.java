/*
 * Grouped POI search in which only the keyword is public; requests use function code 10030011 and
 * PoiSuggestParse turns replies into per-group counts.
 */
package com.solvevel.android.search.poi;

/**
 * 利用分组搜索的POI搜索
 * 
 */
public class GroupRequire extends PoiSearchRequire {

	@Override
	public void setKeyword(String keyword) {
		super.setKeyword(keyword);
	}

	@Override
	public String getKeyword() {
		return super.getKeyword();
	}

	@Override
	protected String getFunctionUri() {
		return "10030011";
	}

	@Override
	public PoiResultParser getResultParser() {
		return new PoiSuggestParse();
	}
}
