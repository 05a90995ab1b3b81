package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Plain stand-in for the Baidu map SDK's coordinate converter (the SDK is not available): like the
 * stand-in for the coordinate transform, it hands the coordinates back unchanged.
 */
public class CoordinateConverter {

	public enum CoordType {
		GPS, COMMON
	}

	private CoordType from = CoordType.GPS;
	private LatLng coord;

	public CoordinateConverter from(CoordType from) {
		this.from = from;
		return this;
	}

	public CoordinateConverter coord(LatLng coord) {
		this.coord = coord;
		return this;
	}

	public LatLng convert() {
		return coord == null ? null : new LatLng(coord.latitude, coord.longitude);
	}
}
