/*
 * Appends version query parameters to a URL string, adding product version, key and uuid when
 * SolvevelVersion.LOC_EXTRA_SENDSTATUS is set; null comes back unchanged.
 */
package com.solvevel.android.util;

/**
 * 版本参数
 */
public class VersionParams {
	public static String appendVersionParams(String urlstr){
		if (urlstr != null) {
			String verStr = "vercode=" + SolvevelVersion.VERSION_CODE + "&key="
					+ SolvevelVersion.VERSION_KEY;
			String logToServerStr = "";
			if (SolvevelVersion.LOC_EXTRA_SENDSTATUS) {
				logToServerStr = "productVerCode="
						+ SolvevelVersion.PRODUCT_VERSION_CODE
						+ "&productVerKey="
						+ SolvevelVersion.PRODUCT_VERSION_KEY
						+ "&uuid="
						+ SolvevelVersion.UUID;
			}
			if (SolvevelVersion.LOC_EXTRA_SENDSTATUS) {
				verStr += "&" + logToServerStr;
			}
			
			// The parameters are always joined with '&', so the URL should already carry a query
			// part.
			urlstr += "&" + verStr;
		}
		return urlstr;
	}

	
}
