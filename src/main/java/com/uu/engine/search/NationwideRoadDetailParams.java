/*
 * Carries the keyword and nrc of a nationwide road detail search; NationwideRoadDetailTask trims
 * the keyword and passes both values on to the request.
 */
package com.uu.engine.search;

public final class NationwideRoadDetailParams {

	private String keyword;
	
	private String nrc;
	
	public final String getKeyword() {
		return keyword;
	}
	
	public final void setKeyword(String key) {
		keyword = key;
	}
	
	public final String getNrc() {
		return nrc;
	}
	
	public final void setNrc(String c) {
		nrc = c;
	}
}
