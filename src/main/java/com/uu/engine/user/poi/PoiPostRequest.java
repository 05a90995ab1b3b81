/*
 * Builds a request that sends the given JSON to the caller's path, used as the whole URL, with the
 * owner's headers.
 */
package com.uu.engine.user.poi;

import com.uu.engine.http.RequestParams;

import org.json.JSONObject;

final class PoiPostRequest extends com.uu.engine.http.ApiRequest {

	final PoiRequest owner;
	final String path;
	final JSONObject body;

	PoiPostRequest(PoiRequest service, String path, JSONObject json) {
		this.owner = service;
		this.path = path;
		this.body = json;
	}

	@Override
	public final RequestParams buildParams() {
		RequestParams param = new RequestParams();
		param.setUrl(path);
		// The JSON must be non-null, and it is serialized only now, so changes made to it after
		// construction are sent.
		param.setBody(body.toString());
		param.setMethod(1);
		param.setHeaders(owner.getHeaders());
		return param;
	}

}
