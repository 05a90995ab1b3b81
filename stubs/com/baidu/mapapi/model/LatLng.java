package com.baidu.mapapi.model;

/**
 * Plain stand-in for the Baidu map SDK's coordinate pair (the SDK is not available).
 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
