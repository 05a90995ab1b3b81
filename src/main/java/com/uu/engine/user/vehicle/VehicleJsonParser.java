/*
 * Copies a vehicle JSON object, shaped like the one CarPageSource posts, into a VehicleSettings.
 * Each field is read through JsonGetter, and the cities array is turned back into one comma-joined
 * string.
 */
package com.uu.engine.user.vehicle;

import com.uu.engine.user.JsonGetter;
import com.uu.engine.user.sync.data.vehicle.model.VehicleSettings;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VehicleJsonParser {
	public static void fillFromJson(VehicleSettings vehicle, JSONObject json) {
		vehicle.province = JsonGetter.getString("province", json);
		vehicle.licence = JsonGetter.getString("licence", json);
		vehicle.brand = JsonGetter.getString("brand", json);
		vehicle.model = JsonGetter.getString("model", json);
		vehicle.modelCode = JsonGetter.getString("model_code", json);
		vehicle.typeCode = JsonGetter.getString("type_code", json);
		vehicle.oilCode = JsonGetter.getInt("oil_code", json);
		vehicle.engine = JsonGetter.getString("engine", json);
		vehicle.vin = JsonGetter.getString("vin", json);
		vehicle.buyDate = JsonGetter.getString("buy_date", json);
		// Seconds scaled back to milliseconds, undoing the division by 1000.0 in CarPageSource.
		vehicle.time = 1000L * JsonGetter.getLong("time", json);
		// Starts empty and is only ever appended to, so vehicle.cities is never null, even when
		// the key is missing.
		String joined = "";
		if (json.has("cities")) {
			try {
				JSONArray cities = json.getJSONArray("cities");
				if (cities != null) {
					int i = 0;
					while (i < cities.length()) {
						// A non-string element throws ClassCastException, caught below, and joined
						// keeps only the cities joined before it.
						String city = (String) cities.get(i);
						// Empty entries are skipped, so ["a","","b"] joins to "a,b".
						if (city != null && !"".equals(city)) {
							if (joined.length() != 0) {
								joined = joined + "," + city;
							} else {
								joined = city;
							}
						}
						i++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		vehicle.cities = joined;
	}
}
