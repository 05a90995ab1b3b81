/*
 * Builds a body-less request for a search URL and turns a 2xx reply into a result through
 * SyncParser, keyed by the cache name.
 */
package com.uu.engine.user.poi;

import com.uu.engine.http.RequestParams;
import com.uu.engine.user.sync2.SyncParser;

import org.json.JSONException;

final class PoiSearchRequest extends com.uu.engine.http.TextRequest {

	final PoiRequest owner;
	final String path, cacheKey;

	PoiSearchRequest(PoiRequest service, String path, String cacheKey) {
		this.owner = service;
		this.path = path;
		this.cacheKey = cacheKey;
	}

	@Override
	public final RequestParams buildParams() {
		RequestParams param = new RequestParams();
		param.setUrl(path);
		param.setMethod(3);
		param.setHeaders(owner.getHeaders());
		return param;
	}

	@Override
	public final Object parseText(int code, String response) throws JSONException {
		SearchResult Result = new SearchResult();
		ApiResult r = new ApiResult();
		r.setStatusCode(code);

		// Outside 200–299, for example on 404, the result is an empty SearchResult with null lists
		// and a zero timestamp instead of a parsed page.
		if (r.isSuccess() == false) {
			return Result;
		}

		return SyncParser.parseSync(cacheKey, response);
	}

}
