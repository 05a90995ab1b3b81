/*
 * Collects each element of the response's "results" array as a string, in array order, and wraps
 * the list in a PoiSpellResult.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.PoiSpellResult;
import com.solvevel.android.util.JsonHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 解析poi拼音结果
 */
class PoiSpellParser implements PoiResultParser {

	@Override
	public PoiResult parse(String json) throws JSONException {
		PoiSpellResult result = new PoiSpellResult();
		List<String> results = new ArrayList<String>();

		JsonHolder root = new JsonHolder(json);
		if (root != null) {
			JSONArray array = root.getJsonArray("results");
			// imax caches the array length once; each element is added with getString, so the list
			// matches the array's order and size.
			for (int i = 0, imax = array.length(); i < imax; i++) {
				results.add(array.getString(i));
			}
		}

		result.setSpellResult(results);
		return result;

	}

}
