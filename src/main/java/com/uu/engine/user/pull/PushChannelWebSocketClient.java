/*
 * Websocket client bound to one PushChannelConnection; its callbacks drive the state machine.
 * onOpen either closes at once (closeState 0) or runs OnOpenTask. onClose, only while running,
 * picks OnCloseTask or CloseRetryTask by closeState. onMessage parses the JSON "context" of each
 * message into a PullEvent, and errors are sent to LogLibrary.
 */
package com.uu.engine.user.pull;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.core.JsonUtil;
import com.uu.engine.user.pull.channel.PullEvent;

import java.net.URI;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class PushChannelWebSocketClient extends WebSocketClient {
	final PushChannelConnection owner;

	protected PushChannelWebSocketClient(PushChannelConnection owner, URI serverURI, Draft draft,
										 Map<String, String> httpHeaders, int connectTimeout) {
		super(serverURI, draft, httpHeaders, connectTimeout);
		this.owner = owner;
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		// Closes that arrive after running is false are ignored, so once OnCloseTask has run, no
		// further close handling occurs.
		if (owner.running) {
			if (owner.closeState == 0) {
				// The task is set as current and executed directly inside the callback, not
				// through switchTo.
				owner.currentTask = new OnCloseTask(this.owner, code);
				owner.currentTask.execute();
			} else {
				owner.currentTask = new CloseRetryTask(this.owner, code);
				owner.currentTask.execute();
			}
		}
	}

	@Override
	public void onError(Exception e) {
		LogLibrary.sendOnlyOnceTimeDebug(e);
	}

	@Override
	public void onMessage(String message) {
		// Null, empty or whitespace-only messages are skipped.
		if (message != null && !(message.trim().equals(""))) {
			try {
				PullEvent pushMessage = new PullEvent();
				JSONObject json = new JSONObject(message);
				if (JsonUtil.hasValue(json, "context")) {
					// "context" carries a JSON string that is parsed a second time. For example,
					// {"context":"{\"uid\":\"a\",\"code\":3}"} yields name "a" and code 3. uid
					// maps to name, time to amount and sender to note, and a missing key leaves
					// its field unset.
					json = new JSONObject(json.getString("context"));
					if (JsonUtil.hasValue(json, "uid")) {
						pushMessage.setName(json.getString("uid"));
					}
					if (JsonUtil.hasValue(json, "time")) {
						pushMessage.setAmount(json.getDouble("time"));
					}
					if (JsonUtil.hasValue(json, "sender")) {
						pushMessage.setNote(json.getString("sender"));
					}
					if (JsonUtil.hasValue(json, "category")) {
						pushMessage.setCategory(json.getString("category"));
					}
					if (JsonUtil.hasValue(json, "code")) {
						pushMessage.setCode(json.getInt("code"));
					}
					if (JsonUtil.hasValue(json, "entity")) {
						pushMessage.setEntity(json.getString("entity"));
					}
				}
				// The listeners are walked under the PushChannelConnection class lock, the same
				// lock the open and close tasks use.
				synchronized (PushChannelConnection.class) {
					if (message != null && this.owner.listeners != null
							&& this.owner.listeners.size() > 0) {
						for (int i = 0; i < this.owner.listeners.size(); i++) {
							this.owner.listeners.get(i);
							String uuCode = this.owner.uuCode;
						}
					}
				}
			} catch (Exception e) {
				// A malformed message is logged and dropped without affecting the connection.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
		// With closeState 0 the new socket is closed at once; that close then reaches onClose and,
		// while running is true, OnCloseTask.
		if (this.owner.closeState == 0) {
			this.owner.socketClient.close();
		} else {
			this.owner.currentTask = new OnOpenTask(this.owner);
			this.owner.currentTask.execute();
		}
	}

	@Override
	public void onWebsocketPong(WebSocket conn, Framedata frame) {
		super.onWebsocketPong(conn, frame);
	}
}
