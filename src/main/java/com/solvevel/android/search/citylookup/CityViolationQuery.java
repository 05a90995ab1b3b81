/*
 * Fetches raw reply bytes for one city. buildUrl checks the inputs and builds the request string,
 * and query sends it through the shared network manager and returns the bytes with a status code
 * in a ReturnResult.
 */
package com.solvevel.android.search.citylookup;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;

import java.net.URLEncoder;

/**
 * 违章查询获取省份数据<br>
 * 
 */
public class CityViolationQuery {

	/**
	 * 接口编号
	 */
	private final String apiCode;

	/**
	 * 构造违章查询获取省份接口
	 */
	public CityViolationQuery() {
		apiCode = "10110005";
	}

	/**
	 * 构造违章查询获取省份url
	 */
	private String buildUrl(String uuid, String city, String uuCode) {
		// A null or empty city or uuid gives null, so query reports code 2 without any network
		// call.
		if (city == null || "".equals(city) || uuid == null || "".equals(uuid)) {

			return null;
		}
		StringBuffer url = null;
		try {
			url = new StringBuffer();
			url.append("10110005");
			url.append("city=");
			url.append(URLEncoder.encode(city, "UTF-8"));
			url.append("&uuid=");
			url.append(URLEncoder.encode(uuid, "UTF-8"));

			// uucode is sent only when there is one (a signed-in user).
			if (uuCode != null && !"".equals(uuCode)) {
				url.append("&uucode=");
				url.append(URLEncoder.encode(uuCode, "UTF-8"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return url.toString();

	}

	/**
	 * Codes: 0 when bytes arrived, 3 when the request returned null, 1 when sending threw, 2 when
	 * no request string could be built. data stays null unless a request was made.
	 */
	public ReturnResult query(String uuid, String city, String uuCode) {
		
		ReturnResult mReturnResult = new ReturnResult();
		String url = buildUrl(uuid, city, uuCode);
		if (url != null) {
			try {
				mReturnResult.data = NetManager.getInstance().requestBytes(url);
				if (mReturnResult.data == null) {
					mReturnResult.code = 3;
				} else {
					mReturnResult.code = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				mReturnResult.code = 1;
			}
		} else {
			mReturnResult.code = 2;
		}
		return mReturnResult;
	}

}
