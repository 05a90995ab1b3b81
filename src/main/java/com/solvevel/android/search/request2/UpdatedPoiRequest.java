/*
 * Requests items updated since a timestamp, up to a limit, for a key and uuid. Returns the bytes
 * from NetManager with code 0, 3 for none, 1 when the call threw, or 2 when the string could not
 * be built.
 */
package com.solvevel.android.search.request2;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;

import java.net.URLEncoder;

/*
 * Linsk the server Request the updated
 */
public class UpdatedPoiRequest {
	private final String updatedCode = "10100001";

	private String buildTimestampUrl(String key, String uuid, double timestapm,
			int limit) {
		StringBuffer url = new StringBuffer();
		try {
			// Double.toString uses exponent form for large values, so key "k", uuid "u", timestamp
			// 1.7e9 and limit 20 give "10100001k/u?timestamp=1.7E9&limit=20". A null key throws in
			// encode and yields null.
			url.append(updatedCode).append(URLEncoder.encode(key, "UTF-8"))
					.append("/").append(URLEncoder.encode(uuid))
					.append("?timestamp=")
					.append(URLEncoder.encode(Double.toString(timestapm), "UTF-8"))
					.append("&limit=")
					.append(URLEncoder.encode(Integer.toString(limit), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return url.toString();
	}

	public ReturnResult queryUpdated(String key, String uuid, double timestapm,
			int limit) {
		ReturnResult re = new ReturnResult();
		String url = buildTimestampUrl(key, uuid, timestapm, limit);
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
