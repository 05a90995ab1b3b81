/*
 * Runs the violation lookup itself. buildUrl turns the vehicle fields of a
 * ViolationRetrieveReqInfo into a request string, and query sends it through the shared network
 * manager, returning the bytes with a status code in a ReturnResult.
 */
package com.solvevel.android.search.violation;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;
import com.solvevel.android.search.beans.ViolationRetrieveReqInfo;

import java.net.URLEncoder;

/**
 * 违章查询接口
 * 
 * 
 */
public class ViolationRetrieveQuery {

	

	private String buildUrl(ViolationRetrieveReqInfo mViolationReqInfo) {
		// The leading code is appended before the null check. A null request object still yields
		// that bare code, and it is sent.
		StringBuffer url = new StringBuffer();
		url.append("10110003");
		if (mViolationReqInfo != null) {
			try {
				// 车辆所属地
				url.append("carorg=");
				// carorg, lsprefix and lsnum are required. A null value throws inside
				// URLEncoder.encode and ends in null, so query reports code 2. No captcha, cookie,
				// job id or uuid is sent here.
				url.append(URLEncoder.encode(mViolationReqInfo.getCarorg(),
						"UTF-8"));
				// 车牌号前缀
				url.append("&lsprefix=");
				url.append(URLEncoder.encode(mViolationReqInfo.getLsPrefix(),
						"UTF-8"));
				// 车牌号
				url.append("&lsnum=");
				url.append(URLEncoder.encode(mViolationReqInfo.getLsNum(),
						"UTF-8"));
				// 车牌类型
				if (mViolationReqInfo.getLsType() != null) {
					url.append("&lstype=");
					url.append(URLEncoder.encode(mViolationReqInfo.getLsType(),
							"UTF-8"));
				}
				// engineno
				if (mViolationReqInfo.getEngineNo() != null) {
					url.append("&engineno=");
					url.append(URLEncoder.encode(
							mViolationReqInfo.getEngineNo(), "UTF-8"));
				}
				// frameno
				if (mViolationReqInfo.getFrameNo() != null) {
					url.append("&frameno=");
					url.append(URLEncoder.encode(
							mViolationReqInfo.getFrameNo(), "UTF-8"));
				}

				// certificateno
				if (mViolationReqInfo.getCertificateNo() != null) {
					url.append("&certificateno=");
					url.append(URLEncoder.encode(
							mViolationReqInfo.getCertificateNo(), "UTF-8"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return url.toString();
	}

	/**
	 * 返回违章查询结果
	 */

	public ReturnResult query(ViolationRetrieveReqInfo info) {
		ReturnResult mReturnResult = new ReturnResult();
		String url = buildUrl(info);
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
