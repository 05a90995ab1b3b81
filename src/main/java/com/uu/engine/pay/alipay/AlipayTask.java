/*
 * Same flow as AlipaySignedTask, used by pay for orders built from OrderInfo: the SDK call runs
 * off the caller's thread and its parsed outcome returns through the owner's handler.
 */
package com.uu.engine.pay.alipay;

import android.os.Message;

import com.alipay.android.app.sdk.AliPay;
import com.uu.engine.pay.PayResult;

final class AlipayTask extends Thread {

	final AlipayPayer owner;
	final String orderInfo;

	AlipayTask(AlipayPayer owner, String orderInfo) {
		this.owner = owner;
		this.orderInfo = orderInfo;
	}

	@Override
	public final void run() {
		AliPay alipay = new AliPay(this.owner.activity, this.owner.handler);

		AlipayResult result = new AlipayResult(
				alipay.pay(this.orderInfo));

		// what 1 is the only code that PayHandler forwards to the callback.
		Message msg = new Message();
		msg.what = 1;
		PayResult payResult = new PayResult();
		payResult.setPayInfo("alipay");
		payResult.setSuccess(result.isSuccess());
		msg.obj = payResult;
		owner.handler.sendMessage(msg);
	}
}
