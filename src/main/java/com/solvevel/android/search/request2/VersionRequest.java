/*
 * Fetches version data by passing the constant code string, with nothing appended, to NetManager.
 * Returns the bytes with code 0, code 3 when none came back, or 1 when the call threw.
 */
package com.solvevel.android.search.request2;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;

/*
 * Linsk the server Request the version
 */

public class VersionRequest {
	private final String versionCode = "10090001";
private String getVersionUrl(){
	return versionCode;
}
	public ReturnResult requestVersion() {
		ReturnResult re = new ReturnResult();
		String url = getVersionUrl();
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
