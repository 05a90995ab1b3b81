/*
 * Static geometry helpers for map coordinates and screen points. Integer geographic coordinates
 * (divided by 3600 and 2560 to get degrees) become great-circle distances, bearings, bounding
 * rectangles and meter offsets. Planar PointF and Point data are resampled, projected onto
 * segments and tested for intersection. calcAngel's bearings feed the angle-difference helpers and
 * calcRelativePoint, which also relies on the clamped projection in point_to_line_apeakPoint. The
 * only shared state is the lons table, filled once at class load and read by getMeterPerLon, which
 * drives the meter-to-coordinate conversions.
 */
package com.solvevel.android.util;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;

import com.solvevel.android.location.CompactLocation;

import java.util.ArrayList;
import java.util.List;

public class GEOHelper {
	/**
	 * calcDistanceOnEarth multiplies its central angle by this value, and calcAngel blends it with
	 * Rj.
	 */
	public static final double Rc = 6378137;// 赤道半径
	public static final double Rj = 6356725;// 极半径
	public final static double pi = 3.141592653589793;
	/**
	 * Indexed by whole degree of latitude 0..90; each entry is factor times the cosine of that
	 * latitude, so lons[0] is 30 and lons[90] is about 1.8e-15 rather than exactly 0.
	 */
	public static final double[] lons = new double[91]; // 以度（degree)为单位
	/**
	 * Shared by the lons table and getMeterPerLat; the convertMeterTo methods divide meters by the
	 * resulting scale and multiply by 2560.
	 */
	private static final int factor = 30;
	
	/** 方位枚举 */
	public static enum Direction{
		/** 方框内 */
		IN, 
		/** 方框左边 */
		LEFT, 
		/** 方框右边 */
		RIGHT, 
		/** 方框上边 */
		TOP, 
		/** 方框下边 */
		BUTTOM;
	}
	
	static {
		// Runs once at class load, before any method can read lons; the inclusive bound fills all
		// 91 slots.
		for (int i = 0; i <= 90; i++) {
			lons[i] = factor * Math.cos((i * pi / 180));
		}
	}
	
	public static double getMeterPerLon() {
		// Fixed latitude of 38 degrees, so this overload always returns lons[38], about 23.64; the
		// clamps below never change it.
		int latitude = Math.abs(Math.round(38.0f));
		if (latitude < 0) latitude = 0;
		if (latitude >= lons.length) latitude = lons.length - 1;
		return lons[latitude];
	}

	public static double getMeterPerLon(int latitude) {
		// 纬度由分秒整数换算为度
		int index = Math.abs(Math.round(latitude / 2560 / 3600));
		// Both divisions above are int divisions, so the latitude is truncated toward zero to
		// whole degrees before abs folds southern values: 38.5 degrees is 354816000 units, /2560
		// gives 138600, /3600 gives 38. The clamps keep the index within 0..90.
		if (index < 0) index = 0;
		if (index >= lons.length) index = lons.length - 1;
		return lons[index];
	}
	
	public static double getMeterPerLat() {
		return factor;
	}
	
	/**
	 * 计算所有点的外接矩形
	 * @param points
	 * @return
	 */
	public static RectF calcPointsOutlineRect(List<PointF> points) {
		// The seeds form a fixed ±100000 box, so the result is exact only when every coordinate
		// lies strictly inside it; an empty list returns the inverted seed rectangle (100000,
		// 100000, -100000, -100000).
		final float MAX_BOUND = 100000;
		float l = MAX_BOUND, t = MAX_BOUND, r = -MAX_BOUND, b = -MAX_BOUND;
		for (PointF point : points) {
			if (point.x < l) l = point.x;
			if (point.x > r) r = point.x;
			if (point.y < t) t = point.y;
			if (point.y > b) b = point.y;
		}
		return new RectF(l, t, r, b);
	}
	
	/**
	 * Only left and top update the minimums and only right and bottom the maximums, so each
	 * rectangle is expected to have left ≤ right and top ≤ bottom; seeds and empty-list result
	 * match the PointF version.
	 */
	public static RectF calcOutlineRect(List<RectF> points) {
		final float MAX_BOUND = 100000;
		float l = MAX_BOUND, t = MAX_BOUND, r = -MAX_BOUND, b = -MAX_BOUND;
		for (RectF point : points) {
			if (point.left < l) l = point.left;
			if (point.right > r) r = point.right;
			if (point.top < t) t = point.top;
			if (point.bottom > b) b = point.bottom;
		}
		return new RectF(l, t, r, b);
	}
	/**
	 * 全角转半角
	 * @param QJstr
	 * @return
	 */
	public static String QtoB(String QJstr){
	    String outStr="";
	    char []c=QJstr.toCharArray();
	    for(int i=0;i<c.length;i++){
	        // The ideographic space U+3000 lies outside the shifted block, so it is mapped to an
	        // ASCII space on its own.
	        if(c[i]=='　'){
	            c[i]=' ';
	        }
	        else if(c[i]>'＀' && c[i]<'｟'){
	            c[i]=(char) (c[i]-65248);
	        }
	    }
	    outStr=new String(c);
	    return outStr;
	}
	
