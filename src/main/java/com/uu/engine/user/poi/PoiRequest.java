/*
 * Base for POI API clients. It runs requests against URLs the caller gives and reduces the reply
 * to an ApiResult holding only the status code. It also pages through search results by following
 * the rel="next" entry of the Link header. Subclasses supply a path and a cache name, and mode is
 * a plain integer that subclasses such as PoiList set.
 */
package com.uu.engine.user.poi;

import com.uu.engine.http.ResultResponse;
import com.uu.engine.user.account.LoginManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public abstract class PoiRequest extends BaseApiRequest {

	protected int mode = 0;

	protected PoiRequest() {}

	public final int getMode() {
		return mode;
	}

	/**
	 * The argument is used as the full request URL; only the status code is kept, with no error or
	 * body.
	 */
	public final ApiResult getByPath(String DEFAULT_API_HOST) {
		com.uu.engine.http.ApiResponse res = new com.uu.engine.http.ApiResponse();
		PoiGetRequest request = new PoiGetRequest(this, DEFAULT_API_HOST);
		execute(request, res);
		ApiResult response = new ApiResult();
		response.setStatusCode(res.getStatus().getCode());
		return response;
	}

	public abstract String getPath();

	public abstract String getCacheName();


	public final ApiResult postJson(String path, JSONObject json) {
		com.uu.engine.http.ApiResponse	r = new com.uu.engine.http.ApiResponse();
		PoiPostRequest u = new PoiPostRequest(this, path, json);
		execute(u, r);
		ApiResult ret = new ApiResult();
		ret.setStatusCode(r.getStatus().getCode());
		return ret;
	}


	/**
	 * Fetches one page into left and returns the URL of the next page; it returns an empty string
	 * when there is none, when the call fails, or when anything in this block throws.
	 */
	public final String findNextPageUrl(String url, SearchResult left, String cacheName) {
		ResultResponse dr=new ResultResponse();
		PoiSearchRequest dq = new PoiSearchRequest(this, url, cacheName);
		executeText(dq, dr);

		String next = "";
		try {
			ApiResult response = new ApiResult();
			response.setStatusCode(dr.getStatus().getCode());
			response.setPayload(dr.getError());
			// Set before the success check, so left carries the status even when no results are
			// copied.
			left.setResponse(response);
			if(dr.getValue() != null && dr.getStatus().isSuccess()) {
				left.setSuggestions(((SearchResult) dr.getValue()).getSuggestions());
				left.setResults(((SearchResult) dr.getValue()).getResults());
				left.setTimestamp(((SearchResult) dr.getValue()).getTimestamp());
				Header[] hds = dr.getHeaders();
				if (hds != null && hds.length > 0) {
					// Take the URL of the rel="next" entry from the Link header
					for (int i=0;i<hds.length;i++) {
						if ("Link".equals(hds[i].getName())) {
							String sLine = hds[i].getValue().toString();
							// Matches text such as <a/b?page=2>; rel="next" with optional spaces
							// around the semicolon, and the substring below yields a/b?page=2; a
							// later matching Link header overrides an earlier one.
							Pattern p = Pattern.compile("<([^>]*)>(\\s*);(\\s*)rel=\"next\"");
							Matcher m = p.matcher(sLine);
							if (m.find()) {
								String url1 = m.group(0);
								url1 = url1.substring(url1.indexOf("<")+1, url1.indexOf(">"));
								next = url1;
							}
						}
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return next;
	}

	@Override
	public final ArrayList addHeaders(ArrayList result) {
		result = super.addHeaders(result);
		if (result == null) {
			result = new ArrayList();
		}
		result.add(new BasicHeader("Authorization", "token " + LoginManager.getInstance().getAccessToken()));
		return result;
	}

	public final ArrayList getHeaders() {
		return addHeaders(new ArrayList());
	}
}
