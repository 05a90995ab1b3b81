package com.solvevel.lbs;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.solvevel.android.config.Configure;
import com.solvevel.lbs.util.PacketBuilder;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Gathers the positions of the device (GPS, at most one per minTime and minDistance) and sends
 * them in batches, every gatherTimeCell milliseconds, to the track-point server. A stopGather
 * other than 0 switches the gathering off.
 */
public class PotentialManager {

	private long minTime;
	private float minDistance;
	private int stopGather;
	private long gatherTimeCell;
	private String appKey;
	private String userId;
	private int productId;
	private boolean needNaviStatus;
	private volatile byte naviStatus;

	private LocationManager locationManager;
	private Timer timer;
	private final List<Location> gathered = new ArrayList<Location>();

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			synchronized (gathered) {
				gathered.add(new Location(location));
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public void setConfigerPs(long minTime, float minDistance, int stopGather, long gatherTimeCell) {
		this.minTime = minTime;
		this.minDistance = minDistance;
		this.stopGather = stopGather;
		this.gatherTimeCell = gatherTimeCell;
	}

	public synchronized void init(Context context, String appKey, String userId, int productId) {
		this.appKey = appKey;
		this.userId = userId;
		this.productId = productId;
		if (stopGather != 0 || locationManager != null) {
			return;
		}
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance,
					listener, Looper.getMainLooper());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (gatherTimeCell > 0) {
			timer = new Timer("PotentialManager");
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					send();
				}
			}, gatherTimeCell, gatherTimeCell);
		}
	}

	public void setNeedNaviStatus(boolean needNaviStatus) {
		this.needNaviStatus = needNaviStatus;
	}

	public void setNaviStatus(byte naviStatus) {
		this.naviStatus = naviStatus;
	}

	public synchronized void stop() {
		if (locationManager != null) {
			locationManager.removeUpdates(listener);
			locationManager = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		send();
	}

	/**
	 * Packet: product id, app key, user id, navigation status (when asked for), point count, then
	 * per point its time, longitude and latitude (1/1024 arc-second), speed and bearing.
	 */
	private void send() {
		List<Location> points;
		synchronized (gathered) {
			if (gathered.isEmpty()) {
				return;
			}
			points = new ArrayList<Location>(gathered);
			gathered.clear();
		}
		String host = Configure.getConfigure().getTrack_point_url();
		if (host == null) {
			return;
		}
		PacketBuilder packet = new PacketBuilder();
		packet.writeInt(productId);
		packet.writeString(appKey);
		packet.writeString(userId);
		if (needNaviStatus) {
			packet.writeByte(naviStatus);
		}
		packet.writeShort((short) points.size());
		for (Location l : points) {
			packet.writeLong(l.getTime());
			packet.writeInt((int) (l.getLongitude() * 3600 * 1024));
			packet.writeInt((int) (l.getLatitude() * 3600 * 1024));
			packet.writeShort((short) l.getSpeed());
			packet.writeShort((short) l.getBearing());
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(host + "/potential/points").openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(packet.toBytes());
			out.close();
			conn.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
