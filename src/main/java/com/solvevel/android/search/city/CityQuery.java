package com.solvevel.android.search.city;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;

import java.net.URLEncoder;

public class CityQuery {
	private final String codePrefix = "10110004";

	/**
	 * Returns null when cityName or uuid is null or empty, so query reports code 2 without any
	 * network call. uucode is sent only when there is one (a signed-in user).
	 */
	private String buildUrl(String uuid, String cityName, String uucode) {
		if (cityName == null || "".equals(cityName) || uuid == null
				|| "".equals(uuid)) {
			return null;
		}

		try {
			StringBuffer sb = new StringBuffer();

			sb.append(codePrefix);

			sb.append("city=").append(
					URLEncoder.encode(cityName, "UTF-8"));
			sb.append("&uuid=").append(
					URLEncoder.encode(uuid, "UTF-8"));
			if (uucode != null && !"".equals(uucode)) {
				sb.append("&uucode=").append(
						URLEncoder.encode(uucode, "UTF-8"));
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Result codes: 2 when the URL cannot be built, 1 when the request throws, 3 on a null
	 * response, otherwise 0 with data set.
	 */
	public ReturnResult query(String uuid, String cityName, String uucode) {
		ReturnResult ret = new ReturnResult();
		String postURL = buildUrl(uuid, cityName, uucode);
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
