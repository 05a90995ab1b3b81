/*
 * Builds two request strings on the same module code and sends each through NetManager, reporting
 * code 0 for bytes, 3 for none, 1 when the call threw and 2 when the string could not be built.
 * queryPath uses only path segments, while queryModule puts module and channel in a query string.
 */
package com.solvevel.android.search.request2;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;

import java.net.URLEncoder;

/*
 * Linsk the server Request the modulequery
 */
public class ModuleRequest {
	private final String moduleCode = "10070201";

	private String buildPathUrl(String nickname, String version, String channel,
			String plat) {
		// Segments follow the order plat, nickname, version, channel, whatever the argument order.
		// Plat "android", nickname "n", version "2.1" and channel "c" give
		// "10070201android/n/2.1/c". Any null argument makes the string null.
		StringBuffer url = new StringBuffer();
		try {
			url.append(moduleCode)
				.append(URLEncoder.encode(plat, "UTF-8"))
				.append("/")
				.append(URLEncoder.encode(nickname, "UTF-8"))
				.append("/")
				.append(URLEncoder.encode(version, "UTF-8"))
				.append("/")
				.append(URLEncoder.encode(channel, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return url.toString();
	}

	public ReturnResult queryPath(String nickname, String version,
			String channel, String plat) {
		ReturnResult re = new ReturnResult();
		String url = buildPathUrl(nickname, version, channel, plat);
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

	private String buildModuleUrl(String nickname, String version,
			String channel, String module) {
		StringBuffer url = new StringBuffer();
		try {
			// A null module or channel is sent as an empty value instead of failing; only a null
			// nickname or version leads to a null string.
			url.append(moduleCode)
					.append(URLEncoder.encode(nickname, "UTF-8"))
					.append("/")
					.append(URLEncoder.encode(version, "UTF-8"))
					.append("?")
					.append("module=")
					.append(URLEncoder.encode(module == null ? "" : module,
							"UTF-8"))
					.append("&channel=")
					.append(URLEncoder.encode(channel == null ? "" : channel,
							"UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return url.toString();
	}

	public ReturnResult queryModule(String nickname, String version,
			String channel, String module) {
		ReturnResult re = new ReturnResult();
		String url = buildModuleUrl(nickname, version, channel, module);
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
