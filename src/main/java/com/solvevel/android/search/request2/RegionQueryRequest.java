/*
 * Sends a region lookup by name, level and tag through NetManager and returns the bytes with code
 * 0, 3 for none, 1 when the call threw, or 2 when the string could not be built.
 */
package com.solvevel.android.search.request2;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;

import java.net.URLEncoder;

/*
 * Linsk the server Request the regionquery
 */
//行政区域查询
public class RegionQueryRequest {
	private final String regionCode = "10070101";

	private String buildRegionUrl(String regionName,
			int regionLevel, int tag) {
		StringBuffer url = new StringBuffer();
		
		try {
			// For "Foo Bar", level 2 and tag 0 the string is "10070101Foo+Bar/2/0". Only a null
			// name can make it null, since the ints always encode.
			url.append(regionCode)
					.append(URLEncoder.encode(regionName, "UTF-8"))
					.append("/")
					.append(URLEncoder.encode(Integer.toString(regionLevel),
								"UTF-8"))
					.append("/")
					.append(URLEncoder.encode(Integer.toString(tag), "UTF-8"));

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return url.toString();
	}

	public ReturnResult queryRegion(String regionName,
			int regionLevel, int tag) {
		ReturnResult re = new ReturnResult();
		String url = buildRegionUrl(regionName, regionLevel, tag);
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
