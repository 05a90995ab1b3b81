/*
 * Runs one Alipay SDK payment on its own thread. It then posts a PayResult tagged alipay to the
 * owner's handler as message what 1, so the callback runs on the handler's thread.
 */
package com.uu.engine.pay.alipay;

import android.os.Message;

import com.alipay.android.app.sdk.AliPay;
import com.uu.engine.pay.PayResult;

/**
 * 创建运行支付宝客户端的线程，跳转至支付宝进行支付。
 */
final class AlipaySignedTask extends Thread {

	final AlipayPayer owner;
	final String orderInfo;

	AlipaySignedTask(AlipayPayer owner, String orderInfo) {
		this.owner = owner;
		this.orderInfo = orderInfo;
	}

	@Override
	public final void run() {
		AliPay alipay = new AliPay(this.owner.activity, this.owner.handler);

		// The text returned by the SDK is parsed by AlipayResult, and its success flag is copied
		// into the PayResult.
		AlipayResult result = new AlipayResult(
				alipay.pay(this.orderInfo));

		Message msg = new Message();
		msg.what = 1;
		PayResult payResult = new PayResult();
		payResult.setPayInfo("alipay");
		payResult.setSuccess(result.isSuccess());
		msg.obj = payResult;
		owner.handler.sendMessage(msg);
	}
}
