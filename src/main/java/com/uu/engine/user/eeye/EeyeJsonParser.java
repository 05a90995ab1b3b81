/*
 * Copies one server JSON object into an EeyeExtras, reversing the upload body built in
 * EeyeFavoriteRequest. The keys code and speed fill setType and setOrigin, time in seconds becomes
 * milliseconds, and lon and lat become scaled integers.
 */
package com.uu.engine.user.eeye;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.JsonGetter;
import com.uu.engine.user.eeye.model.EeyeExtras;

import org.json.JSONObject;

public final class EeyeJsonParser {
	public static void fillFromJson(EeyeExtras info, JSONObject json) {
		info.setInfoType(JsonGetter.getString("infotype", json));
		info.setName(JsonGetter.getString("name", json));
		info.setDir((float) JsonGetter.getInt("dir", json));
		info.setType(JsonGetter.getInt("code", json));
		info.setOrigin(JsonGetter.getInt("speed", json));
		info.setTime(JsonGetter.getDouble("time", json) * 1000);
		// lon 经度
		int x = (int) (JsonGetter.getDouble("lon", json) * 2560 * 3600);
		// lat 纬度
		int y = (int) (JsonGetter.getDouble("lat", json) * 2560 * 3600);
		// Each coordinate is multiplied by 9,216,000 and truncated toward zero, e.g. lon 116.4
		// gives 1,072,742,400, and a magnitude of 180 still fits in int; latitude is passed first,
		// as in EeyeDbManager.
		info.setLocation(new GeoPoint(y, x));
	}
}
