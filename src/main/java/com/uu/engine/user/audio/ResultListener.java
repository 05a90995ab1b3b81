/*
 * Receives a request result with its status, a result list, or a plain message.
 */
package com.uu.engine.user.audio;

import java.util.ArrayList;

/**
 * 消息监视器
 */
public interface ResultListener {
	void onResult(int requestType, String info, int status);

	void onList(ArrayList result);

	void onMessage(String msg);
}
