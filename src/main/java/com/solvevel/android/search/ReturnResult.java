package com.solvevel.android.search;

/**
 * Outcome of a server query: code 0 means data holds the response body.
 */
public class ReturnResult {
	public int code;
	public byte[] data;
}
