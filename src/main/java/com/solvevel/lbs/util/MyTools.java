/*
 * Converts coordinates between degrees and scaled integers. transformLocation rewrites an Android
 * Location through the native decrypt call, and calculateDistance gives the haversine great-circle
 * distance between two integer-encoded points.
 */
package com.solvevel.lbs.util;

import android.location.Location;

public class MyTools {

	public native static int[] decrypt(int longitude, int Latitude);

	public static void transformLocation(Location location) {
		int coord[];
		// Each coordinate is degrees times 3600 times 1024, truncated to int; 116.0° gives
		// 427,622,400. The result array is read as longitude, then latitude, in the same scale.
		coord = decrypt((int) (location.getLongitude() * 3600 * 1024), (int) (location.getLatitude() * 3600 * 1024));
		location.setLongitude(coord[0] / 3600.0 / 1024);
		location.setLatitude(coord[1] / 3600.0 / 1024);

	}

	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 计算两点的距离单位是m
	 * 
	 * @param lon1
	 *            第一个坐标的经度
	 * @param lat1
	 *            第一个坐标的纬度
	 * @param lon2
	 *            第二个坐标的经度
	 * @param lat2
	 *            第二个坐标的纬度
	 * @return 两点的距离
	 */
	public static double calculateDistance(int lon1, int lat1, int lon2, int lat2) {

		// Each input is divided by 3600 and then by 2560 to get degrees; 92,160,000 gives 10°.
		double radLat1 = toRadians(lat1 / 3600.0 / 2560);
		double radLat2 = toRadians(lat2 / 3600.0 / 2560);
		double difference = radLat1 - radLat2;
		double mdifference = toRadians(lon1 / 3600.0 / 2560) - toRadians(lon2 / 3600.0 / 2560);
		return 2 * EARTH_RADIUS
				* Math.asin(Math.sqrt(Math.pow(Math.sin(difference / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
						* Math.pow(Math.sin(mdifference / 2), 2)));
	}

	public static double toRadians(double d) {
		return (d * Math.PI) / 180.0;
	}
}
