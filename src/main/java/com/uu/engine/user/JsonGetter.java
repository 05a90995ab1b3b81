/*
 * Reads typed values from a JSONObject without throwing: a missing key, a JSON null or a failed
 * conversion yields null for strings and -1 for numbers.
 */
package com.uu.engine.user;

import org.json.JSONObject;

public final class JsonGetter {
	public static String getString(String key, JSONObject parent){
		try {
			if(hasValue(key, parent)){
				return parent.getString(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static long getLong(String key, JSONObject parent){
		try {
			if(hasValue(key, parent)){
				return parent.getLong(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A stored -1 looks the same as a miss to callers.
		return -1;
	}
	
	public static int getInt(String key, JSONObject parent){
		try {
			if(hasValue(key, parent)){
				return parent.getInt(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public static double getDouble(String key, JSONObject parent){
		try {
			if(hasValue(key, parent)){
				return parent.getDouble(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * A key that is present but mapped to JSON null counts as absent.
	 */
	private static boolean hasValue(String key, JSONObject parent){
		return parent.has(key) && !parent.isNull(key);
	}
}
