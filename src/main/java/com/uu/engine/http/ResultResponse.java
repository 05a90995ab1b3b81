/*
 * An ApiResponse plus the object returned by parseText or parseBytes on a 2xx response.
 */
package com.uu.engine.http;

public final class ResultResponse extends ApiResponse {
	Object value;

	public final Object getValue() {
		return value;
	}
}
