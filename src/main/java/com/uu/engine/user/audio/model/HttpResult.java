/*
 * Holds an HTTP status code and an ApiError body.
 */
package com.uu.engine.user.audio.model;

import com.uu.engine.http.ApiError;

public final class HttpResult {

	private int statusCode;
	private ApiError response;
	public HttpResult() {
		super();
	}

	public final int getStatusCode() {
		return this.statusCode;
	}

	public final void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public final void setResponse(ApiError response) {
		this.response = response;
	}

	/**
	 * True for any 2xx code, e.g. 201 or 204; the default of 0 counts as failure.
	 */
	public final boolean isSuccess() {
		return this.statusCode >= 200 && this.statusCode < 300;
	}
}
