/*
 * Static helpers for integer map coordinates in 1/2560 arc-seconds. They measure distance and
 * bearing, project a point onto a segment, format distance labels, and decide whether a scale
 * change crosses a rounding band. A cosine table is filled when the class loads.
 */
package com.uu.engine.geo;

import android.graphics.PointF;

import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.Tuple;
import com.uu.uueeye.state.DisplayUtil;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GeoUtils {

	/**
	 * Holds 30 * cos(i degrees) for i from 0 to 90; for example, entry 60 is about 15. The static
	 * block at the end fills it.
	 */
	public static final double[] cosTable = new double[91];

	/**
	 * Both ends of the 234..246 range are included; any unlisted code gives 0.
	 */
	public static int levelOf(int code) {
		if (code == 231) return 8;
		if (code == 232) return 11;
		if (code == 233) return 1;
		if (code >= 234 && code <= 246) return 4;
		return 0;
	}

	/**
	 * Truncates the result of GEOHelper.calcDistanceOnEarth to int, dropping any fraction.
	 */
	public static int distanceMeters(int x1, int y1, int x2, int y2) {
		return ((int) GEOHelper.calcDistanceOnEarth(x1, y1, x2, y2));
	}

	// Converts from 1/2560 arc-seconds to degrees before measuring
	public static float distanceDegrees(int x1, int y1, int x2, int y2) {
		// The divisions are done in float, which keeps about seven significant digits, before
		// widening to double. The result is whatever DisplayUtil.bearingBetween returns.
		return DisplayUtil.bearingBetween((double)(x1 / 2560.0F / 3600.0F), 
				(double)(y1 / 2560.0F / 3600.0F), 
				(double)(x2 / 2560.0F / 3600.0F), 
				(double)(y2 / 2560.0F / 3600.0F));
	}

	public static int latToPixels(long lat) {
		// Divides by GEOHelper's meters per latitude unit, scales by 2560, and truncates toward
		// zero.
		return (int)(lat / GEOHelper.getMeterPerLat() * 2560D);
	}

	public static int lonToPixels(long lon) {
		return (int)(lon / GEOHelper.getMeterPerLon()*2560D);
	}

	/**
	 * Turns the math angle (counter-clockwise from the +x axis) into a clockwise angle from +y.
	 * Due east gives (0 - 90 + 360) % 360 = 270, and 360 - 270 = 90. Due north gives 360, never 0,
	 * so results run from 1 to 360. Equal points give 90.
	 */
	public static int bearingBetween(GeoPoint from, GeoPoint to) {
		double dx = to.getLongitude() - from.getLongitude();
		double dy = to.getLatitude() - from.getLatitude();
		// The angle is truncated to whole degrees before the conversion.
		double degrees = (int)(Math.atan2(dy, dx) * 180D / Math.PI);
		int quarterTurn = 90;
		return 360 - ((int)degrees - quarterTurn + 360) % 360;
	}

	/**
	 * Longitude is used as x and latitude as y. The on-segment flag is ignored, so the result may
	 * lie on the line beyond either end.
	 */
	public static GeoPoint nearestPoint(GeoPoint start, GeoPoint end, GeoPoint point) {
		Tuple.TwoTuple tuple =  GeoUtils.projectOntoLine(new PointF(start.getLongitude(),start.getLatitude()), 
				new PointF(end.getLongitude(),end.getLatitude()), new PointF(point.getLongitude(),point.getLatitude()));
		return new GeoPoint((int)(((PointF) tuple.first).y), (int)(((PointF) tuple.first).x));
	}

	// Projects pt onto the line through start and end; the flag tells whether the foot lies on the segment
	public static Tuple.TwoTuple projectOntoLine(PointF start, PointF end, PointF pt) {
		PointF np = new PointF();
		boolean flag = true;
		if (start.x != end.x || start.y != end.y) {
			if (start.x == end.x) {
				np.x = start.x;
				np.y = pt.y;
			} else if (start.y == end.y) {
				np.x = pt.x;
				np.y = start.y;
			} else {
				double k = (end.y - start.y) / (double) (end.x - start.x);
				double vt = -1D / k;
				double b = start.y - (k * start.x);
				double sx = (pt.y - (vt * pt.x) - b) / (k - vt);
				np.x = (float)sx;
				np.y = (float)(k * sx + b);
			}
			// The flag turns false when the foot leaves the box spanned by start and end on either
			// axis; the box edges count as inside.
			if (start.x < end.x) {
				if (np.x > end.x) flag = false;
				if (np.x < start.x) flag = false;
			}
			if (start.x > end.x) {
				if (np.x < end.x) flag = false;
				if (np.x > start.x) flag = false;
			}
			if (start.y < end.y) {
				if (np.y > end.y) flag = false;
				if (np.y < start.y) flag = false;
			}
			if (start.y > end.y) {
				if (np.y < end.y) flag = false;
				if (np.y > start.y) flag = false;
			}
			return Tuple.tuple(np,Boolean.valueOf(flag));
		} else {
			// When start and end coincide there is no line: start is returned with the flag false.
			np.x = start.x;
			np.y = start.y;
			return Tuple.tuple(np,Boolean.valueOf(false));
		}
	}

	public static String normalize(String label) {
		return replaceRegex(label, "", "");
	}

	/**
	 * Format 1 or 2 formats the distance with formatMeters, and the flag is true for 1. Format 3
	 * rounds it: under 50 becomes 50, 275 becomes 250, 640 becomes 600, and 1000 or more becomes
	 * 0. Any other format uses an empty string.
	 */
	public static String formatLabel(String label, int distance, int format) {
		String s;
		if (format == 1) s = formatMeters(distance, true);
		else if (format == 2) s = formatMeters(distance, false);
		else if (format == 3) {
			StringBuffer param = new StringBuffer();
			if (distance >= 50) {
				if (distance < 300) distance = 50 * (distance / 50);
				else if (distance < 1000) distance = 100 * (distance / 100);
				else distance = 0;
			} else {
				distance = 50;
			}
			String style = param.append(distance).append("").toString();
			s = style;
		} else s = "";
		s = (s != null) ? replaceRegex(label, "", s) : label;
		return s;
	}

    /**
     * Under 10 becomes 10; 10..99 round down to tens, 100..299 to twenties, 300..499 to fifties,
     * and 500..999 to hundreds. For example, 287 gives 280 and 463 gives 450.
     */
    private static String formatMeters(int meters, boolean flag) {
        int rounded = 10;
        int hundred = 100;
        StringBuffer buffer = new StringBuffer();
        if(meters < 1000) {
            if(meters < rounded)
                rounded = 10;
            else
            if(meters < hundred)
                rounded = 10 * (meters / 10);
            else
            if(meters < 300)
                rounded = 20 * (meters / 20);
            else
            if(meters < 500)
                rounded = 50 * (meters / 50);
            else
            if(meters < 1000)
                rounded = 100 * (meters / 100);
            else
                rounded = 0;
            buffer.append(rounded);
            if(flag)
                buffer.append("");
            else
                buffer.append("");
        } else {
            if(meters < 10000)
                if(meters % 1000 == 0) {
                    buffer.append(meters / 1000);
                } else {
                    // Truncates to one decimal. 2350 gives 2.3, and 2050 gives 2.0, which prints
                    // as 2.
                    float km = (new BigDecimal((float)meters / 1000F)).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
                    if((10F * km) % 10F == 0.0F)
                        buffer.append((int)km);
                    else
                        buffer.append(km);
                }
            else
                buffer.append(meters / 1000 <= 9999 ? meters / 1000 : 9999);
            if(flag)
                buffer.append("");
            else
                buffer.append("");
        }
        return buffer.toString();
    }

	/**
	 * The pattern is compiled on every call. In the replacement, Matcher.replaceAll treats $ and
	 * backslash as special.
	 */
	private static String replaceRegex(String text, String regex, String replacement) {
		String copy = new String(text);
		// An empty pattern would match between every two characters: it replaces nothing.
		if (regex.length() == 0) return copy;
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(copy);
		return matcher.replaceAll(replacement);
	}

	/**
	 * Both scales use the step of the highest band they both exceed, and only the quotients are
	 * compared. 1250 and 1280 give 12 and 12, so false; 1250 and 1310 give 12 and 13, so true. If
	 * either scale is 5 or less, both quotients are 0 and the result is false.
	 */
	public static boolean isScaleChanged(int oldScale, int newScale) {
		int oldScaleValue;
		int newScaleValue;
		if (oldScale > 10000 && newScale > 10000) {
			oldScaleValue = oldScale / 1000;
			newScaleValue = newScale / 1000;
		} else if (oldScale > 1000 && newScale > 1000) {
			oldScaleValue = oldScale / 100;
			newScaleValue = newScale / 100;
		} else if (oldScale > 500 && newScale > 500) {
			oldScaleValue = oldScale / 100;
			newScaleValue = newScale / 100;
		} else if (oldScale > 300 && newScale > 300) {
			oldScaleValue = oldScale / 50;
			newScaleValue = newScale / 50;
		} else if (oldScale > 100 && newScale > 100) {
			oldScaleValue = oldScale / 20;
			newScaleValue = newScale / 20;
		} else if (oldScale > 10 && newScale > 10) {
			oldScaleValue = oldScale / 10;
			newScaleValue = newScale / 10;
		} else if (oldScale > 5 && newScale > 5) {
			oldScaleValue = oldScale / 5;
			newScaleValue = newScale / 5;
		} else {
			oldScaleValue = 0;
			newScaleValue = 0;
		}
		if (oldScaleValue != newScaleValue)
			return true;
		return false;
	}

    static {
        for(int i = 0; i <= 90; i++)
            cosTable[i] = 30D * Math.cos((3.1415926535897931D * (double)i) / 180D);

    }

}
