/*
 * Static cache for bus search data: a list of lines, a detail result and a stop list. clearAll
 * resets all three.
 */
package com.uu.uueeye.state;

import com.solvevel.android.search.beans.BusDetailResult;

import java.util.ArrayList;
import java.util.List;

public final class BusLineCache {
	private static List stopList;
	private static List busLines = new ArrayList();
	private static BusDetailResult busDetail;
	/**
	 * This string literal is the monitor that clearAll holds while it empties busLines.
	 */
	private static String busLineLock = "busLineLock";
	
	public static List getBusLines() {
	    return busLines;
	}
	
	public static void setBusLines(List lines) {
	    // The caller's list replaces the cached reference; it is not copied.
	    busLines = lines;
	}
	
	public static void setBusDetail(BusDetailResult detail) {
	    busDetail = detail;
	}
	
	public static BusDetailResult getBusDetail() {
	    return busDetail;
	}
	
	/**
	 * The current busLines list is emptied in place, so a caller that still holds it from
	 * getBusLines sees it empty. stopList is emptied and then dropped.
	 */
	public static void clearAll() {
	    synchronized (busLineLock) {
	        busLines.clear();
	    }
	    if (null != busDetail) {
	        busDetail = null;
	    }
	    if (null != stopList) {
	        stopList.clear();
	        stopList = null;
	    }
	}
}
