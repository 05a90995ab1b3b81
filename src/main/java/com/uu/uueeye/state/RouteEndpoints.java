/*
 * Holds the route's start and end details. Each setter also passes the value to RouteSelection,
 * which releases the route overlay. The clear methods reset only these two fields and leave
 * RouteSelection as it is.
 */
package com.uu.uueeye.state;

import com.uu.model.PoiDetail;

public final class RouteEndpoints {
	private static PoiDetail m_start;
	private static PoiDetail m_end;
	
	public static PoiDetail getStart() {
	    return m_start;
	}
	
	public static void setStart(PoiDetail point) {
	    m_start = point;
	    RouteSelection.setStart(point);
	}
	
	public static PoiDetail getEnd() {
	    return m_end;
	}
	
	public static void setEnd(PoiDetail point) {
	    m_end = point;
	    RouteSelection.setEnd(point);
	}
	
	public static void clearAll() {
	    m_start = null;
	    m_end = null;
	}
	
	public static void clearStart() {
	    m_start = null;
	}
}
