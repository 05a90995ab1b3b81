/*
 * Sends a place record to the collect server as a JSON body of name, latitude, longitude, address
 * and time, choosing the endpoint from the record's type the same way the fetch request does; the
 * reply body is ignored.
 */
package com.uu.engine.user.place;

import com.uu.engine.http.RequestParams;
import com.uu.engine.user.places.model.TripRecord;

import org.json.JSONException;
import org.json.JSONObject;

final class PlaceSaveRequest extends com.uu.engine.http.TextRequest {

	final PlaceService service;
	final TripRecord home;

	PlaceSaveRequest(PlaceService service,  TripRecord home) {
		this.service = service;
		this.home = home;
	}

	@Override
	public final RequestParams buildParams() throws JSONException {
		RequestParams p = new RequestParams();
		if (home.getType() == 1) {
			p.setUrl(this.service.getCollectUrl() + "/place/home");
		} else if (home.getType() == 2) {
			p.setUrl(this.service.getCollectUrl() + "/place/company");
		}

		p.setMethod(1);
		JSONObject body = new JSONObject();
		body.put("name", home.getName());
		// Reverses the fetch scaling: dividing by 3600 and then by 2560 turns 4608000 back into
		// 0.5.
		body.put("lat", home.getLatitude() / 3600.0 / 2560.0);
		body.put("lon", home.getLongitude() / 3600.0 / 2560.0);
		body.put("address", home.getDescription());
		body.put("created_time", home.getTime());
		p.setBody(body.toString());
		p.setHeaders(this.service.getHeaders());
		return p;
	}

	@Override
	public final Object parseText(int statusCode, String body) {
		return null;
	}
}
