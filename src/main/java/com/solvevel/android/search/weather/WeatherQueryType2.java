/*
 * Same flow as the other weather queries but with function code 10150002: buildUrl assembles the
 * request string, and query fetches the raw bytes through NetManager and wraps them with a status
 * code in a ReturnResult, without parsing them.
 */
package com.solvevel.android.search.weather;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;

import java.net.URLEncoder;

public class WeatherQueryType2 {

	/** 功能字符 **/
	private final String functionCode = "10150002";

	/**
	 * 查询天气信息
	 * 
	 * @param uuid
	 * @param weather_code
	 * @param uuCode
	 * @return 请求结果，code为0时data中是返回的数据
	 */
	public ReturnResult query(String uuid, String weather_code, String uuCode) {
		ReturnResult ret = new ReturnResult();
		// Codes: 0 with data, 1 the request threw, 2 no URL because of missing arguments or an
		// exception caught in buildUrl, 3 null response. An empty byte array is still 0.
		String uri = buildUrl(uuid, weather_code, uuCode);
		if (uri == null) {
			ret.code = 2;
		} else {
			try {
				ret.data = NetManager.getInstance().requestBytes(uri);
				if (ret.data == null) {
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

	/**
	 * 拼接请求地址，参数无效时返回null
	 */
	private String buildUrl(String uuid, String weather_code, String uuCode) {

		String url = null;
		// weather_code and uuid must be non-empty. uuCode is sent only when there is one (a
		// signed-in user).
		if (weather_code == null || "".equals(weather_code) || uuid == null || "".equals(uuid)) {
			return url;
		}

		try {
			StringBuffer path = new StringBuffer();

			// The parameters follow the function code with no separator, so weather_code w1, uuid
			// u1 and uuCode c1 give 10150002weather_code=w1&uuid=u1&uucode=c1.
			path.append(functionCode);
			path.append("weather_code=");
			path.append(URLEncoder.encode(weather_code, "UTF-8"));
			path.append("&uuid=");
			path.append(URLEncoder.encode(uuid, "UTF-8"));
			if (uuCode != null && !"".equals(uuCode)) {
				path.append("&uucode=");
				path.append(URLEncoder.encode(uuCode, "UTF-8"));
			}

			url = path.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return url;
	}
}
