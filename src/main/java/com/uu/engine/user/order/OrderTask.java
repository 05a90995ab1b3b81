package com.uu.engine.user.order;

import com.uu.engine.user.JsonGetter;
import com.uu.engine.user.order.model.OrderRequest;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Runs twice: on the executor it sends the order (request set) or asks for an order's state
 * (callback set); then on the main thread it hands the answer on: the callback hears every state,
 * the OrderListeners the outcome of a sent order and the taking of an order by a driver.
 */
final class OrderTask implements Runnable {
	private final OrderService service;
	private final OrderRequest request;
	private final String orderId;
	private final OrderCallback callback;
	private boolean done = false;
	private String resultId;
	private String resultDriver;
	private int state = OrderService.STATE_WAITING;

	OrderTask(OrderService service, OrderRequest request, String orderId, OrderCallback callback) {
		this.service = service;
		this.request = request;
		this.orderId = orderId;
		this.callback = callback;
	}

	public final void run() {
		if (done) {
			if (callback != null) {
				if (state == OrderService.STATE_ACCEPTED) {
					OrderManager.getInstance().dispatch(OrderService.EVENT_ACCEPTED, orderId, resultDriver);
				}
				callback.onOrderState(state);
			} else {
				OrderManager.getInstance().dispatch(resultId != null ? OrderService.EVENT_SENT
						: OrderService.EVENT_FAILED, resultId, resultDriver);
			}
			return;
		}
		try {
			if (callback != null) {
				Object answer = service.fetch("/designated/orders/" + URLEncoder.encode(orderId == null ? "" : orderId, "UTF-8")
						+ "/state/", 3, null);
				if (answer instanceof JSONObject) {
					state = ((JSONObject) answer).optInt("state", OrderService.STATE_WAITING);
					resultDriver = JsonGetter.getString("driver_name", (JSONObject) answer);
				}
			} else {
				JSONObject body = new JSONObject();
				body.put("imei", request.getImei() == null ? "" : request.getImei());
				// map units to degrees
				body.put("lat", request.getLatitude() / 2560.0 / 3600.0);
				body.put("lon", request.getLongitude() / 2560.0 / 3600.0);
				body.put("phone", request.getPhone());
				body.put("address", request.getAddress());
				body.put("user_name", request.getUserName());
				body.put("remark", request.getRemark());
				body.put("driver_id", request.getDriverId());
				body.put("app_key", request.getAppKey());
				body.put("version", request.getVersion());
				Object answer = service.fetch("/designated/orders/", 2, body.toString());
				if (answer instanceof JSONObject) {
					resultId = JsonGetter.getString("order_id", (JSONObject) answer);
					resultDriver = request.getDriverId();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		done = true;
		service.mainHandler.post(this);
	}
}
