package com.uu.uueeye.util;

import com.uu.engine.user.order.model.OrderRequest;
import com.uu.uueeye.uicell.base.GlobalApplication;

/**
 * Adds to an order what the server needs to know of the app that sends it.
 */
public final class RequestHelper {
	public static void prepare(OrderRequest request) {
		request.setAppKey(GlobalApplication.appKey);
		request.setVersion(GlobalApplication.versionName);
	}
}
