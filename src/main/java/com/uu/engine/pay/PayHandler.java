/*
 * Delivers payment outcomes to a PayCallback on the thread whose Looper the handler was built on;
 * only messages with what 1 carrying a PayResult reach the callback.
 */
package com.uu.engine.pay;

import android.os.Handler;
import android.os.Message;

/**
 * 支付处理器
 *
 */
public final class PayHandler extends Handler {

	private PayCallback callback;

	public PayHandler(PayCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.callback.onPay((PayResult) msg.obj);
			break;
		default:
			break;
		}
	}
}
