/*
 * Requests a place record from the collect server and, on a 200 reply, writes its name,
 * coordinates, address and time into the given TripRecord, so the caller reads the result from
 * that record; whenever parseText returns, it returns null.
 */
package com.uu.engine.user.place;

import com.uu.engine.http.RequestParams;
import com.uu.engine.user.places.model.TripRecord;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class PlaceFetchRequest extends com.uu.engine.http.TextRequest {

	final PlaceService service;
	final TripRecord home;

	PlaceFetchRequest(PlaceService service, TripRecord home) {
		this.service = service;
		this.home = home;
	}

	@Override
	public final RequestParams buildParams() {
		RequestParams p = new RequestParams();
		if (home.getType() == 1) {
			p.setUrl(this.service.getCollectUrl() + "/place/home");
		} else if (home.getType() == 2) {
			p.setUrl(this.service.getCollectUrl() + "/place/company");
		}

		p.setMethod(3);
		p.setHeaders(this.service.getHeaders());
		return p;
	}

	@Override
	public final Object parseText(int statusCode, String body) throws JSONException {
		if (statusCode == 200) {
			JSONTokener tokener = new JSONTokener(body);
			// A body that is not a JSON object fails this cast, and a missing key makes the
			// getters below throw JSONException.
			JSONObject json = (JSONObject) tokener.nextValue();

			home.setName(json.getString("name"));
			// Scaled by 3600 × 2560 = 9,216,000 and truncated, so 0.5 becomes 4608000.
			int lon = (int) (json.getDouble("lon") * 3600.0 * 2560.0);
			int lat = (int) (json.getDouble("lat") * 3600.0 * 2560.0);
			home.setLocation(lon, lat);
			home.setDescription(json.getString("address"));
			home.setTime(json.getDouble("created_time"));
		}
		return null;
	}
}
