/*
 * Fills a PoiDetail from one JSON object: it copies the text fields and converts the time and the
 * coordinates into the units that PoiDetail holds.
 */
package com.uu.engine.user.poi;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.JsonGetter;

import org.json.JSONObject;

public final class PoiParser {

	public static void parsePoi(PoiDetail detail, JSONObject poiObj) {
		detail.setName(JsonGetter.getString("name", poiObj));
		detail.setAddress(JsonGetter.getString("address", poiObj));
		detail.setAppraisal(JsonGetter.getString("appraise", poiObj));
		detail.setInfoType(JsonGetter.getString("infotype", poiObj));
		detail.setZipcode(JsonGetter.getString("zipcode", poiObj));
		detail.setPhone(JsonGetter.getString("phone", poiObj));
		detail.setTime(JsonGetter.getDouble("time", poiObj) * 1000);

		double lon = JsonGetter.getDouble("lon", poiObj);
		lon = lon * 2560.0 * 3600.0;
		int x = (int) lon;

		double la = JsonGetter.getDouble("lat", poiObj);
		la = la * 2560.0 * 3600.0;
		int y = (int) la;

		// Passes the latitude value first and the longitude second; 0.5 in either becomes 4608000
		// after scaling and truncation.
		GeoPoint loc = new GeoPoint(y, x);
		detail.setLocation(loc);
	}

}
