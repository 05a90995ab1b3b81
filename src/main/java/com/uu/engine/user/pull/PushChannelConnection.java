/*
 * Shared state for the push-channel state machine: the current task, channel URLs, stored
 * Identity, poll and refresh timers, websocket client and status flags. The task classes in this
 * package read and write these fields directly. clearStore resets the encrypted store file.
 */
package com.uu.engine.user.pull;

import com.uu.engine.file.util.FileIo;
import com.uu.engine.user.pull.channel.Identity;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class PushChannelConnection {
	ConnectionTask currentTask;
	String channelUrl;
	String channelBaseUrl;
	List listeners;

	String uuCode;
	boolean running;
	boolean reconnectScheduled;

	Timer pollTimer;
	TimerTask pollTimerTask;
	Timer refreshTimer;
	TimerTask refreshTimerTask;
	boolean connected;
	boolean useFallback;
	Identity channel;
	/**
	 * Static, so one lock covers store-file access from every instance.
	 */
	static ReentrantLock fileLock = new ReentrantLock();
	PushChannelWebSocketClient socketClient;
	File storeFile;
	/**
	 * 0 makes onOpen close the socket and onClose run OnCloseTask; any other value opens normally
	 * and makes onClose run CloseRetryTask.
	 */
	int closeState;

	/**
	 * Deletes the store file and rewrites it holding only versioncode 1 under "android", which
	 * discards any push_info entries. ApplyChannelTask calls this while it holds fileLock.
	 */
	final synchronized void clearStore() {// 清空数据
		try {
			storeFile.delete();
			JSONObject json = new JSONObject("{'android':{}}");
			json.getJSONObject("android").put("versioncode",
					1);// 版本编码
			FileIo.writeFileEncrypted(storeFile, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
