/*
 * Records an HTTP status code and an error body, and judges success from the code alone.
 */
package com.uu.engine.user.correction.model;

import com.uu.engine.http.ApiError;

import org.apache.http.HttpStatus;

public final class HttpResult
{
	private int statusCode = 0;
	
	private ApiError response = null;
	
	public final int getStatusCode()
	{
		return statusCode;
	}
	
	public final void setStatusCode(final int statusCode)
	{
		this.statusCode = statusCode;
	}
	
	public final void setResponse(final ApiError response)
	{
		this.response = response;
	}
	
	/**
	 * Success is 200 through 299: 204 passes, while 300 and the default 0 fail.
	 */
	public final boolean isSuccess()
	{
		return statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus.SC_MULTIPLE_CHOICES;
	}
}
