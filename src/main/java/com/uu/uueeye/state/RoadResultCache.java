/*
 * Static page cache for nationwide road search results, tagged with one key, plus a detail result
 * and a detail key. putResult keeps pages from one key only and clears the older pages when a new
 * key arrives. getResult returns a page only for the current key. clearAll empties the pages,
 * resets both keys to "" and sets the detail result to null.
 */
package com.uu.uueeye.state;

import android.util.SparseArray;

import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.solvevel.android.search.beans.NationwideRoadResult;

public final class RoadResultCache {
	private static SparseArray resultCache = new SparseArray<NationwideRoadResult>();
	/**
	 * Starts as an empty instance, but clearAll sets it to null, so getDetailResult can return
	 * null afterwards.
	 */
	private static NationwideRoadDetailResult detailResult = new NationwideRoadDetailResult();
	private static String currentKey = "";
	/**
	 * This string literal is the monitor that guards resultCache together with currentKey.
	 */
	private static String lock = "passPlacesLock";
	private static String detailKey = "";
	
	public static NationwideRoadResult getResult(int page, String pageKey) {
	    NationwideRoadResult res = null;
	    synchronized (lock) {
	        // A null pageKey never matches, so the result is null.
	        if (currentKey.equals(pageKey)) {
	            res = (NationwideRoadResult) resultCache.get(page);
	        }
	    }
	    return res;
	}
	
	public static String getCurrentKey() {
	    return currentKey;
	}
	
	public static void putResult(int page, String pageKey, NationwideRoadResult res) {
	    synchronized (lock) {
	        // A null or empty key stores nothing and leaves currentKey as it is.
	        if (null == pageKey || "".equals(pageKey)) {
	            return;
	        } else if (currentKey.equals(pageKey)) {
	            resultCache.put(page, res);
	        } else {
	            // A new key drops all pages of the earlier search before this page is stored.
	            resultCache.clear();
	            resultCache.put(page, res);
	        }
	        currentKey = pageKey;
	    }
	}
	
	public static void setDetailResult(NationwideRoadDetailResult res) {
	    detailResult = res;
	}
	
	/**
	 * Replaces the key without clearing pages, so pages already stored then answer getResult under
	 * the new key.
	 */
	public static void setCurrentKey(String pageKey) {
	    currentKey = pageKey;
	}
	
	public static NationwideRoadDetailResult getDetailResult() {
	    return detailResult;
	}
	
	public static void setDetailKey(String key) {
	    detailKey = key;
	}
	
	public static void clearAll() {
	    synchronized (lock) {
	        resultCache.clear();
	        currentKey = "";
	    }
	    detailResult = null;
	    detailKey = "";
	}
}
