package com.uu.engine.user.designated;

import com.uu.engine.user.designated.model.DesignatedRecord;
import com.uu.engine.user.designated.model.DriverInfo;
import com.uu.engine.user.designated.model.DriverOrder;
import com.uu.engine.user.designated.model.OrderInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs twice: first on the executor, where it sends the request and turns the answer into the
 * models, then on the main thread, where it hands the result to the engine's listeners.
 */
final class DesignatedRequestTask implements Runnable {
	private final DesignatedDriverEngine engine;
	private final int type;
	private final int page;
	private final String path;
	private final int method;
	private final String body;
	private boolean done = false;
	private Object result;

	DesignatedRequestTask(DesignatedDriverEngine engine, int type, int page, String path, int method, String body) {
		this.engine = engine;
		this.type = type;
		this.page = page;
		this.path = path;
		this.method = method;
		this.body = body;
	}

	public final void run() {
		if (done) {
			engine.notifyListeners(type, page, result);
			return;
		}
		try {
			Object answer = engine.fetch(path, method, body);
			if (answer != null) {
				result = convert(answer);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		done = true;
		engine.mainHandler.post(this);
	}

	/**
	 * Lists come as a JSON array, or as an object holding the array under "items".
	 */
	private Object convert(Object answer) throws Exception {
		switch (type) {
		case DesignatedDriverEngine.TYPE_ORDER_DETAIL:
			return new OrderInfo((JSONObject) answer);
		case DesignatedDriverEngine.TYPE_DRIVER_INFO:
			return new DriverInfo((JSONObject) answer);
		case DesignatedDriverEngine.TYPE_DRIVER_ORDERS:
		case DesignatedDriverEngine.TYPE_RECORDS: {
			JSONArray array = answer instanceof JSONArray ? (JSONArray) answer
					: ((JSONObject) answer).optJSONArray("items");
			ArrayList list = new ArrayList();
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item == null) {
					continue;
				}
				if (type == DesignatedDriverEngine.TYPE_RECORDS) {
					list.add(new DesignatedRecord(item));
				} else {
					list.add(new DriverOrder(item));
				}
			}
			return list;
		}
		default:
			return Boolean.TRUE;
		}
	}
}
