package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Plain stand-in for the Alipay SDK's payment entry (the SDK is not available). No payment is
 * made: every order comes back unpaid.
 */
public class AliPay {

	public AliPay(Activity activity, Handler handler) {
	}

	/**
	 * Returns the outcome string for the order: always not paid.
	 */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={not paid};result={}";
	}
}
