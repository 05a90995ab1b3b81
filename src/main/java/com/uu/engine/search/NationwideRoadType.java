/*
 * Sets the page size for each nationwide road search mode: 12 for association and 15 for keyword.
 */
package com.uu.engine.search;

public enum NationwideRoadType {

	// 联想输入
	ASSOCIATION(12, 1),
	
	// 关键字搜索
	KEYWORD(15, 20);
	
	private int code;
	
	int pageCount;
	
	private NationwideRoadType(int p, int c) {
		pageCount = p;
		code = c;
	}
}
