/*
 * Wraps org.json so that failures give null or a caller-supplied default instead of exceptions.
 * The parse methods turn text into an object or an array, and each opt method first checks
 * hasValue, then reads the field and keeps the default when the key is missing, null or of the
 * wrong type.
 */
package com.solvevel.android.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON解析帮助类
 */
public class JsonUtils {

	/**
	 * 获取JSONObject，出现异常返回null
	 */
	public static JSONObject parseObject(String jsonStr) {
		JSONObject jsonObj = null;
		try {
			// nextValue returns whatever the text holds; the cast fails for an array or a plain
			// value, and the catch then leaves the result null.
			jsonObj = (JSONObject) new JSONTokener(jsonStr).nextValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 获取JSONArray数组，出现异常返回null (根据jsonStr)
	 * 
	 */
	public static JSONArray parseArray(String jsonStr) {
		JSONArray jsonArr = null;
		try {
			// Likewise, text holding an object rather than an array ends in the catch and returns
			// null.
			jsonArr = (JSONArray) new JSONTokener(jsonStr).nextValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArr;
	}

	/**
	 * 获取JSONArray数组，不存在返回默认jsonArr，参数jsonStr
	 */
	public static JSONArray optJSONArrayFromText(String jsonStr, String name, JSONArray jsonArr) {
		// Unparsable text makes parseObject return null, which hasValue rejects, so the given
		// default comes back.
		return optJSONArray(parseObject(jsonStr), name, jsonArr);
	}

	/**
	 * 获取字符串
	 */
	public static String optString(JSONObject jsonObj, String name, String defaluteValue) {
		if (hasValue(jsonObj, name)) {
			try {
				defaluteValue = jsonObj.getString(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return defaluteValue;
	}

	/**
	 * 获取数字
	 */
	public static int optInt(JSONObject jsonObj, String name, int defaluteValue) {
		if (hasValue(jsonObj, name)) {
			try {
				// getInt coerces numbers and numeric strings, so a stored 3.7 reads as 3; a
				// non-numeric value throws and keeps the default.
				defaluteValue = jsonObj.getInt(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return defaluteValue;
	}

	/**
	 * 获取双精度数字
	 */
	public static double optDouble(JSONObject jsonObj, String name, double defaluteValue) {
		if (hasValue(jsonObj, name)) {
			try {
				defaluteValue = jsonObj.getDouble(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return defaluteValue;
	}

	/**
	 * 获取JSONObject
	 */
	public static JSONObject optJSONObject(JSONObject jsonObj, String name, JSONObject defaluteValue) {
		if (hasValue(jsonObj, name)) {
			try {
				defaluteValue = jsonObj.getJSONObject(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return defaluteValue;
	}

	/**
	 * 获取JSONArray
	 */
	public static JSONArray optJSONArray(JSONObject jsonObj, String name, JSONArray defaluteValue) {
		if (hasValue(jsonObj, name)) {
			try {
				defaluteValue = jsonObj.getJSONArray(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return defaluteValue;
	}

	/**
	 * 获取JSONObject数组指定位置
	 */
	public static JSONObject getJsonObjectAt(JSONArray jsonArr, int position, JSONObject defaultVal) {
		try {
			// Every exception is caught, so a null array or an out-of-range position also returns
			// the default.
			defaultVal = jsonArr.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultVal;
	}

	/**
	 * 判断是否存在有效值
	 */
	public static boolean hasValue(JSONObject jsonObj, String name) {
		// An explicit JSON null counts as no value, so the opt methods return their default for it
		// just as for a missing key.
		return !(jsonObj == null || name == null || "".equals(name) || !jsonObj.has(name) || jsonObj.isNull(name));
	}

}
