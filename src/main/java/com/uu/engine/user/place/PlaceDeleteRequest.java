/*
 * Builds the request that removes a place record on the collect server, choosing the endpoint from
 * the record's type; the reply body is ignored.
 */
package com.uu.engine.user.place;

import com.uu.engine.http.RequestParams;
import com.uu.engine.user.places.model.TripRecord;

final class PlaceDeleteRequest extends com.uu.engine.http.TextRequest {

	final PlaceService service;
	final TripRecord home;

	PlaceDeleteRequest(PlaceService service, TripRecord home) {
		this.service = service;
		this.home = home;
	}

	@Override
	public final RequestParams buildParams() {
		RequestParams p = new RequestParams();
		// Type 1 targets the home path and type 2 the company path; any other type sets no URL.
		if (home.getType() == 1) {
			p.setUrl(this.service.getCollectUrl() + "/place/home");
		} else if (home.getType() == 2) {
			p.setUrl(this.service.getCollectUrl() + "/place/company");
		}

		p.setMethod(0);
		p.setHeaders(this.service.getHeaders());
		return p;
	}

	@Override
	public final Object parseText(int statusCode, String body) {
		return null;
	}
}
