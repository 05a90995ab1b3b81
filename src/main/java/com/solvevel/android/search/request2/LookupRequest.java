/*
 * Builds a request string from a fixed prefix plus two URL-encoded values joined by '/', fetches
 * it through NetManager and wraps the bytes in a ReturnResult whose code is 0 with data, 3 for
 * null data, 1 when the fetch throws and 2 when no string was built.
 */
package com.solvevel.android.search.request2;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;

import java.net.URLEncoder;

public class LookupRequest {
	private final String codePrefix = "80010001";

	private String buildUrl(String req, String numbers) {
		StringBuffer postData = new StringBuffer();
		try {
			postData.append(codePrefix);
			postData.append(URLEncoder.encode(req, "UTF-8")).append(
					"/").append(URLEncoder.encode(numbers, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			// A null argument makes encode throw, so query reports code 2.
			return null;
		}
		return postData.toString();
	}

	public ReturnResult query(String req, String numbers) {
		ReturnResult ret = new ReturnResult();
		String postURL = buildUrl(req, numbers);
		if (postURL == null) {
			ret.code = 2;
		} else {
			try {
				byte[] responseData = NetManager.getInstance().requestBytes(postURL);
				ret.data = responseData;

				if (responseData == null) {
					ret.code = 3;
				} else {
					ret.code = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret.code = 1;
			}
		}
		return ret;
	}

}
