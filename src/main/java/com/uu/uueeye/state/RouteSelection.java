/*
 * Holds the selected route start and end and an active flag. Every setter and every clear method
 * calls RouteOverlayManager.release after updating. setEnd also sets the flag to false, so
 * activate must be called again after each new end. setStart, clearStart and clearEnd leave the
 * flag as it is.
 */
package com.uu.uueeye.state;

import com.uu.lib.overlay2.RouteOverlayManager;
import com.uu.model.PoiDetail;

public final class RouteSelection {
	private static PoiDetail m_start;
	private static PoiDetail m_end;
	private static boolean m_enabled = false;
	
	public static void setStart(PoiDetail point) {
	    m_start = point;
	    RouteOverlayManager.release();
	}
	
	public static boolean getActive() {
	    return m_enabled;
	}
	
	public static void activate() {
	    m_enabled = true;
	    RouteOverlayManager.release();
	}
	
	public static void setEnd(PoiDetail point) {
	    m_end = point;
	    m_enabled = false;
	    RouteOverlayManager.release();
	}
	
	public static PoiDetail getStart() {
	    return m_start;
	}
	
	public static PoiDetail getEnd() {
	    return m_end;
	}
	
	public static void clearStart() {
	    m_start = null;
	    RouteOverlayManager.release();
	}
	
	public static void clearEnd() {
	    m_end = null;
	    RouteOverlayManager.release();
	}
	
	public static void clearAll() {
	    m_start = null;
	    m_end = null;
	    m_enabled = false;
	    RouteOverlayManager.release();
	}
}
