/*
 * Builds a detail request from a key and a uuid and sends it through NetManager. queryDetail
 * returns the bytes with code 0, code 3 when no bytes came back, 1 when the call threw, and 2 when
 * the request string could not be built.
 */
package com.solvevel.android.search.request2;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;

import java.net.URLEncoder;

/*
 * Linsk the server Request the detailquery
 */
public class DetailRequest {
	private final String detailCode = "10100002";

	/**
	 * Yields the code, the encoded key, a slash and the encoded uuid, so key "a b" and uuid "x/y"
	 * give "10100002a+b/x%2Fy". A null argument makes encode throw, which returns null.
	 */
	private String buildDetailUrl(String key, String uuid) {
		StringBuffer url = new StringBuffer();
		try {
			url.append(detailCode).append(URLEncoder.encode(key, "UTF-8"))
				.append("/")
				.append(URLEncoder.encode(uuid, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return url.toString();
	}

	public ReturnResult queryDetail(String key, String uuid) {
		ReturnResult re = new ReturnResult();
		String url = buildDetailUrl(key, uuid);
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