	/**
	 * 插全点
	 * @param distance
	 * @param points
	 * @return
	 */
	public static List<PointF> insertPoints(double distance, List<PointF> points) {
		// incr is how far the previous vertex lies past the last emitted spacing mark, so spacing
		// continues across vertices instead of restarting at each one.
		float incr = 0;
		List<PointF> result = new ArrayList<PointF>();
		// An empty list throws here; the first vertex is always kept.
		PointF lastPoint = points.get(0);
		result.add(lastPoint);
		for (int i = 1; i < points.size(); i++) {
			PointF currentPoint = points.get(i); 
			float deltX = currentPoint.x - lastPoint.x;
			float deltY = currentPoint.y - lastPoint.y;
			
			// A repeated vertex gives dist 0; incr stays below distance, so the inner loop then
			// runs zero times and the divisions by dist are never reached.
			double dist = FloatMath.sqrt(deltX * deltX + deltY * deltY);
			// The j-th mark on this segment lies j*distance - incr past lastPoint. With distance 4
			// along (0,0),(10,0),(15,0): marks at 4 and 8, incr becomes 10 % 4 = 2, then the
			// 5-long segment yields one mark 4 - 2 = 2 past (10,0), i.e. (12,0), and incr becomes
			// 7 % 4 = 3.
			for (int j = 1; j <= (incr + dist) / distance; j++) {
				float juliX = (float) (lastPoint.x + (j * distance - incr) * deltX / dist);
				float juliY = (float) (lastPoint.y + (j * distance - incr) * deltY / dist);
				double rightDist = FloatMath.sqrt((currentPoint.x - juliX) * (currentPoint.x - juliX) + 
						(currentPoint.y - juliY) * (currentPoint.y - juliY));
				double leftDist = FloatMath.sqrt((lastPoint.x - juliX) * (lastPoint.x - juliX) + 
						(lastPoint.y - juliY) * (lastPoint.y - juliY));
				// Marks within 0.5 units of either vertex are dropped so they do not nearly
				// duplicate the vertices, which are always added.
				if (rightDist > 0.5 && leftDist > 0.5)
					result.add(new PointF(juliX, juliY));
			}
			
			result.add(currentPoint);
			lastPoint = currentPoint;
			incr = (float) ((incr + dist) % distance);
		}
		
		return result;
	}
	
	/**
	 * gbk字符
	 * @param bs
	 * @param len
	 * @return
	 */
	public static int trimGBK(byte[] bs, int len) {
        // Counts characters, not bytes, in the first len bytes: a byte ≥ 0x80 opens a two-byte
        // character that the next byte closes, and every other byte counts as one. Bytes 0x41,
        // 0xD6, 0xD0, 0xB9 give 2, since the trailing lead byte has no second half.
        int ret = 0;        // 有效长度
        boolean half = false;   //半个汉字
        for (int i=0; i<len; ++i) {
            if (bs[i]<0 && !half) {	// 大于0x7f的字节为汉字或双字节字符的第一部分 
                half = true;
            } else {	//第二部分或非汉字字符
                ret++;
                half = false;
            }
        }
        return ret;
    }

	/**
	 * 弧度转换为度
	 * @param degrees
	 * @return
	 */
	public static float radianToDegree(float degrees) {
		// The parameter holds radians despite its name; PI/2 gives 90.
		return (float) (degrees / Math.PI * 180.0);
	}
	
	/**
	 * 度转换为弧度
	 * @param degree
	 * @return
	 */
	public static float degreeToRadian(float degree) {
		return (float) (degree / 180.0f * Math.PI);
	}
	
	/**
	 * 度转换为弧度
	 * @param digree
	 * @return
	 */
	public static double rad(double digree) {
		return Math.PI * digree / 180;
	}
	
