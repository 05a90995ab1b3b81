/*
 * Requests two fixed resources by passing a constant code string, with nothing appended, straight
 * to NetManager. Each method wraps the bytes in a ReturnResult, with code 0 for bytes, 3 for none
 * and 1 when the call threw.
 */
package com.solvevel.android.search.request2;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;

public class StaticInfoRequest {
	
	private final String primaryCode = "10080001";
	private final String requestSecondary ="10080002";

	private String getPrimaryCode(){
	return primaryCode;
	}
	//Primary
	public ReturnResult requestPrimary() {
		ReturnResult re = new ReturnResult();
		String primaryUrl = getPrimaryCode();
		if (primaryUrl != null) {
			try {
				byte[] result = NetManager.getInstance().requestBytes(primaryUrl);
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
	private String getSecondaryCode(){
		return requestSecondary;
	}
	
	
	//Secondary Info
	public ReturnResult requestSecondaryInfo() {
		// Same flow as requestPrimary, using the secondary code.
		ReturnResult re = new ReturnResult();
		String secondaryUrl = getSecondaryCode();
		if (secondaryUrl != null) {
			try {
				byte[] result = NetManager.getInstance().requestBytes(secondaryUrl);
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
