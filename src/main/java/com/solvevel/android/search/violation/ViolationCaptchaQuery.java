/*
 * Requests a captcha for a violation lookup. buildUrl turns the vehicle and credential fields of a
 * ViolationRetrieveReqInfo, plus a uuid, into a request string, and query sends it through the
 * shared network manager. The bytes and a status code come back in a ReturnResult.
 */
package com.solvevel.android.search.violation;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;
import com.solvevel.android.search.beans.ViolationRetrieveReqInfo;

import java.net.URLEncoder;

/**
 * 违章查询验证码接口
 * 
 * 
 */
public class ViolationCaptchaQuery {

	/**
	 * 接口编号
	 */
	private final String apiCode;

	/**
	 * 构造违章查询验证码接口
	 */
	public ViolationCaptchaQuery() {
		apiCode = "10110001";
	}

	/**
	 * 构造违章查询验证码url
	 */
	private String buildUrl(String uuid, ViolationRetrieveReqInfo mViolationReqInfo) {
		StringBuffer url = null;
		
		// A null request object gives null, which query reports as code 2.
		if (mViolationReqInfo != null) {
			try {
				url = new StringBuffer();
				url.append("10110001");
				// 车辆所属地
				url.append("carorg=");
				// carorg, lsprefix and lsnum are always encoded. A null value makes
				// URLEncoder.encode throw NullPointerException, which is caught below and ends in
				// null, so query reports code 2.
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

				// 证件号
				if (mViolationReqInfo.getCertificateNo() != null) {
					url.append("&certificateno=");
					url.append(URLEncoder.encode(
							mViolationReqInfo.getCertificateNo(), "UTF-8"));
				}
				// 验证码
				if (mViolationReqInfo.getImgCode() != null) {
					url.append("&imgcode=");
					url.append(URLEncoder.encode(
							mViolationReqInfo.getImgCode(), "UTF-8"));
				}
				// cookie
				if (mViolationReqInfo.getCookie() != null
						&& !"".equals(mViolationReqInfo.getCookie())) {
					url.append("&cookie=");
					url.append(URLEncoder.encode(
							mViolationReqInfo.getCookie(), "UTF-8"));
				}
				// 任务id
				if (mViolationReqInfo.getJobid() != null
						&& !"".equals(mViolationReqInfo.getJobid())) {
					url.append("&jobid=");
					url.append(URLEncoder.encode(
							mViolationReqInfo.getJobid(), "UTF-8"));
				}
				// 唯一标志
				if (uuid != null && !"".equals(uuid)) {
					url.append("&uuid=");
					url.append(URLEncoder.encode(uuid, "UTF-8"));
				}
				return url.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	/**
	 * Codes: 0 when bytes arrived, 3 when the request returned null, 1 when sending threw, 2 when
	 * no request string could be built.
	 */
	public ReturnResult query(String uuid,
			ViolationRetrieveReqInfo mViolationRetrieveReqInfo) {
		ReturnResult mReturnResult = new ReturnResult();
		String url = buildUrl(uuid, mViolationRetrieveReqInfo);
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
