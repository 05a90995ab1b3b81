/*
 * Turns raw response text into a PoiResult; a JSONException thrown here becomes code 3 in
 * PoiSearch.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.search.beans.PoiResult;

import org.json.JSONException;

/**
 * 搜索结果解析接口
 *
 */
interface PoiResultParser {

	public PoiResult parse(String data) throws JSONException;
}
