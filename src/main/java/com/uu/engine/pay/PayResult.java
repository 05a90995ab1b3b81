/*
 * Carries one payment outcome: a channel tag such as alipay or wxpay set by the payers, and a
 * success flag that defaults to false.
 */
package com.uu.engine.pay;

/**
 * 支付结果
 * 
 */
public final class PayResult {
	private String payInfo = "";
	private boolean success;

	public final void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public final void setSuccess(boolean success) {
		this.success = success;
	}

	public final boolean isSuccess() {
		return this.success;
	}

	public final String getPayInfo() {
		return this.payInfo;
	}
}
