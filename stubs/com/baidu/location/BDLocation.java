package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Plain stand-in for the Baidu location SDK's position (the SDK is not available): a copy of a
 * position that Android's LocationManager gave.
 */
public class BDLocation {

	/** Position from the GPS receiver. */
	public static final int TypeGpsLocation = 61;
	/** Position from the network (cell / wifi). */
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final float direction;
	private final float speed;
	private final String time;
	private final int locType;

	BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		radius = location.getAccuracy();
		direction = location.getBearing();
		speed = location.getSpeed();
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime()));
		locType = android.location.LocationManager.GPS_PROVIDER.equals(location.getProvider())
				? TypeGpsLocation : TypeNetWorkLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** Bearing in degrees. */
	public float getDerect() {
		return direction;
	}

	public float getSpeed() {
		return speed;
	}

	/** Fix time as "yyyy-MM-dd HH:mm:ss". */
	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}
}
