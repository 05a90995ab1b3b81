/*
 * Process-wide receiver that routes requests by network state. When NetworkMonitor reports type 2,
 * requests go through the shared pool or a fresh HTTP connection; otherwise callers get null.
 * Construction starts NetworkMonitor, builds the pool on a background thread and, after three
 * seconds, registers for connectivity broadcasts. When the type becomes 0, the pooled connection
 * is closed. init must run before getInstance returns anything but null.
 */
package com.solvevel.android.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.solvevel.android.net.util.Connection;
import com.solvevel.android.net.util.HttpConnection;
import com.solvevel.android.net.util.NetCallback;
import com.solvevel.android.net.util.NetworkMonitor;
import com.solvevel.android.util.IoUtils;
import com.solvevel.android.util.VersionParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class NetManager extends BroadcastReceiver {

	private static volatile NetManager instance = null;

	public static void init(Context context) {
		if (instance == null) {
			synchronized (NetManager.class) {
				if (instance == null) {
					instance = new NetManager(context);
				}
			}
		}
	}

	public static NetManager getInstance() {
		return instance;
	}

	private NetManager(final Context context) {
		NetworkMonitor.init(context);
		// The receiver is registered from a timer because instance is still unassigned while the
		// constructor runs, and registering here directly would pass null.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				try{
						IntentFilter connectivityIntentFilter = new IntentFilter();
						connectivityIntentFilter
								.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
						context.registerReceiver(instance,
								connectivityIntentFilter);
				}catch(Throwable e){
					e.printStackTrace();
				}
			}
		}, 3 * 1000);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ConnectionFactory.initConnection();
			}
		}).start();
	}

	public void sendRequest(final NetCallback callback) throws InterruptedException,
			IOException {
		// Only network type 2 sends. Any other type, or a pool that failed to build, reports a
		// null stream to the callback, so handleStream must accept null.
		if (2 == NetworkMonitor.getNetworkType()) {
			// The wrapper adds version parameters to the request and passes the stream through
			// unchanged.
			NetCallback wrapper = new NetCallback(){

				@Override
				public void handleStream(InputStream input) {
					callback.handleStream(input);
				}

				@Override
				public String getRequest() {
					return VersionParams.appendVersionParams(callback.getRequest());
				}
				
			};
			Connection connection = ConnectionFactory.getConnection();
			if (connection != null) {
				connection.send(wrapper);
			} else {
				callback.handleStream(null);
			}
		} else {
			callback.handleStream(null);
		}
	}

	/**
	 * Returns null if the type is not 2 or no pool exists. If reading the body fails, it returns
	 * an empty array; if send throws, the exception propagates.
	 */
	public byte[] requestBytes(String url) throws InterruptedException, IOException {
		byte[] result = null;
		if (2 == NetworkMonitor.getNetworkType()) {
			final ByteArrayOutputStream output = new ByteArrayOutputStream(30 * 1024);
			Connection connection = ConnectionFactory.getConnection();
			if (connection != null) {
				final String BASE_URL = url;
				connection.send(new NetCallback() {

					@Override
					public void handleStream(InputStream input) {
						try {
							byte[] buffer = new byte[10 * 1024];
							int s = 0;
							// A read result of 0 or -1 ends the loop. An IOException discards the
							// partial data, so the caller sees an empty array rather than
							// truncated bytes.
							while ((s = input.read(buffer)) > 0) {
								output.write(buffer, 0, s);
							}
						} catch (IOException e) {
							output.reset();
						}
					}

					@Override
					public String getRequest() {
						return VersionParams.appendVersionParams(BASE_URL);
					}
				});
				result = output.toByteArray();
			}
		}
		return result;
	}

	/**
	 * Works like requestBytes but over a new HttpConnection that is closed in finally, and without
	 * version parameters.
	 */
	public byte[] requestBytesHttp(String url) throws InterruptedException, IOException {
		byte[] result = null;
		if (2 == NetworkMonitor.getNetworkType()) {
			final ByteArrayOutputStream output = new ByteArrayOutputStream(30 * 1024);
			Connection connection = null;
			final String BASE_URL = url;
			try {
				connection = new HttpConnection();
				connection.send(new NetCallback() {

					@Override
					public void handleStream(InputStream input) {
						try {
							byte[] buffer = new byte[10 * 1024];
							int s = 0;
							while ((s = input.read(buffer)) > 0) {
								output.write(buffer, 0, s);
							}
						} catch (IOException e) {
							output.reset();
						}
					}

					@Override
					public String getRequest() {
						return BASE_URL;
					}
				});
			} finally {
				IoUtils.close(connection);
			}
			result = output.toByteArray();
		}
		return result;
	}
	
	/**
	 * Locks this instance, so only one such request runs at a time.
	 */
	public synchronized byte[] requestBytesSynchronized(String url) throws InterruptedException, IOException {		
		return requestBytesHttp(url);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)
				&& NetworkMonitor.getNetworkType() == 0) {
			Connection connection = ConnectionFactory.getConnection();
			if (connection != null) {
				connection.close();
			}
		}
	}

}
