/*
 * Parses a JSON object string once and reads named arrays from it, giving null if parsing failed
 * or the array is absent.
 */
package com.solvevel.android.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHolder {

	private JSONObject json;
	
	public JsonHolder(String jsonStr) {
		this.json = JsonUtils.parseObject(jsonStr);
	}
	
	public JSONArray getJsonArray(String name){
		return JsonUtils.optJSONArray(json, name, null);
	}
}
