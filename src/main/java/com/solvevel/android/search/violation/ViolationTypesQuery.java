/*
 * Sends one fixed request with no parameters and returns the reply bytes with a status code in a
 * ReturnResult.
 */
package com.solvevel.android.search.violation;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;

/**
 * 违章查询类型接口
 * 
 * 
 */
public class ViolationTypesQuery {

	public ViolationTypesQuery() {

	}

	/**
	 * 构造url
	 */
	private String buildUrl() {
		StringBuffer url = new StringBuffer();
		url.append("10110002");

		return url.toString();

	}

	/**
	 * buildUrl here never returns null, so only codes 0, 3 (null reply) and 1 (exception) can come
	 * back.
	 */
	public ReturnResult query() {
		ReturnResult mReturnResult = new ReturnResult();
		String url = buildUrl();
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
