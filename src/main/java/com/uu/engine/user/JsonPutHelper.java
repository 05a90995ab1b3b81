/*
 * Adds a key to a JSONObject only when the value is non-null, logging any put failure.
 */
package com.uu.engine.user;

import org.json.JSONObject;

public final class JsonPutHelper {
	public static void putIfNotNull(String key, Object value, JSONObject container) {
		if(null != value){
			try {
				container.put(key, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
}
