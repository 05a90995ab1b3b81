/*
 * Holds the status code and the error of one API call, and classifies the code.
 */
package com.uu.engine.user.poi;

import com.uu.engine.http.ApiError;

public final class ApiResult {

	private int statusCode;
	private ApiError payload;

	public final void setStatusCode(int code) {
		this.statusCode = code;
	}

	public final void setPayload(ApiError finalres) {
		this.payload = finalres;
	}

	public final boolean isSuccess() {
		return (this.statusCode >= 200 && this.statusCode < 300);
	}

	public final boolean isForbidden() {
		return this.statusCode == 403;
	}

	public final boolean isNetworkError() {
		// Codes 1 and 2 are not HTTP statuses; they are counted here as network failures.
		return 1 == this.statusCode || 2 == this.statusCode;
	}
}
