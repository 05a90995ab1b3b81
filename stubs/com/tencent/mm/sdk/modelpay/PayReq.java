package com.tencent.mm.sdk.modelpay;

/**
 * Plain stand-in for the WeChat SDK's payment request (the SDK is not available): the order
 * fields that the app fills in.
 */
public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
