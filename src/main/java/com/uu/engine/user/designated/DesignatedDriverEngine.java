package com.uu.engine.user.designated;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.solvevel.android.config.Configure;
import com.uu.engine.http.ResultResponse;
import com.uu.engine.user.UserExecutor;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.poi.BaseApiRequest;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicHeader;

/**
 * 代驾服务: order details, driver details, the user's driving records, confirming and cancelling
 * orders. Requests run on the user executor against the taxi server of the configuration; every
 * answer goes to the registered listeners on the main thread.
 */
public final class DesignatedDriverEngine extends BaseApiRequest {
	public static final int TYPE_ORDER_DETAIL = 1;
	public static final int TYPE_DRIVER_INFO = 2;
	public static final int TYPE_DRIVER_ORDERS = 3;
	public static final int TYPE_RECORDS = 4;
	public static final int TYPE_CONFIRM = 5;
	public static final int TYPE_CANCEL = 6;

	private static DesignatedDriverEngine instance;
	private final ArrayList listeners = new ArrayList();
	final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized DesignatedDriverEngine getInstance() {
		if (instance == null) {
			instance = new DesignatedDriverEngine();
		}
		return instance;
	}

	public void addListener(DesignatedDriverListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(DesignatedDriverListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	final void notifyListeners(int type, int page, Object data) {
		Object[] copy;
		synchronized (listeners) {
			copy = listeners.toArray();
		}
		for (int i = 0; i < copy.length; i++) {
			((DesignatedDriverListener) copy[i]).onResult(type, page, data);
		}
	}

	/**
	 * Base headers, then Authorization with the current token.
	 */
	@Override
	public final ArrayList addHeaders(ArrayList result) {
		result = super.addHeaders(result);
		result.add(new BasicHeader("Authorization", "token " + LoginManager.getInstance().getAccessToken()));
		return result;
	}

	/**
	 * Sends one request (method as RequestParams: 2 POST, 3 GET) and gives the parsed JSON value
	 * of a 2xx answer, or null.
	 */
	public final Object fetch(String path, int method, String body) {
		ResultResponse response = new ResultResponse();
		executeText(new DesignatedRequest(Configure.getConfigure().getTaxiUrl() + path, method, body,
				addHeaders(null)), response);
		if (response.getStatus() != null && response.getStatus().isSuccess()) {
			return response.getValue();
		}
		return null;
	}

	private void start(int type, int page, String path, int method, String body) {
		UserExecutor.getExecutor().execute(new DesignatedRequestTask(this, type, page, path, method, body));
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public void requestOrderDetail(String orderId) {
		start(TYPE_ORDER_DETAIL, 0, "/designated/orders/" + encode(orderId) + "/", 3, null);
	}

	public void requestDriverInfo(String driverId, String deviceId) {
		start(TYPE_DRIVER_INFO, 0, "/designated/drivers/" + encode(driverId) + "/?imei=" + encode(deviceId), 3, null);
	}

	public void requestDriverOrders(String deviceId, String driverId, int pageSize, int page) {
		start(TYPE_DRIVER_ORDERS, page, "/designated/drivers/" + encode(driverId) + "/orders/?imei="
				+ encode(deviceId) + "&page=" + page + "&per_page=" + pageSize, 3, null);
	}

	public void requestDrivingRecords(int pageSize, int page) {
		start(TYPE_RECORDS, page, "/designated/orders/?page=" + page + "&per_page=" + pageSize, 3, null);
	}

	public void confirmOrder(String orderId, String remark) {
		start(TYPE_CONFIRM, 0, "/designated/orders/" + encode(orderId) + "/confirm/", 2,
				DesignatedRequest.body("remark", remark));
	}

	public void cancelOrder(String orderId, String reason) {
		start(TYPE_CANCEL, 0, "/designated/orders/" + encode(orderId) + "/cancel/", 2,
				DesignatedRequest.body("reason", reason));
	}

	/**
	 * Downloads a driver's photo on the calling thread; null when it cannot be had.
	 */
	public Bitmap loadAvatar(String url) {
		ResultResponse response = new ResultResponse();
		executeBinary(new DesignatedAvatarRequest(url), response);
		return (Bitmap) response.getValue();
	}
}
