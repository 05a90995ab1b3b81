/*
 * Describes each POI search mode by scope, kind and page size, which PoiSearchTask reads to choose
 * the request class and the page count.
 */
package com.uu.engine.poi;

public enum PoiSearchType {
	/**
	 * The arguments are scope, kind, page size and weight. Scope 1, 2 or 3 is area, nearby or
	 * nationwide; kind 1 is associative, 3 category and 4 group.
	 */
	AREA_ASSOCIATION(1, 1, 12, 1),
	AREA_KEYWORD(1, 2, 15, 20),
	AREA_SUGGEST(1, 2, 15, 20),
	AREA_TAG(1, 3, 15, 20),
	NEAR_ASSOCIATION(2, 1, 12, 1),
	NEAR_KEYWORD(2, 2, 15, 20),
	NEAR_TAG(2, 3, 15, 20),
	NATIONWIDE_ASSOCIATION(3, 1, 12, 1),
	/**
	 * Integer.MAX_VALUE appears only on the two types that dispatch sends as group requests, which
	 * carry no page count.
	 */
	NATIONWIDE_KEYWORD(3, 4, Integer.MAX_VALUE, 1),
	NATIONWIDE_NAME_SUGGEST(3, 2, 15, 20),
	NATIONWIDE_TAG_SUGGEST(3, 3, 15, 20),
	NATIONWIDE_TAG(3, 3, Integer.MAX_VALUE, 1);
	
	
	private int scope;
	int kind;
	int pageSize;
	private int weight;
	
	PoiSearchType(int scope, int kind, int pageSize, int weight){
		this.scope = scope;
		this.kind = kind;
		this.pageSize = pageSize;
		this.weight = weight;
	}

	static boolean isGroupSearch(PoiSearchType type) {
		return type.kind == 4;
	}

	static boolean isCategory(PoiSearchType type) {
		return type.kind == 3;
	}
	
	public final boolean isArea(){
		return scope == 1;
	}
	public final boolean isNearby(){
		return scope == 2;
	}
	public final boolean isNationwide(){
		return scope==3;
	}
	public final boolean isAssociative(){
		return kind==1;
	}
	public final int getPageSize() {
		return this.pageSize;
	}
}
