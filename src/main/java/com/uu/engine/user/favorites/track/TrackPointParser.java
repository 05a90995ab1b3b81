/*
 * Turns a JSON array of lat/lon points into LocationHolder entries appended to the caller's list,
 * each with an integer position and, as its level, the heading in degrees toward the next point.
 * The first point only seeds lastPoint; each later point emits the previous one, and the final
 * point is emitted too, reusing the last heading.
 */
package com.uu.engine.user.favorites.track;

import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.d.geo.LocationHolder;
import com.uu.engine.user.JsonGetter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackPointParser {

	public static void appendSegments(JSONArray points,
			ArrayList holders) {
		//		将经纬度换算为整数坐标（度*2560*3600），并计算相邻两点间的角度。
		try {
			int len = points.length();
			GeoPoint lastPoint = null;
			int index = 0;
			// With n of two or more points this adds n holders, one point adds none, and a
			// JSONException stops the loop but keeps the holders already added.
			while (index < len) {
				JSONObject obj = points.getJSONObject(index);
				double lat = JsonGetter.getDouble("lat", obj);
				double lon = JsonGetter.getDouble("lon", obj);
				// The scale is 9,216,000 units per degree and the cast truncates toward zero, e.g.
				// 1.5 degrees gives 13824000.
				int ilat = (int) (lat * 2560.0 * 3600.0);
				int ilon = (int) (lon * 2560.0 * 3600.0);
				if (lastPoint == null) {
					lastPoint = new GeoPoint(ilat, ilon);
				} else {

					GeoPoint glPoint = new GeoPoint(ilat, ilon);
					// calcAngel takes longitude before latitude for both points, and the radian
					// result is truncated to whole degrees.
					double rad = GEOHelper.calcAngel(lastPoint.longitude, lastPoint.latitude, ilon,
							ilat);
					int degree = (int) Math.toDegrees(rad);
					LocationHolder loc = new LocationHolder();
					loc.setLocation(lastPoint);
					loc.setLevel(degree);
					holders.add(loc);
					if (index == len - 1) {// add the last point
						loc = new LocationHolder();
						loc.setLocation(glPoint);
						loc.setLevel(degree);
						holders.add(loc);
					}
					lastPoint = glPoint;
				}

				index++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
