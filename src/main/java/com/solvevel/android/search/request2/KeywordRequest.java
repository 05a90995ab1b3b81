/*
 * Sends a keyword lookup through NetManager and returns the bytes in a ReturnResult: code 0 for
 * bytes, 3 for none, 1 when the call threw, and 2 when the string could not be built.
 */
package com.solvevel.android.search.request2;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;

import java.net.URLEncoder;

/*
 * Linsk the server Request the keyword
 */

public class KeywordRequest {
	private final String keywordCode = "10100003";

	/**
	 * For "a&b" the string is "10100003key=a%26b". A null keyword throws inside encode and yields
	 * null.
	 */
	private String buildKeywordUrl(String keyword) {
		StringBuffer url = new StringBuffer();
		try {
			url.append(keywordCode).append("key=")
					.append(URLEncoder.encode(keyword, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return url.toString();
	}

	public ReturnResult queryKeyword(String keyword) {
		ReturnResult re = new ReturnResult();
		String url = buildKeywordUrl(keyword);
		if (url != null) {
			try {
				byte[] result = NetManager.getInstance().requestBytes(url);
				re.data = result;
				if (result != null) {
					re.code = 0;
				} else
					re.code = 3;
			} catch (Exception e) {
				e.printStackTrace();
				re.code = 1;
			}
		} else {
			re.code = 2;
		}
		return re;
	}
}
