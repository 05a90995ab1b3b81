package com.uu.engine.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonUtil {

	public static boolean hasValue(JSONObject object, String key) {
		if (object != null && key != null && !"".equals(key)) {
			return object.has(key) && !object.isNull(key);
		}

		return false;
	}

	public static String parseOptString(String jsonString, String key,
			String defaultValue) {
		return optString(parseObject(jsonString), key, defaultValue);
	}

	public static String optString(JSONObject object, String key,
			String defaultValue) {
		if (hasValue(object, key)) {
			try {
				return object.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return defaultValue;
	}

	public static JSONObject parseObject(String jsonString) {
		JSONObject object = null;
		try {
			JSONTokener tokener = new JSONTokener(jsonString);

			object = (JSONObject) tokener.nextValue();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	public static JSONArray parseArray(String jsonString) {
		JSONArray array = null;
		try {
			JSONTokener tokener = new JSONTokener(jsonString);

			array = (JSONArray) tokener.nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		return array;
	}

	public static JSONArray optJSONArray(JSONObject object, String key) {
		if (hasValue(object, key)) {
			try {
				return object.getJSONArray(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static int optInt(JSONObject jsonObject, String key) {
		if (hasValue(jsonObject, key)) {
			try {
				return jsonObject.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return 0;
	}
}
