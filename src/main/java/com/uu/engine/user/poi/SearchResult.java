package com.uu.engine.user.poi;

import java.util.List;

/**
 * Lists are kept by reference from the parsed response, not copied.
 */
public final class SearchResult {
	private ApiResult response;
	private List results;
	private List suggestions;
	private double distance;
	/**
	 * @return the distance
	 */
	public final double getDistance() {
		return distance;
	}
	/**
	 * @param distance the distance to set
	 */
	public final void setDistance(double distance) {
		this.distance = distance;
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
