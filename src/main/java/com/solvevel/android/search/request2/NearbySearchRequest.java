/*
 * Builds nearby-search and count request strings from a few numeric and text values and sends them
 * through NetManager. queryNearby returns the bytes plus a status code in a ReturnResult, while
 * checkCount only reports whether any bytes came back.
 */
package com.solvevel.android.search.request2;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;

import java.net.URLEncoder;

/*
 * Linsk the server Request the nearbyquery
 */

public class NearbySearchRequest {
	private final String countCode = "10100004";
	private final String listCode ="10070102"; 
	// 数量查询
	private String buildCountUrl(String mapType, int mapID) {
		StringBuffer url = new StringBuffer();
		try {
			// mapID goes into the count parameter, so mapType "m" and 7 give "10100004m?count=7".
			url.append(countCode).append(URLEncoder.encode(mapType, "UTF-8"))
			.append("?count=")
			.append(URLEncoder.encode(Integer.toString(mapID), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return url.toString();
	}
	
	// 查询请求
	private String buildListUrl(String checkStr, int pageNumber, int pageSize,
			int range, float px, float py) {
		StringBuffer url = new StringBuffer();
		try {
			// checkStr, page number and page size are path segments, range becomes limit, and loc
			// lists py before px: px 116.4f and py 39.9f give "&loc=39.9,116.4". The comma between
			// the two encoded numbers is added unencoded.
			url.append(listCode).append(URLEncoder.encode(checkStr, "UTF-8"))
					.append("/")
					.append(URLEncoder.encode(Integer.toString(pageNumber),
								"UTF-8"))
					.append("/")
					.append(URLEncoder.encode(Integer.toString(pageSize),
								"UTF-8"))
					.append("?limit=")
					.append(URLEncoder.encode(Integer.toString(range), "UTF-8"))
					.append("&loc=")
					.append(URLEncoder.encode(Float.toString(py), "UTF-8"))
					.append(",")
					.append(URLEncoder.encode(Float.toString(px), "UTF-8"));

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return url.toString();
	}

	/**
	 * 周边查询
	 * 
	 * @param checkStr
	 *            查询串
	 * @return ReturnResult
	 */
	public ReturnResult queryNearby(String checkStr, int pageNumber,
			int pageSize, int range, float px, float py) {
		// Codes are 0 for bytes, 3 for none, 1 when the call threw, and 2 when the string could
		// not be built.
		ReturnResult re = new ReturnResult();
		String url = buildListUrl(checkStr, pageNumber, pageSize, range, px,
				py);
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

	/**
	 * 数量查询
	 * 
	 * @return 0 成功, 1 失败
	 */
	public int checkCount(String mapType, int mapID) {
		// Starts at 1 and becomes 0 only when a non-null array comes back; an exception keeps it
		// at 1.
		int result = 1;
		String url = buildCountUrl(mapType, mapID);
		try {
			byte[] re = NetManager.getInstance().requestBytes(url);
			if (re != null) {
				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
