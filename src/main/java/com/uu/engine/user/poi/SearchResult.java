/*
 * Holds one page of search output: the result and suggestion lists, a timestamp, and the ApiResult
 * that findNextPageUrl attaches with the call's status and error.
 */
package com.uu.engine.user.poi;

import java.util.List;

public final class SearchResult {
	/**
	 * findNextPageUrl sets this even when the lists are not filled, so read its status before
	 * relying on the lists.
	 */
	private ApiResult response;
	private List results;
	private List suggestions;
	private double timestamp;
	/**
	 * @return the timestamp
	 */
	public final double getTimestamp() {
		return timestamp;
	}
	/**
	 * @param timestamp the timestamp to set
	 */
	public final void setTimestamp(double timestamp) {
		this.timestamp = timestamp;
	}
	public final void setResponse(ApiResult r) {
		response = r;
	}
	public final void setResults(List re) {
		results = re;
	}
	public final List getResults() {
		return results;
	}
	public final void setSuggestions(List s) {
		suggestions = s;
	}
	public final List getSuggestions() {
		return suggestions;
	}
	public final ApiResult getResponse() {
		return response;
	}
}
