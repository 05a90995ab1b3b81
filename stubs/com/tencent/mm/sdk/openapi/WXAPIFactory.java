package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Plain stand-in for the WeChat SDK's factory (the SDK is not available). The handle it gives
 * finds no WeChat installed, so no payment is ever made: orders stay unpaid.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public int getWXAppSupportAPI() {
				return 0;
			}

			public boolean registerApp(String id) {
				return false;
			}

			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}
}
