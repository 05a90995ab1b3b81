/*
 * Road search modes, each with a code, a page size (12 or 15) and a flag, given to the constructor
 * in that order.
 */
package com.uu.engine.search;

public enum RoadSearchType {

	// 联想输入
	ASSOCIATION(1, 12, 1),
	
	// 关键字搜索
	KEYWORD(2, 15, 20);
	
	private int code;
	
	private int flag;
	
	int pageCount;
	
	private RoadSearchType(int c, int p, int f) {
		code = c;
		pageCount = p;
		flag = f;
	}
}
