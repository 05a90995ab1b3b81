package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Plain stand-in for the WeChat SDK's API handle (the SDK is not available).
 */
public interface IWXAPI {

	/** The API level of the installed WeChat, 0 when there is none. */
	int getWXAppSupportAPI();

	boolean registerApp(String appId);

	boolean sendReq(PayReq req);
}
