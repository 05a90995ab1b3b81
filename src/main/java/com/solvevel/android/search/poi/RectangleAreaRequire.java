/*
 * Describes a POI search inside a rectangle. Keyword, rectangle and paging are public, and
 * requests use function code 10030010 with PoiNormalParser.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.util.GeoRect;

/**
 * 矩形区域POI搜索
 *	
 * 请求poi的参数
 *
 */
public class RectangleAreaRequire extends PoiSearchRequire {

	/**
	 * Nothing here sets scope or sort, so neither is sent, and the rectangle goes out only when
	 * both its corners are set.
	 */
	@Override
	public void setKeyword(String keyword) {
		super.setKeyword(keyword);
	}

	@Override
	public void setRect(GeoRect rect) {
		super.setRect(rect);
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
	public GeoRect getRect() {
		return super.getRect();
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
