/*
 * Sends one text request for TrackSync to a given URL with the owner's headers and hands back the
 * response body unchanged.
 */
package com.uu.engine.user.favorites.track;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;

final class TrackNameRequest extends TextRequest {

	final TrackSync owner;

	/**
	 * Used as the full request URL in buildParams.
	 */
	final String name;

	TrackNameRequest(TrackSync t, String name) {
		owner = t;
		this.name = name;
	}

	@Override
	public RequestParams buildParams() {
		RequestParams params = new RequestParams();
		params.setUrl(name);
		params.setMethod(3);
		params.setHeaders(owner.getHeaders());
		return params;
	}

	@Override
	public Object parseText(int statusCode, String text) {
		return text;
	}

}
