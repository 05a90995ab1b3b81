package com.uu.engine.user.designated;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One call of the designated-driving server; the answer is the parsed JSON value of the body.
 */
public final class DesignatedRequest extends TextRequest {
	private final String url;
	private final int method;
	private final String body;
	private final ArrayList headers;

	public DesignatedRequest(String url, int method, String body, ArrayList headers) {
		this.url = url;
		this.method = method;
		this.body = body;
		this.headers = headers;
	}

	/**
	 * A JSON body with one field; a null value is sent as "".
	 */
	static String body(String key, String value) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(key, value == null ? "" : value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	@Override
	public final RequestParams buildParams() {
		RequestParams params = new RequestParams();
		params.setUrl(url);
		params.setMethod(method);
		params.setHeaders(headers);
		if (body != null) {
			params.setBody(body);
		}
		return params;
	}

	@Override
	public final Object parseText(int statusCode, String text) throws JSONException {
		if (text == null || text.length() == 0) {
			return new JSONObject();
		}
		return new JSONTokener(text).nextValue();
	}
}