	/**
	 * 
	 * @param lon1 经度(分秒)
	 * @param lat1 纬度(分秒)
	 * @param lon2 经度(分秒)
	 * @param lat2 纬度(分秒)
	 * @return
	 */
	public static double calcDistanceOnEarth(int lon1, int lat1, int lon2, int lat2) { 
		// One degree is 3600 * 2560 = 9216000 units.
		double r1 = rad(lat1/3600d /2560d);
		double r2 = rad(lat2/3600d /2560d);
		
		double a = r1 - r2;
		double b = rad(lon1/3600d /2560d) - rad(lon2/3600d /2560d);
		
		// Haversine central angle on a sphere of radius Rc: two points 9216000 units apart in
		// latitude are 0.0174533 rad apart, about 111319 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(r1) * Math.cos(r2) * Math.pow(
				Math.sin(b / 2), 2)));
		s = s * Rc;
		return s;
	}
	
	/**
	 * 两点间距离
	 * @param p1
	 * @param p2
	 * @return
	 */
	public static double calcDistanceOnEarth(Point p1, Point p2){
		return calcDistanceOnEarth(p1.x, p1.y, p2.x, p2.y);
	}
	
	/**
	 * 两点间距离
	 * @param point1
	 * @param point2
	 * @return
	 */
	public static double calcDistanceOnEarth(GeoPoint point1, GeoPoint point2){
		return calcDistanceOnEarth(point1.getLongitude(), point1.getLatitude(), point2.getLongitude(), point2.getLatitude());
	}
	
	/**
	 * 
	 * @param m1 参考角度(弧度)
	 * @param lon1 起点经度
	 * @param lat1 起点纬度
	 * @param lon2 终点经度
	 * @param lat2 终点纬度
	 * @return
	 */
	public static float calcLineAngle(float m1, int lon1, int lat1, int lon2, int lat2) {
		// Plain absolute difference with no wrap: a bearing of 6.2 rad against m1 = 0.1 gives 6.1,
		// where calcVectorRadian would give about 0.18.
		return Math.abs(calcAngel(lon1, lat1, lon2, lat2) - m1);
	}
	
	/**
	 * 
	 * @param slope
	 * @param p1
	 * @param p2
	 * @return
	 */
	public static float calcLineAngle(float slope, Point p1, Point p2){
		return calcLineAngle(slope, p1.x, p1.y, p2.x, p2.y);
	}
	
	public static int calcAngleBetweenLine(GeoPoint preStart, GeoPoint preEnd, GeoPoint nextStart, GeoPoint nextEnd) {
		// Bearings are truncated to whole degrees before the signed difference, so the int result
		// in [-180, 180] keeps the turn direction.
		float radian1 = calcAngel(preStart.longitude, preStart.latitude, preEnd.longitude, preEnd.latitude);
		float radian2 = calcAngel(nextStart.longitude, nextStart.latitude, nextEnd.longitude, nextEnd.latitude);
		return calcVectorAngel((int)radianToDegree(radian1), (int)radianToDegree(radian2));
	}
	
	public static float calcAngleBetweenLine(Point preStart, Point preEnd, Point nextStart, Point nextEnd){
		// Unlike the GeoPoint overload, this returns an unsigned gap in radians folded into [0,
		// PI/2], treating both segments as undirected lines.
		float radian1 = calcAngel(preStart.x, preStart.y, preEnd.x, preEnd.y);
		float radian2 = calcAngel(nextStart.x, nextStart.y, nextEnd.x, nextEnd.y);
		return calcVectorRadian(radian1, radian2);
	}
	
	/**
	 * 计算两个弧度值之差.由于角度,弧度是有方向的,差值超过PI时先做2*PI的变换,
	 * 再取绝对值,大于PI*0.5时取PI减去该值.
	 * @param radian1 待计算原始弧度
	 * @param radian2 待计算目标弧度
	 * @return 返回原始弧度和目标弧度的差值,取值范围为0~MATH_PI*0.5
	 */
	public static float calcVectorRadian(float radian1, float radian2){
		// radian1 0.1 and radian2 6.2 give 6.1, which exceeds PI and wraps to about -0.183, abs
		// 0.183; a gap of 2.0 exceeds PI/2 and becomes PI - 2.0, about 1.142.
		float delt=radian2-radian1;
		//差值不超过PI,如果超过则做变换
		if(delt>Math.PI)
			delt=(float) (delt-Math.PI*2.0f);
		if(delt<-Math.PI)
			delt=(float) (delt+Math.PI*2.0f);
		
		//取差值绝对值
		delt=Math.abs(delt);
		//弧度值不能超过PI*0.5
		if(delt>Math.PI*0.5f){
			delt=(float) (Math.PI-delt);
		}
		return delt;
	}

	/**
	 * 计算两个向量角度的差值，取值范围为[-180, 180]度
	 * @param angle1 待计算原始角度
	 * @param angle2 待计算目标角度
	 * @return 返回原始角度和目标角度的差值,取值范围为[-180,180]度
	 */
	public static int calcVectorAngel(int angle1, int angle2) {
		// Bearings in [0, 360) differ by less than 360, so one fold suffices: 350 to 10 gives
		// -340, plus 360 is 20.
		int tmp = angle2 - angle1;
		if(tmp > 180)
			tmp -= 360;
		if(tmp < -180)
			tmp += 360;
		
		return tmp;
	}
	
	/**
	 * 
	 * @param lon1 经度(分秒)
	 * @param lat1 纬度(分秒)
	 * @param lon2 经度(分秒)
	 * @param lat2 纬度(分秒)
	 * @return 弧度[0,2PI]
	 */
	public static float calcAngel(int lon1, int lat1, int lon2, int lat2) {
		return calcAngel(lon1 / 3600d / 2560d, lat1 / 3600d / 2560d, lon2 / 3600d / 2560d, lat2 / 3600d / 2560d);
	}
	
	/**
	 * 
	 * @param lon1 经度(度)
	 * @param lat1 纬度(度)
	 * @param lon2 经度(度)
	 * @param lat2 纬度(度)
	 * @return 弧度[0,2PI]
	 */
	public static float calcAngel(double lon1, double lat1, double lon2, double lat2) {
		// Radius blended linearly from Rj at latitude 90 to Rc at latitude 0, using the start
		// latitude only.
		double earthRadiusPerlat1 = Rj + (Rc - Rj) * (90 - lat1) / 90;
		// Both offsets are radius times degrees, not radians; the missing PI/180 is common to both
		// and cancels inside atan2. The east offset is scaled by cos(latitude) because meridians
		// converge.
		float distDev = (float) (earthRadiusPerlat1 * (lat2 - lat1));
		float distLon = (float) ((lon2 - lon1) * (Math.cos(pi * lat1 / 180) * earthRadiusPerlat1));
		// atan2 measures counter-clockwise from east, so PI/2 minus it is a bearing clockwise from
		// north: due east gives PI/2, due south PI, due west -PI/2, which the wrap below turns
		// into 3PI/2.
		float angel = (float) (pi / 2 - Math.atan2(distDev, distLon)); // [-PI/2, 3PI/2]
		
		if (angel >= 2 * pi)
			angel -= 2 * pi;
		else if (angel < 0)
			angel += 2 * pi;
		
		return angel;
	}
	
	/**
	 * Native method: its library must be loaded before a call, otherwise the call throws
	 * UnsatisfiedLinkError.
	 */
	public static native int[] decrypt(int x, int y);
	
	/** 
	 * 求解点到线段的投影点坐标，与start, end不一定在同一直线上，可能在延长或缩短线上
	 * @param ptStart
	 * @param ptEnd
	 * @param ptCurrent
	 * @return Tuple<PointF,Boolean> First为投影点的坐标 左值为true表示在线上，左值为false表示在切点为端点的延长线上
	 */
	public static Tuple.TwoTuple<PointF, Boolean> point_to_line_apeakPoint(PointF ptStart, PointF ptEnd, PointF ptCurrent) {
		PointF ptResult = new PointF();
		boolean b = true;
		
		if (ptStart.x == ptEnd.x && ptStart.y == ptEnd.y) {
			// 如果直线的两个点重合，则直接返回其中一点作为垂点
			ptResult.x = ptStart.x;
			ptResult.y = ptStart.y;
			b = false;
		} else if (ptStart.x == ptEnd.x) { // 直线平行Y轴
			ptResult.x = ptStart.x;
			ptResult.y = ptCurrent.y;
		} else if (ptStart.y == ptEnd.y) { // 直线平行X轴
			ptResult.x = ptCurrent.x;
			ptResult.y = ptStart.y;
		} else {
			// 直线 y = kx + c
			double dx = ptEnd.x - ptStart.x;
			double k = (ptEnd.y - ptStart.y) / dx;
			// 过当前点的垂线斜率
			double kPerp = -1.0 / k;
			double c = ptStart.y - ptStart.x * k;
			// 两直线交点即投影点
			double vx = (ptCurrent.y - ptCurrent.x * kPerp - c) / (k - kPerp);
			ptResult.x = (float) vx;
			ptResult.y = (float) (k * vx + c);
		}
		// A foot beyond either end snaps to that endpoint and clears b, so (13,13) above becomes
		// (10,10) with b false. Checks on an axis where the segment has no extent are skipped, so
		// a vertical segment is clamped by the y checks alone.
		if (ptStart.x < ptEnd.x) {
			if (ptResult.x > ptEnd.x) {
				ptResult.x = ptEnd.x;
				ptResult.y = ptEnd.y;
				b = false;
			}
			if (ptResult.x < ptStart.x) {
				ptResult.x = ptStart.x;
				ptResult.y = ptStart.y;
				b = false;
			}
		}
		if (ptStart.x > ptEnd.x) {
			if (ptResult.x < ptEnd.x) {
				ptResult.x = ptEnd.x;
				ptResult.y = ptEnd.y;
				b = false;
			}
			if (ptResult.x > ptStart.x) {
				ptResult.x = ptStart.x;
				ptResult.y = ptStart.y;
				b = false;
			}
		}
		if (ptStart.y < ptEnd.y) {
			if (ptResult.y > ptEnd.y) {
				ptResult.x = ptEnd.x;
				ptResult.y = ptEnd.y;
				b = false;
			}
			if (ptResult.y < ptStart.y) {
				ptResult.x = ptStart.x;
				ptResult.y = ptStart.y;
				b = false;
			}
		}
		if (ptStart.y > ptEnd.y) {
			if (ptResult.y < ptEnd.y) {
				ptResult.x = ptEnd.x;
				ptResult.y = ptEnd.y;
				b = false;
			}
			if (ptResult.y > ptStart.y) {
				ptResult.x = ptStart.x;
				ptResult.y = ptStart.y;
				b = false;
			}
		}
		return Tuple.tuple(ptResult, b);
	}

	public static double calcTwoPointDistance(PointF p1, PointF p2) {
		return FloatMath.sqrt(
				(p2.x - p1.x) * (p2.x - p1.x) +
				(p2.y - p1.y) * (p2.y - p1.y));
	}

	public static int getBits(int a, int s, int e) {
		// Returns bits s through e of a, inclusive and zero-filled; requires 0 ≤ s ≤ e ≤ 31. The
		// left shift drops bits above e and the unsigned shift drops bits below s: 0xD6 with s =
		// 2, e = 4 keeps 1,0,1 and returns 5.
		return (a << (31 - e)) >>> (31 - e + s);
	}

	/**
	 * Returns the heading at each end of a polyline in calcPosition degrees: from the first point
	 * toward the point dist meters along the line, and from the last point back toward the point
	 * dist meters from that end.
	 */
	public static Tuple.TwoTuple<Short, Short> calcAngle(int[] x, int[] y, int dist) {
		// 计算起点方向
		int xd = x[0], yd = y[0];
		Point startDir = new Point(xd, yd);
		Point startLastPoint = new Point();
		double distan = 0;
		for(int i=1; i<x.length; i++) {
			int xdd = x[i];
			int ydd = y[i];
			double fDist = calcDistanceOnEarth(xd, yd, xdd, ydd);
			distan += fDist;
			
			startLastPoint.x = xdd;
			startLastPoint.y = ydd;
			// Once the walked length passes dist, the target is interpolated inside this segment
			// at (dist - length before it) / segment length: dist 30 with segments of 20 and 40 m
			// gives 0.25. fDist is positive here, since only a positive step can push the total
			// past dist; a line shorter than dist leaves the target at the last vertex.
			if(distan>dist) {
				Point curPoint = new Point(xd, yd);
				Point lastPoint = new Point(xdd, ydd);
				double fRate = (dist-(distan-fDist))/fDist;
				Point startDirp = interpolatePoint(curPoint, lastPoint, fRate);
				startLastPoint.x = startDirp.x;
				startLastPoint.y = startDirp.y;
				break;
			}
			xd = xdd;
			yd = ydd;
		}
		// Must be taken now, because the loop below reuses startDir as the end heading's target.
		Short start = calcPosition(startDir, startLastPoint);
		
		// 计算终点方向
		distan = 0.0;
		xd = x[x.length-1]; yd = y[y.length-1];
		Point endDir = new Point(xd, yd);
		for(int i=x.length-2; i>=0; i--) {
			int xdd = x[i];
			int ydd = y[i];
			double fDist = calcDistanceOnEarth(xd, yd, xdd, ydd);
			distan += fDist;
			
			startDir.x = xdd;
			startDir.y = ydd;
			if(distan>dist) {
				Point curPoint = new Point(xd, yd);
				Point lastPoint = new Point(xdd, ydd);
				double fRate = (dist-(distan-fDist))/fDist;
				Point endDirp = interpolatePoint(curPoint, lastPoint, fRate);
				startDir.x = endDirp.x;
				startDir.y = endDirp.y;
				break;
			}
			xd = xdd;
			yd = ydd;
		}
		Short end = calcPosition(endDir, startDir);
		return Tuple.tuple(start, end);
	}

	private static Point interpolatePoint(Point p1, Point p2, double fRate) {
		Point des = new Point();
		// Moves fRate of the way from p1 to p2; adding 0.5 before truncation rounds half up for
		// non-negative values.
		des.x = (int)(p1.x-(p1.x-p2.x)*fRate+0.5);
		des.y = (int)(p1.y-(p1.y-p2.y)*fRate+0.5);
		return des;
	}

	public static short calcPosition(Point p1, Point p2) {
		// The north-south leg over the full distance is the cosine of the angle from the meridian,
		// so acos gives 0..90 degrees. Identical points make the ratio NaN, which casts to 0; vx =
		// vy = 0 then takes the first branch and gives 180.
		double ratio = calcDistanceOnEarth(p1, new Point(p1.x, p2.y)) / calcDistanceOnEarth(p1, p2);
		int cosValue = (short)(Math.acos(ratio)/Math.PI*180 + 0.5);
		int vx = p2.x-p1.x;
		int vy = p2.y-p1.y;
		// South-east is 180 - a, south-west 180 + a, north-west 360 - a, north-east keeps a; due
		// east gives 90, due south 180, due west 270, and due north reaches the third branch as
		// 360 rather than 0.
		if(vx>=0 && vy<=0) {
			cosValue = (short) (180-cosValue);
		}
		else if(vx<=0 && vy<=0) {
			cosValue += 180;
		}
		else if(vx<=0 && vy>=0) {
			cosValue = (short) (360-cosValue);
		}
		return (short) cosValue;
	}

	public static PixelRect getRectFromTwoPoint(int ptX1, int ptY1, int ptX2, int ptY2) {
		int nX = ptX1 < ptX2 ? ptX1 : ptX2;
		int nY = ptY1 < ptY2 ? ptY1 : ptY2;
		return new PixelRect(nX, nY, Math.abs(ptX1-ptX2), Math.abs(ptY1-ptY2));
	}

	public static GeoRect getRect(int x1, int y1, int x2, int y2, int i) {
		// Defaults assume x1 < x2 and y1 < y2; a reversed pair is swapped, and an equal pair is
		// widened by i each way so the rectangle is not flat: (5,7) and (5,3) with i = 2 give left
		// 3, right 7, top 7, bottom 3.
		int left = x1, right = x2, top = y2, bottom = y1;
        if (x1 >= x2) {
            if (x1 > x2) {
                left = x2;
                right = x1;
            } else {
                left = x1 - i;
                right = x1 + i;
            }
        }

        if (y1 >= y2) {
            if (y1 > y2) {
                top = y1;
                bottom = y2;
            } else {
                top = y1 + i;
                bottom = y1 - i;
            }
        }  
        return new GeoRect(left, top, right, bottom);
	}

	public static boolean isTwoLinesIntersect(Point sp1, Point ep1,
			Point sp2, Point ep2) {
		return (linesIntersect(sp1.x, sp1.y, ep1.x, ep1.y, sp2.x, sp2.y, ep2.x, ep2.y));
	}

	public static boolean linesIntersect(double x1, double y1, double x2,
			double y2, double x3, double y3, double x4, double y4) {
		// Each segment's endpoints must not lie strictly on the same side of the other; a zero
		// product counts touching and collinear overlap as intersecting.
		return (relativeCCW(x1, y1, x2, y2, x3, y3)
                * relativeCCW(x1, y1, x2, y2, x4, y4) <= 0) 
                && (relativeCCW(x3, y3, x4, y4, x1, y1)
                * relativeCCW(x3, y3, x4, y4, x2, y2) <= 0);
	}

	public static int relativeCCW(double x1, double y1, double x2, double y2,
			double ptx, double pty) {
		x2 -= x1;
        y2 -= y1;
        ptx -= x1;
        pty -= y1;
        // Cross product after moving x1,y1 to the origin; points on opposite sides of the line get
        // opposite signs.
        double ccw = ptx * y2 - pty * x2;
        if (ccw == 0.0) {
            // The point is colinear, classify based on which side of
            // the segment the point falls on.  We can calculate a
            // relative value using the projection of px,py onto the
            // segment - a negative value indicates the point projects
            // outside of the segment in the direction of the particular
            // endpoint used as the origin for the projection.
            ccw = ptx * x2 + pty * y2;
            if (ccw > 0.0) {
                // Reverse the projection to be relative to the original x2,y2
                // x2 and y2 are simply negated.
                // px and py need to have (x2 - x1) or (y2 - y1) subtracted 
                //    from them (based on the original values)
                // Since we really want to get a positive answer when the
                //    point is "beyond (x2,y2)", then we want to calculate
                //    the inverse anyway - thus we leave x2 & y2 negated.
                ptx -= x2;
                pty -= y2;
                ccw = ptx * x2 + pty * y2;
                if (ccw < 0.0) {
                    ccw = 0.0;
                }
            }
        }
        // For segment (0,0)-(2,0), point (3,0) returns 1, (1,0) returns 0 and (-1,0) returns -1.
        return (ccw < 0.0) ? -1 : ((ccw > 0.0) ? 1 : 0);
	}

	public static boolean judgeLineByRect(GeoLine line, GeoRect rect,
			Direction dir) {
		// A null dir matches no branch and returns false.
		if (Direction.IN == dir) {
			return isLineInRect(line, rect);
		} else if (Direction.LEFT == dir) {
			return isLineLeftRect(line, rect);
		} else if (Direction.RIGHT == dir) {
			return isLineRightRect(line, rect);
		} else if (Direction.TOP == dir) {
			return isLineTopRect(line, rect);
		} else if (Direction.BUTTOM == dir) {
			return isLineButtomRect(line, rect);
		} else {
			return false;
		}
	}

	public static boolean isLineInRect(GeoLine line, GeoRect rect) {
		// Inclusive bounds with PointLB as the minimum corner and PointRT as the maximum; a
		// rectangle is convex, so both endpoints inside puts the whole segment inside.
		boolean startRectin = (line.getStart().longitude >= rect.getPointLB().longitude
				&& line.getStart().longitude <= rect.getPointRT().longitude
				&& line.getStart().latitude >= rect.getPointLB().latitude 
				&& line.getStart().latitude <= rect.getPointRT().latitude);
		boolean endRectin = (line.getEnd().longitude >= rect.getPointLB().longitude
				&& line.getEnd().longitude <= rect.getPointRT().longitude 
				&& line.getEnd().latitude >= rect.getPointLB().latitude 
				&& line.getEnd().latitude <= rect.getPointRT().latitude);
		return (startRectin && endRectin);
	}

	public static boolean isLineLeftRect(GeoLine line, GeoRect rect) {
		// Strict comparisons: both endpoints beyond the edge keep the segment off the rectangle. A
		// segment failing all four side tests and the inside test may still miss it by passing
		// outside a corner.
		boolean startRectleft = (line.getStart().longitude < rect.getPointLB().longitude);
		boolean endRectleft = (line.getEnd().longitude < rect.getPointLB().longitude);
		return (startRectleft && endRectleft);
	}

	public static boolean isLineRightRect(GeoLine line, GeoRect rect) {
		boolean startRectright = (line.getStart().longitude > rect.getPointRT().longitude);
		boolean endRectright = (line.getEnd().longitude > rect.getPointRT().longitude);
		return (startRectright && endRectright);
	}

	public static boolean isLineButtomRect(GeoLine line, GeoRect rect) {
		boolean startRectbuttom = (line.getStart().latitude < rect.getPointLB().latitude);
		boolean endRectbuttom = (line.getEnd().latitude < rect.getPointLB().latitude);
		return (startRectbuttom && endRectbuttom);
	}

	public static boolean isLineTopRect(GeoLine line, GeoRect rect) {
		boolean startRecttop = (line.getStart().latitude > rect.getPointRT().latitude);
		boolean endRecttop = (line.getEnd().latitude > rect.getPointRT().latitude);
		return (startRecttop && endRecttop);
	}

	public static boolean isPointInRect(GeoPoint point, GeoRect rect) {
		return ((point.longitude >= rect.getPointLB().longitude) && (point.longitude <= rect.getPointRT().longitude)
				&& (point.latitude >= rect.getPointLB().latitude) && ((point.latitude <= rect.getPointRT().latitude)));
	}

	public static int convertMeterToLongitudeDifference(long meter) {
		// Uses the fixed 38-degree scale whatever the actual latitude: 100 m is 100 / 23.64 ≈
		// 4.23, times 2560 truncated, about 10828 units.
		double per = meter / getMeterPerLon();
		int lon = (int)(per * 2560);
		return lon;
	}

	public static int convertMeterToLatitudeDifference(long meter) {
		// 100 m gives 100 / 30 * 2560, truncated to 8533 units, at any latitude.
		double per = meter / getMeterPerLat();
		int lat = (int)(per * 2560);
		return lat;
	}

	/**
	 * 获得点到直线的垂点
	 */
	public static GeoPoint getPointToLineProjection(GeoPoint point1, GeoPoint point2, GeoPoint point3) {
		// Longitude becomes x and latitude y; the projected point is truncated back to int.
		Tuple.TwoTuple twoTuple = GEOHelper.point_to_line_apeakPoint(new PointF(point1.getLongitude(), point1.getLatitude()),
				new PointF(point2.getLongitude(), point2.getLatitude()), new PointF(point3.getLongitude(), point3.getLatitude()));
		return new GeoPoint((int)((PointF)twoTuple.first).y, (int)((PointF)twoTuple.first).x); 
	}

	/**
	 * 获得点到直线的垂点
	 * @param point1
	 * @param point2
	 * @param point3
	 * @return
	 */
	public static PointF getPointToLineProjection(PointF point1, PointF point2,
			PointF point3) {
		Tuple.TwoTuple<PointF, Boolean> projectionPoint = GEOHelper.point_to_line_apeakPoint(point1, point2, point3);
		return projectionPoint.first;
	}

	public static void calcRelativePointEx(GeoPoint pt, GeoPoint pt1, GeoPoint pt2, int distance1, int distance2) {
		int dst1;
		int dst2;
		// Moves from pt1 toward pt2 by distance1 / distance2 in int arithmetic, multiplying before
		// dividing so the fraction is not truncated to 0; longitudes 1000 and 2000 with 1 / 4 give
		// 1250. A zero distance2 throws ArithmeticException.
		if(pt1.getLatitude() == pt2.getLatitude()) {
			dst1 = pt1.getLongitude() + (pt2.getLongitude()-pt1.getLongitude()) * distance1 / distance2;
			dst2 = pt1.getLatitude();
		}
		else if(pt1.getLongitude() == pt2.getLongitude()) {
			dst1 = pt1.getLongitude();
			dst2 = pt1.getLatitude() + (pt2.getLatitude()-pt1.getLatitude()) * distance1 / distance2;
		}
		else {
			dst1 = pt1.getLongitude() + (pt2.getLongitude()-pt1.getLongitude()) * distance1 / distance2;
			dst2 = pt1.getLatitude() + (pt2.getLatitude()-pt1.getLatitude()) * distance1 / distance2;
		}
		pt.setLongitude(dst1);
		pt.setLatitude(dst2);
	}
	
	/**
	 * @brief 计算距离pt1点distance米处，pt1与pt2直线上的一个点
	 * @param pt1 指定一个点
	 * @param pt2 另外一个点，与pt1共线
	 * @param distance 指定距离
	 * @return 投影到pt1、pt2线段上的点
	 */
	public static GeoPoint calcRelativePoint(GeoPoint pt1, GeoPoint pt2, int distance) {
		// Splits distance into an east part (sin of the bearing) and a north part (cos), converts
		// each to coordinate units and offsets pt1; projecting onto pt1-pt2 keeps the result on
		// the segment and clamps it to pt2 when distance is longer.
		float angel = GEOHelper.calcAngel(pt1.getLongitude(), pt1.getLatitude(), pt2.getLongitude(), pt2.getLatitude());
		int s = (int) (distance * FloatMath.sin(angel));
		int h = (int) (FloatMath.cos(angel) * distance);
		s = GEOHelper.convertMeterToLongitudeDifference(s);
		h = GEOHelper.convertMeterToLatitudeDifference(h);
		int x = pt1.getLongitude() + s;
		int y = pt1.getLatitude() + h;
		GeoPoint geotemp = new GeoPoint(y, x);
		return GEOHelper.getPointToLineProjection(pt1, pt2, geotemp);
	}

	public static PointF calcRelativePoint(PointF pt1, PointF pt2, int distance) {
		// The points go to the degree-based calcAngel, and distance is added in the points' own
		// units with no meter conversion.
		float angel = GEOHelper.calcAngel(pt1.x, pt1.y, pt2.x, pt2.y);
		float s =  distance * FloatMath.sin(angel);
		float h =  FloatMath.cos(angel) * distance;
		s = s + pt1.x;
		h = h + pt1.y;
		PointF pftemp = new PointF(s, h);
		return GEOHelper.getPointToLineProjection(pt1, pt2, pftemp);
	}


	
	/**
	 * 计算点串的外接矩形
	 * @brief 
	 * @param pointX 点串经度数组
	 * @param pointY 点串纬度数组
	 * @param startIndex 点串开始索引
	 * @param pointCount 点串连续的个数
	 * @return 传入点串的外接矩形
	 */
	public static GeoRect calcPointsOutlineRect(int[] pointX, int[] pointY, int startIndex, int pointCount) {
		// Seeded at the int extremes so any value replaces them; only indexes startIndex to
		// startIndex + pointCount - 1 are read.
		GeoPoint LBpoint = new GeoPoint(Integer.MAX_VALUE, Integer.MAX_VALUE);
		GeoPoint RTpoint = new GeoPoint(Integer.MIN_VALUE, Integer.MIN_VALUE);

		
		int index = startIndex;
		for (; index < startIndex + pointCount; ++index) {
			if (pointX[index] < LBpoint.longitude) {
				LBpoint.longitude = pointX[index];
			}
			if (pointX[index] > RTpoint.longitude) {
				RTpoint.longitude = pointX[index];
			}
			if (pointY[index] < LBpoint.latitude) {
				LBpoint.latitude = pointY[index];
			}
			if (pointY[index] > RTpoint.latitude) {
				RTpoint.latitude = pointY[index];
			}
			
		}
		
		// Padding by one unit each way gives a single point a non-empty rectangle and leaves every
		// input point strictly inside.
		LBpoint.longitude--;
		LBpoint.latitude--;
		RTpoint.longitude++;
		RTpoint.latitude++;
		return new GeoRect(LBpoint, RTpoint);
	}
	

	/**
	 * 计算点串的外接矩形
	 * @brief 
	 * @param geoPoint 点串
	 * @param startIndex 点串开始索引
	 * @param pointCount 点串连续的个数
	 * @return 传入点串的外接矩形
	 */
	public static GeoRect calcPointsOutlineRect(ArrayList<GeoPoint> geoPoint, int startIndex, int pointCount) {
		GeoPoint LBpoint = new GeoPoint(Integer.MAX_VALUE, Integer.MAX_VALUE);
		GeoPoint RTpoint = new GeoPoint(Integer.MIN_VALUE, Integer.MIN_VALUE);

		
		int index = startIndex;
		for (; index < startIndex + pointCount; ++index) {
			if (geoPoint.get(index).longitude < LBpoint.longitude) {
				LBpoint.longitude = geoPoint.get(index).longitude;
			}
			if (geoPoint.get(index).longitude > RTpoint.longitude) {
				RTpoint.longitude = geoPoint.get(index).longitude;
			}
			if (geoPoint.get(index).latitude < LBpoint.latitude) {
				LBpoint.latitude = geoPoint.get(index).latitude;
			}
			if (geoPoint.get(index).latitude > RTpoint.latitude) {
				RTpoint.latitude = geoPoint.get(index).latitude;
			}
			
		}
		
		LBpoint.longitude--;
		LBpoint.latitude--;
		RTpoint.longitude++;
		RTpoint.latitude++;
		return new GeoRect(LBpoint, RTpoint);
	}
	

	// 坐标解密
	public static void decrypted(CompactLocation location) {
		// Skipped once the flag is set. Coordinates are scaled by 1024/2560 and truncated before
		// the native call, and its results are scaled by 2560/1024 and truncated: 1000 goes in as
		// 400, and a returned 400 becomes 1000.
		if (!location.decrypted) {
			double x = location.longitude / 2560.0 * 1024.0;
			double y = location.latitude / 2560.0 *1024.0;
			
			int[] r = decrypt((int) x, (int) y);
			location.longitude = (int) (r[0] * 2560.0 /1024.0) ;
			location.latitude = (int) (r[1] * 2560.0 / 1024.0) ;
		}
	}
	
	/**
	 * @category 比较两个字符串
	 * @param str1
	 * @param str2
	 * @return
	 **/
	public static boolean compareString(String str1,String str2){
		// Two nulls are equal; one null against a string is not.
		boolean result = true;
		if(null != str1 && null != str2){
			result = str1.equals(str2);
		}else if(null == str1 && null == str2){
			result = true;
		}else{
			result = false;
		}
		
		return result;
	}
	
	public static float getAngleByPixel(float pointX1, float pointY1, float pointX2, float pointY2) {  
        // Degrees clockwise from screen up with y growing downward: right is 90, down 180, left
        // 270 and up 360 rather than 0; identical points return 0.
        float angle = (float) 0;  
        float pointY3 = pointY2 - pointY1;
        float pointX3 = pointX2 - pointX1;
        if (pointY3 == 0) {  
        	if(pointX3 == 0)
        		return angle;
            angle = pointX3>0?90:270;  
            return angle;  
        }  
        if (pointX3 == 0) {  
        	if(pointY3 == 0)
        		return angle;
            angle = pointY3>0?180:360;  
            return angle;  
        }  
        // 1 象限  
        if (pointY3 > 0 && pointX3 > 0 ) {  
            
            // Right and down: 90 plus the angle below horizontal, so (0,0) to (1,1) gives 135; the
            // other quadrants add 0, 180 and 270 to their arctangent, keeping each in its own
            // 90-degree band.
            angle = (float) (  
                    90 + 180  
                                    / Math.PI  
                                    * Math.atan(Math.abs((double) (pointY3 / pointX3))));  
        }  
        // 2 象限  
        if (pointY3 < 0 && pointX3 > 0) {   
            angle = (float) (180 / Math.PI *Math.atan(Math.abs((double) (pointX3 / pointY3) )) );  
        }  
        // 3 象限  
        if ( pointY3 > 0 && pointX3 < 0) {   
            angle = (float)  (180 + (180 / Math.PI) *  Math.atan(Math.abs( (double) (pointX3 / pointY3))));  
        }  
        // 4 象限  
        if (pointY3 < 0 && pointX3 < 0) {  
              
            angle =(float)  (270 + 180 / Math.PI * Math.atan(Math.abs((double)(pointY3 / pointX3))));  
        }  
  
        return angle;  
    }  

}
