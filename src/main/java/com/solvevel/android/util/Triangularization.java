package com.solvevel.android.util;

/**
 * Computes offsets for widening a polyline into a band; all angles here are in degrees.
 */
public class Triangularization {

	/**
	 * compute the offset point along the line's normal (左法线)
	 */
	public static float[] computeOffsetPoint(int i, float[] x, float[] y,
			float lineWidth, PointPositionType type) {
		float[] pt = new float[2];
		double offsetAngle = 0;
		if (type == PointPositionType.START) {
			float pt1x = x[i];
			float pt1y = y[i];
			float pt2x = x[i + 1];
			float pt2y = y[i + 1];
			// The helper point 10 units to the right makes the angle measured against the positive
			// x axis.
			float pt3x = pt2x + 10;
			float pt3y = pt2y;// 第三个点在第二个点的水平正方向
			offsetAngle = computeAngle(pt3x, pt3y, pt2x, pt2y, pt1x, pt1y);
			offsetAngle += (double) 90;

		} else if (type == PointPositionType.END) {
			float pt1x = x[i];
			float pt1y = y[i];
			float pt2x = x[i - 1];
			float pt2y = y[i - 1];
			float pt3x = pt2x + 10;// 第三个点在第二个点的水平正方向
			float pt3y = pt2y;

			offsetAngle = computeAngle(pt3x, pt3y, pt2x, pt2y, pt1x, pt1y);
			offsetAngle -= (double) 90;
		} else {
			float pt1x = x[i - 1];
			float pt1y = y[i - 1];
			float pt2x = x[i];
			float pt2y = y[i];
			float pt3x = x[i + 1];
			float pt3y = y[i + 1];
			double maxDistance = maxDistance(pt1x, pt1y, pt2x, pt2y, pt3x, pt3y);
			double angleAAndC = computeAngle(pt1x, pt1y, pt2x, pt2y, pt3x, pt3y);
			offsetAngle = angleAAndC / 2;
			double angleCAndX = computeAngle(pt1x, pt1y, pt2x, pt2y, pt2x + 10,
					pt2y);
			offsetAngle -= angleCAndX;
			double sin = Math.sin(angleAAndC / 2 * Math.PI / 180);
			// Miter join: for a 90 degree corner, sin 45 = 0.707, so width 2 becomes about 2.83.
			lineWidth = (float) (lineWidth / Math.abs(sin));
			// Capped at the shorter adjacent segment so that very sharp corners don't produce long
			// spikes.
			if (lineWidth > maxDistance) {
				lineWidth = (float) maxDistance;
			}
		}
		if (!Double.isNaN(offsetAngle)) {
			pt[0] = (float) (lineWidth * Math.cos(offsetAngle * Math.PI / 180));
			pt[1] = (float) (lineWidth * Math.sin(offsetAngle * Math.PI / 180));
		}
		return pt;
	}

	/**
	 * get the shorter of the two sides at the vertex (x2, y2).
	 */
	private static double maxDistance(double x1, double y1, double x2,
			double y2, double x3, double y3) {
		double dis1 = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
		double dis2 = Math.sqrt((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2));
		return dis1 > dis2 ? dis2 : dis1;
	}

	/**
	 * get the angle in degrees at the vertex (x2, y2), in the range 0 to 360
	 * depending on the orientation of the three points.
	 */
	private static double computeAngle(double x1, double y1, double x2,
			double y2, double x3, double y3) {
		// length from point 1 to the vertex
		double ab = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
		// length from point 3 to the vertex
		double cb = Math.sqrt((x2 - x3) * (x2 - x3) + (y2 - y3) * (y2 - y3));
		// the 1 to 3 length
		double ac = Math.sqrt((x3 - x1) * (x3 - x1) + (y3 - y1) * (y3 - y1));
		double cosA = 0;
		double angleA = 0;
		if (ab == 0.0f && cb == 0.0f || ab == 0.0f && ac == 0.0f || cb != 0.0f
				|| ac != 0.0f) {
			cosA = (ab * ab + cb * cb - ac * ac) / (2 * ab * cb);
			// Clamped to [-1, 1]; acos of a value outside that range gives NaN.
			angleA = Math.acos(cosA < -1.0f ? -1.0f : (cosA > 1.0f ? 1.0f : cosA));
			angleA = angleA / Math.PI * 180;
		}
		// The sign of the cross product gives the turn direction, which maps the angle to 180..360
		// on one side.
		if ((y1 - y3) * x2 + (y3 - y2) * x1 + (y2 - y1) * x3 < 0) {
			angleA = 360 - angleA;
		}
		return angleA;
	}

	public enum PointPositionType {
		START, MID, END
	}
}
