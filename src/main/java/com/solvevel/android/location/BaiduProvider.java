/*
 * Runs one-shot Baidu locating sessions: startLocating configures and starts the client and arms a
 * 20-second timeout, BaiduCallback receives the result and calls toLocation and handleLocation,
 * and stopLocating tears everything down. Running state lives in ProviderHub's static flags, so a
 * start is refused while a session runs or GPS already has a fix. Fixes that pass the adaptive
 * accuracy gate in handleLocation go on to ProviderHub.dispatchLocation.
 */
package com.solvevel.android.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BaiduProvider {
	private LocationClient client = null;
	private BDLocationListener listener;
	/**
	 * Static, so each lock serializes its own method across every instance; start and stop do not
	 * exclude each other.
	 */
	private static Lock startLock = new ReentrantLock();
	private static Lock stopLock = new ReentrantLock();
	private Timer timer;
	/**
	 * Set by BaiduCallback, cleared by stopLocating, and read by the timeout task on the timer
	 * thread.
	 */
	boolean received = false;
	private final int timeout = 20000;
	private TimerTask timeoutTask;

	public BaiduProvider(Context context) {
		listener = new BaiduCallback(this);
		initClient(context);
	}

	private void initClient(Context context) {
		client = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		option.setPriority(LocationClientOption.GpsFirst);
		option.setProdName("uu_sdk"); // 设置产品线名称
		option.setServiceName("com.baidu.location.service_v2.9");
		client.setLocOption(option);
	}

	public void startLocating(int scanSpan) {
		startLock.lock();
		try {
			// Returns early when a session already runs or GPS is fixed, so no timeout timer is
			// armed either.
			if (ProviderHub.baiduRunning || ProviderHub.gpsFixed)
				return;

			client.getLocOption().setScanSpan(scanSpan);
			client.registerLocationListener(listener);
			client.start();
			client.requestLocation();
			ProviderHub.baiduRunning = true;

			if (timer != null)
				timer.cancel();

			if (timeoutTask != null)
				timeoutTask.cancel();

			timer = new Timer();
			// Fires once on the timer's own thread, 20000 ms after the start.
			timeoutTask = new TimerTask() {
				@Override
				public void run() {
					if (!received) {// 如果超时，则关闭
						stopLocating();
					}
				}
			};
			timer.schedule(timeoutTask, timeout);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			startLock.unlock();
		}
	}

	public void stopLocating() {
		stopLock.lock();
		received = false;
		try {
			if (timer != null) {
				try {
					timer.cancel();
				} catch (Exception e) {
				}
				timer = null;
			}

			if (timeoutTask != null) {
				try {
					timeoutTask.cancel();
				} catch (Exception e) {
				}
				timeoutTask = null;
			}
			// Timers are cleared even when no session runs; the client is touched only while
			// baiduRunning is set.
			if (!ProviderHub.baiduRunning)
				return;
			if (client != null) {
				client.unRegisterLocationListener(listener);
				client.stop();
			}
			ProviderHub.baiduRunning = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			stopLock.unlock();
		}
	}

	Location toLocation(BDLocation bdlocation) {
		// Tagged baidu here, and retagged gps at the end when Baidu reports a GPS fix type.
		Location location = new Location(SolvevelLocationManager.BAIDU_PROVIDER);
		location.setAccuracy(bdlocation.getRadius());
		location.setBearing(bdlocation.getDerect());
		location.setLatitude(bdlocation.getLatitude());
		location.setLongitude(bdlocation.getLongitude());
		location.setSpeed(bdlocation.getSpeed());
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Parsed in the device's default time zone; an unparsable time is printed and the Location
		// keeps its default time.
		try {
			Date date = timeStampFormat.parse(bdlocation.getTime());
			long timestamp = date.getTime();
			location.setTime(date.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 标记为已加密
		Bundle bundle = new Bundle();
		// CompactLocation.fill reads these two keys back into its decrypted and frequency fields.
		bundle.putBoolean("decrypted", true);
		bundle.putInt("frequency", 1);
		location.setExtras(bundle);
		if (bdlocation.getLocType() == BDLocation.TypeGpsLocation)
			location.setProvider(SolvevelLocationManager.GPS_PROVIDER);
		return location;
	}

	/**
	 * 处理cell wifi定位结果的公共放，包含纠错，派发等
	 */
	void handleLocation(Location location) {
		// Example: after a 30 m fix the limit is 80, so a 150 m fix is dropped as a miss; the
		// fifth consecutive miss raises the limit to 200, uncapped, yet that fix is still dropped,
		// and the next 150 m fix passes. An accepted fix resets misses and sets the limit to its
		// accuracy plus 50, at most 2000.
		if (location.getAccuracy() > ProviderHub.maxAccuracy) {
			++ProviderHub.accuracyMisses;
			if (ProviderHub.accuracyMisses >= 5) {
				ProviderHub.maxAccuracy = (int) location.getAccuracy() + 50;
			}
		} else {
			ProviderHub.accuracyMisses = 0;
			ProviderHub.maxAccuracy = (int) location.getAccuracy() + 50;
			if (ProviderHub.maxAccuracy > 2000) {
				ProviderHub.maxAccuracy = 2000;
			}
			ProviderHub.dispatchLocation(location);
		}
	}
}
