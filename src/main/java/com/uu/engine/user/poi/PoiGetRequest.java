/*
 * Builds a request with no body whose URL is the caller's path exactly as given, not joined to the
 * collect URL, using the owner's headers.
 */
package com.uu.engine.user.poi;

import com.uu.engine.http.RequestParams;

final class PoiGetRequest extends com.uu.engine.http.ApiRequest {

	final PoiRequest owner;
	final String path;

	PoiGetRequest(PoiRequest service, String path) {
		this.owner = service;
		this.path = path;
	}

	@Override
	public final RequestParams buildParams() {
		RequestParams param = new RequestParams();
		param.setUrl(path);
		param.setMethod(0);
		param.setHeaders(owner.getHeaders());
		return param;
	}

}
