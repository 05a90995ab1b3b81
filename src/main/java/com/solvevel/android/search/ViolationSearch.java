/*
 * Static wrappers that each create one violation query object and return its result. Go by the
 * delegate, not the name: retrieveViolation uses ViolationCaptchaQuery, while acquireVerifyCode
 * uses ViolationRetrieveQuery.
 */
package com.solvevel.android.search;

import com.solvevel.android.search.beans.ViolationRetrieveReqInfo;
import com.solvevel.android.search.violation.ViolationRetrieveQuery;
import com.solvevel.android.search.violation.ViolationTypesQuery;
import com.solvevel.android.search.violation.ViolationCaptchaQuery;

public class ViolationSearch {

	/**
	 * 查询交通违章信息
	 * 
	 */
	public static ReturnResult retrieveViolation(String country,
			ViolationRetrieveReqInfo info) {
		ViolationCaptchaQuery query = new ViolationCaptchaQuery();
		return query.query(country, info);
	}

	/***
	 * 获取违章记录类型
	 * @return
	 */
	public static ReturnResult acquireViolation(){
		ViolationTypesQuery query = new ViolationTypesQuery();
		// Takes no input, so its result depends only on ViolationTypesQuery.
		return query.query();
	}

	/***
	 * 获取短信验证码
	 * @param req
	 * @return
	 */
	public static ReturnResult acquireVerifyCode(ViolationRetrieveReqInfo req){
		ViolationRetrieveQuery query = new ViolationRetrieveQuery();
		return query.query(req);
	}
}
