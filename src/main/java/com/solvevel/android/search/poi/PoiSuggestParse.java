/*
 * Reads group counts from the results array of the reply; each element becomes a PoiSuggestGroup
 * with its name as province and num as count.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.PoiSuggestGroup;
import com.solvevel.android.search.beans.PoiSuggestResult;
import com.solvevel.android.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组搜索结果解析
 *
 */
class PoiSuggestParse implements PoiResultParser {

	@Override
	public PoiResult parse(String data) throws JSONException {
		PoiSuggestResult result = new PoiSuggestResult();

		JSONObject obj = null;
		List<PoiSuggestGroup> suggest = new ArrayList<PoiSuggestGroup>();
		// A missing results array leaves the list empty rather than null.
		JSONArray array = JsonUtils.optJSONArrayFromText(data, "results", null);
		if(array != null){
			PoiSuggestGroup info = null;
			int len = array.length();
			for (int i = 0; i < len; i++) {
				// getJSONObject throws JSONException when an element is not an object, which
				// PoiSearch reports as code 3. For example, {"name":"A","num":5} gives province A
				// and count 5, and missing fields give an empty name and 0.
				obj = array.getJSONObject(i);
				info = new PoiSuggestGroup();
				info.setProvince(JsonUtils.optString(obj, "name", ""));
				info.setCount(JsonUtils.optInt(obj, "num", 0));
				suggest.add(info);
			}
		}
		result.setSuggestGroup(suggest);
		return result;
	}
}
