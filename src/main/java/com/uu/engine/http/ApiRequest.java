/*
 * Base for a request. buildParams supplies the RequestParams, and cancelled and currentRequest let
 * ApiClient report cancellation and abort a request cancelled before it is sent.
 */
package com.uu.engine.http;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

public abstract class ApiRequest {
	AtomicBoolean cancelled = new AtomicBoolean();
	AtomicReference currentRequest = new AtomicReference();
	public abstract RequestParams buildParams() throws JSONException;
}
