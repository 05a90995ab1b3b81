/*
 * Inputs of an area road search by admin code and name. The type given at construction makes
 * RoadSearchTask.commit choose the page count, which only code in this package can set.
 */
package com.uu.engine.search;

public final class RoadQueryParams {

	private int type;

	private int adminCode;

	private String name;

	private int pageStart;

	private int pageCount;
	
	public RoadQueryParams(int t) {
		super();
		type = t;
	}
	
	public final int getType() {
		return type;
	}
	
	public final void setAdminCode(int code) {
		adminCode = code;
	}
	
	public final void setName(String n) {
		name = n;
	}
	
	public final int getAdminCode() {
		return adminCode;
	}
	
	public final void setPageStart(int s) {
		pageStart = s;
	}
	
	public final String getName() {
		return name;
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
