/*
 * A request whose 2xx body executeText reads as a UTF-8 string for parseText.
 */
package com.uu.engine.http;

import org.json.JSONException;

public abstract class TextRequest extends ApiRequest {
	public abstract Object parseText(int statusCode, String text) throws JSONException;
}
