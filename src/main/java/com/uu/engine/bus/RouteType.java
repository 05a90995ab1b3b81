package com.uu.engine.bus;

/**
 * Kinds of bus line search, with the uri type the search request carries and the page size: 1
 * associative (type-ahead, 12 a page), 2 vague (search by name), 3 exact (get the named line), 15
 * a page like the other searches.
 */
enum RouteType {
	ROUTE_VAGUE_ASSOCIATION(1, 12),
	ROUTE_VAGUE(2, 15),
	ROUTE_EXACT(3, 15);

	final int uriType;
	final int pageSize;

	RouteType(int uriType, int pageSize) {
		this.uriType = uriType;
		this.pageSize = pageSize;
	}
}
