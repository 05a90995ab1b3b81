/*
 * Static store for POI search data: one current result, lists, counts and radii for name search
 * and for nearby search, and two page caches. Each page cache maps a page number to a result and
 * is tagged with a search key. Storing a page under a new key first empties that cache, so each
 * cache holds pages from only one search. Reading a page succeeds only when the key matches the
 * last key stored. clearAll empties both page caches, clears and drops both lists, and drops the
 * current result.
 */
package com.uu.uueeye.state;

import android.util.SparseArray;

import com.solvevel.android.search.beans.PoiResult;

import java.util.List;

public final class PoiResultCache {
	private static PoiResult poiResult = null;
	private static List nameResults = null;
	private static List aroundResults = null;
	// 名称搜索翻页
	private static SparseArray nameCache = new SparseArray<PoiResult>();
	// 周边搜索的翻页
	private static SparseArray aroundCache = new SparseArray<PoiResult>();
	/**
	 * These string literals are the monitors that guard each cache together with its key.
	 */
	private static String nameLock = "nameLock";
	private static String aroundLock = "arroundLock";
	/**
	 * Empty means no search is cached; the put methods refuse empty keys, so a cleared cache stays
	 * empty until the next valid put.
	 */
	private static String nameKey = ""; // 名字搜索key
	private static String aroundKey = "";// 周边搜索key
	private static int nameCount = 0;
	private static int aroundCount = 0;
	private static int nameRadius = 0;
	private static int aroundRadius = 0;
	
	public static void clearPoiResult() {
	    poiResult = null;
	}
	
	public static void setPoiResult(PoiResult result) {
	    poiResult = result;
	}
	
	public static PoiResult getPoiResult() {
	    return poiResult;
	}
	
	/**
	 * Example: after putNameResult(2, "k", r), getNameResult(2, "k") returns r, while
	 * getNameResult(2, "j") or getNameResult(3, "k") returns null.
	 */
	public static PoiResult getNameResult(int page, String pageKey) {
	    PoiResult res = null;
	    synchronized (nameLock) {
	        // A null pageKey never equals nameKey, so it returns null.
	        if (nameKey.equals(pageKey)) {
	            res = (PoiResult) nameCache.get(page);
	        }
	    }
	    return res;
	}
	
	public static void clearNameCache() {
	    synchronized (nameLock) {
	        nameCache.clear();
	        nameKey = "";
	    }
	}
	
	public static void setNameCount(int count) {
	    nameCount = count;
	}
	
	/**
	 * A null or empty key stores nothing and leaves nameKey unchanged.
	 */
	public static void putNameResult(int page, String pageKey, PoiResult res) {
	    synchronized (nameLock) {
	        if (null == pageKey || "".equals(pageKey)) {
	            return;
	        } else if (nameKey.equals(pageKey)) {
	            nameCache.put(page, res);
	        } else {
	            // A different key drops every page of the earlier search before this page is
	            // stored.
	            nameCache.clear();
	            nameCache.put(page, res);
	        }
	        nameKey = pageKey;
	    }
	}
	
	public static void setNameResults(List results) {
	    nameResults = results;
	}
	
	public static void setAroundResults(List results) {
	    aroundResults = results;
	}
	
	public static void setAroundCount(int count) {
	    aroundCount = count;
	}
	
	/**
	 * Works like getNameResult, but on the nearby-search cache and its own key.
	 */
	public static PoiResult getAroundResult(int page, String pageKey) {
	    PoiResult res = null;
	    synchronized (aroundLock) {
	        if (aroundKey.equals(pageKey)) {
	            res = (PoiResult) aroundCache.get(page);
	        }
	    }
	    return res;
	}
	
	/**
	 * Works like putNameResult: a new key clears the older pages, and a null or empty key stores
	 * nothing.
	 */
	public static void putAroundResult(int page, String pageKey, PoiResult res) {
	    synchronized (aroundLock) {
	        if (null == pageKey || "".equals(pageKey)) {
	            return;
	        } else if (aroundKey.equals(pageKey)) {
	            aroundCache.put(page, res);
	        } else {
	            aroundCache.clear();
	            aroundCache.put(page, res);
	        }
	        aroundKey = pageKey;
	    }
	}
	
	public static List getNameResults() {
	    return nameResults;
	}
	
	public static List getAroundResults() {
	    return aroundResults;
	}
	
	public static int getNameCount() {
	    return nameCount;
	}
	
	public static int getAroundCount() {
	    return aroundCount;
	}
	
	public static void setNameRadius(int radius) {
	    nameRadius = radius;
	}
	
	public static void setAroundRadius(int radius) {
	    aroundRadius = radius;
	}
	
	public static int getNameRadius() {
	    return nameRadius;
	}
	
	public static int getAroundRadius() {
	    return aroundRadius;
	}
	
	/**
	 * Lists are cleared in place before they are dropped, so a caller still holding one sees it
	 * empty. Counts and radii keep their values.
	 */
	public static void clearAll() {
	    if (null != aroundResults) {
	        aroundResults.clear();
	        aroundResults = null;
	    }
	    synchronized (aroundLock) {
	        aroundCache.clear();
	        aroundKey = "";
	    }
	    if (null != nameResults) {
	        nameResults.clear();
	        nameResults = null;
	    }
	    clearNameCache();
	    poiResult = null;
	}
	
}
