/*
 * Builds the Alipay order string, either from an OrderInfo or from presigned text. It hands the
 * string to a background task that calls the Alipay SDK. The task posts the result back through a
 * PayHandler tied to the thread that created this payer.
 */
package com.uu.engine.pay.alipay;

import android.app.Activity;

import com.uu.engine.pay.PayCallback;
import com.uu.engine.pay.PayHandler;

import java.net.URLEncoder;

/**
 * 支付宝支付器
 * 
 */
public final class AlipayPayer {

	/**
	 * Package-visible so the task threads can build the SDK client and post their results.
	 */
	Activity activity;
	PayHandler handler;

	public AlipayPayer(Activity activity, PayCallback callback) {
		this.activity = activity;
		this.handler = new PayHandler(callback);
	}

	/**
	 * 调用支付宝支付
	 * 
	 * @param orderInfo
	 */
	public final void pay(OrderInfo orderInfo) {

		// Each value is wrapped in double quotes and the pairs are joined by &; service, charset
		// and payment_type are fixed.
		String orderParam = "partner=" + "\"" + orderInfo.getPartner() + "\""
				+ "&out_trade_no=" + "\"" + orderInfo.getOutTradeNo() + "\""
				+ "&subject=" + "\"" + orderInfo.getSubject() + "\"" + "&body="
				+ "\"" + orderInfo.getBody() + "\"" + "&total_fee=" + "\""
				+ orderInfo.getTotalFee() + "\"" + "&notify_url=" + "\""
				+ orderInfo.getNotifyUrl() + "\"" + "&service="
				+ "\"mobile.securitypay.pay" + "\""
				+ "&_input_charset=\"UTF-8" + "\""
				+ "&payment_type=\"1" + "\"" + "&seller_id=" + "\""
				+ orderInfo.getSellerId() + "\"";

		// Only the signature is URL-encoded, using the one-argument encode with the platform
		// default charset; the other fields go in raw.
		String sign = URLEncoder.encode(orderInfo.getSign());
		String info = orderParam + "&sign=" + "\"" + sign + "\"" + "&sign_type="
				+ "\"" + orderInfo.getSignType() + "\"";

		new AlipayTask(this, info).start();
	}

	/**
	 * 支付宝支付，参数为加签完成的支付信息
	 * 
	 * @param sign
	 * @param signType
	 * @param originalInfo
	 */
	public final void paySigned(String sign, String signType, String originalInfo) {
		// Unlike pay, this appends sign as given, without URL encoding.
		String info = originalInfo + "&sign=" + "\"" + sign + "\"" + 
				"&sign_type=" + "\"" + signType + "\"";

		new AlipaySignedTask(this, info).start();
	}
}
