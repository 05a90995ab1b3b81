/*
 * Receives the PayResult that PayHandler delivers when an Alipay or WeChat payment attempt
 * finishes.
 */
package com.uu.engine.pay;

public interface PayCallback {
	void onPay(PayResult result);
}
