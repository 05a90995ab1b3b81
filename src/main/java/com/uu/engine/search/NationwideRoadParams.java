/*
 * Inputs of a nationwide road search. The type fixed at construction lets
 * NationwideRoadTask.commit pick the page count, and only code in this package can set that count.
 */
package com.uu.engine.search;

public final class NationwideRoadParams {

	private int type;

	private String keyword;

	private int pageStart;

	private int pageCount;
	
	public NationwideRoadParams(int t) {
		super();
		type = t;
	}
	
	public final int getType() {
		return type;
	}
	
	public final void setKeyword(String key) {
		keyword = key;
	}
	
	public final void setPageStart(int s) {
		pageStart = s;
	}
	
	public final String getKeyword() {
		return keyword;
	}
	
	final void setPageCount(int c) {
		pageCount = c;
	}
	
	public final int getPageStart() {
		return pageStart;
	}
	
	public final int getPageCount() {
		return pageCount;
	}
}
