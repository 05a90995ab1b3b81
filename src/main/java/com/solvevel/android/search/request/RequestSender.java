/*
 * Sends four kinds of check request through NetManager: by id, by point, and two id-with-point
 * forms that use different service ids. Each query method builds its request string with a private
 * builder, fetches the reply bytes and maps the result to a code. The code is 0 when the body
 * parses to the integer 1, 3 for any other number or an empty reply, and 1 when the request or
 * parsing throws. The four query methods share this logic and differ only in which builder they
 * call.
 */
package com.solvevel.android.search.request;

import com.solvevel.android.net.NetManager;

/**
 * 地图相关请求
 * 
 */
public class RequestSender {
	/**
	 * Service ids placed at the front of each request string; each builder uses exactly one of
	 * them.
	 */
	private final int idCodeServiceId = 10050002;
	private final int idServiceId =10050003;
	private final int idPointCodeServiceId = 10050004;
	private final int pointCodeServiceId = 10050005;

	/**
	 * Appends id, lon, lat, dir and code as key=value pairs joined by &, with no URL encoding. The
	 * byte code is appended as a signed number, so (byte) 200 is written as -56.
	 */
	private String buildIdCodeUrl(String id, byte code, int dir, int lon, int lat) {
		StringBuffer sb = new StringBuffer();
		sb.append(idCodeServiceId).append("id=").append(id).append("&")
				.append("lon=").append(lon).append("&").append("lat=")
				.append(lat).append("&").append("dir=").append(dir)
				.append("&").append("code=").append(code);
		return sb.toString();
	}

	/**
	 * 点id校验
	 */
	private String buildIdPointCodeUrl(String id, byte code, int dir, int lon, int lat) {
		StringBuffer sb = new StringBuffer();
		sb.append(idPointCodeServiceId).append("id=").append(id).append("&")
				.append("lon=").append(lon).append("&").append("lat=")
				.append(lat).append("&").append("dir=").append(dir)
				.append("&").append("code=").append(code);
		return sb.toString();
	}
	private String buildIdUrl(String id) {
		StringBuffer sb = new StringBuffer();
		sb.append(idServiceId).append("id=").append(id);
		return sb.toString();
	}

	/**
	 * Uses the same layout as buildIdCodeUrl but without the id pair, starting at lon.
	 */
	private String buildPointCodeUrl(byte code, int dir, int lon, int lat) {
		StringBuffer sb = new StringBuffer();
		sb.append(pointCodeServiceId).append("lon=").append(lon).append("&")
				.append("lat=").append(lat).append("&").append("dir=").append(dir)
				.append("&").append("code=").append(code);
		return sb.toString();
	}
	/**
	 *  坐标点校验
	 * @return 0 成功, 3 校验失败, 1 请求失败
	 */
	public int queryPointCode(byte code, int dir, int lon, int lat) {
		// Starts at 1, so an exception anywhere in the try block, including a
		// NumberFormatException from a non-numeric body, leaves the request-failure code in place.
		int ret = 1;
		String url = buildPointCodeUrl(code, dir, lon, lat);
		try {
			byte[] data = NetManager.getInstance().requestBytes(url);
			//如果回来是1,返回成功,否则返回3
			if (data != null && data.length > 0) {
				// Decodes the body with the platform default charset, and the result must be
				// exactly an integer string. "1" gives 0 and "0" or "2" gives 3, while " 1" or "1"
				// followed by a newline throws and returns 1.
				boolean result = 1 == Integer.parseInt(new String(data));
				if (result) {
					ret = 0;
				} else {
					ret = 3;
				}
			} else {
				// A null or zero-length reply counts as a failed check (3), not as a failed
				// request (1).
				ret = 3;
			}

		} catch (Throwable e) {
			// Catching Throwable covers errors as well as exceptions; each one ends with code 1
			// after the stack trace is printed.
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 *  id坐标点校验
	 * @return 0 成功, 3 校验失败, 1 请求失败
	 */
	public int queryIdPointCode(String id,byte code, int dir, int lon, int lat) {
		// Follows the same flow as queryPointCode, using the id-with-point request built by
		// buildIdPointCodeUrl.
		int ret = 1;
		String url = buildIdPointCodeUrl(id,code, dir, lon, lat);
		try {
			byte[] data = NetManager.getInstance().requestBytes(url);
			//如果回来是1,返回成功,否则返回3
			if (data != null && data.length > 0) {
				boolean result = 1 == Integer.parseInt(new String(data));
				if (result) {
					ret = 0;
				} else {
					ret = 3;
				}
			} else {
				ret = 3;
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * id校验
	 * @return 0 成功, 3 校验失败, 1 请求失败
	 */
	public int queryId(String id) {
		// Checks a single id; the reply handling matches queryPointCode above.
		int ret = 1;
		String url = buildIdUrl(id);
		try {
			byte[] data = NetManager.getInstance().requestBytes(url);
			if (data != null && data.length > 0) {
				boolean result = 1 == Integer.parseInt(new String(data));
				if (result) {
					ret = 0;
				} else {
					ret = 3;
				}
			} else {
				ret = 3;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * id坐标点校验
	 * @return 0 成功, 3 校验失败, 1 请求失败
	 */
	public int queryIdCode(String id, byte code, int dir, int lon, int lat) {
		// Handles the reply the same way again, on the request built by buildIdCodeUrl under the
		// other id-with-point service id.
		int ret = 1;
		String url = buildIdCodeUrl(id, code, dir, lon, lat);
		try {
			byte[] data = NetManager.getInstance().requestBytes(url);
			if (data != null && data.length > 0) {
				boolean result = 1 == Integer.parseInt(new String(data));
				if (result) {
					ret = 0;
				} else {
					ret = 3;
				}
			} else {
				ret = 3;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}
}
