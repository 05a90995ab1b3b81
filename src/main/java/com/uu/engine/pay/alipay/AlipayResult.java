package com.uu.engine.pay.alipay;

/**
 * The outcome string that AliPay.pay returns, of the form
 * "resultStatus={code};memo={text};result={text}". Status 9000 means the order was paid.
 */
final class AlipayResult {

	private static final String STATUS_KEY = "resultStatus={";
	private static final String STATUS_PAID = "9000";

	private String resultStatus;

	AlipayResult(String result) {
		if (result != null) {
			int start = result.indexOf(STATUS_KEY);
			if (start >= 0) {
				start += STATUS_KEY.length();
				int end = result.indexOf('}', start);
				if (end > start) {
					resultStatus = result.substring(start, end);
				}
			}
		}
	}

	final boolean isSuccess() {
		return STATUS_PAID.equals(resultStatus);
	}
}
