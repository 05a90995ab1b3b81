/*
 * Shows a toast saying that the installed WeChat version does not support this payment feature.
 */
package com.uu.engine.pay.wxpay;

import com.uu.uueeye.uicell.base.UIActivity;

final class WxNotSupportedTask implements Runnable {

	final WxPayer payer;

	WxNotSupportedTask(WxPayer payer) {
		this.payer = payer;
	}

	@Override
	public final void run() {
		UIActivity.showToast("您当前微信版本不支持此功能");
	}
}
