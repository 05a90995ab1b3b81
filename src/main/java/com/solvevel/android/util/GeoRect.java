package com.solvevel.android.util;

/**
 * A map rectangle: left and right are longitudes, top (the larger) and bottom are latitudes.
 */
public class GeoRect {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public GeoRect() {
	}

	public GeoRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/** From the left-bottom and the right-top corner. */
	public GeoRect(GeoPoint leftBottom, GeoPoint rightTop) {
		this(leftBottom.longitude, rightTop.latitude, rightTop.longitude, leftBottom.latitude);
	}

	public GeoRect(GeoRect other) {
		this(other.left, other.top, other.right, other.bottom);
	}

	public GeoPoint getPointLB() {
		return new GeoPoint(bottom, left);
	}

	public GeoPoint getPointRT() {
		return new GeoPoint(top, right);
	}

	public void setPointLB(GeoPoint point) {
		this.left = point.longitude;
		this.bottom = point.latitude;
	}

	public void setPointRT(GeoPoint point) {
		this.right = point.longitude;
		this.top = point.latitude;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public void copy(GeoRect other) {
		this.left = other.left;
		this.top = other.top;
		this.right = other.right;
		this.bottom = other.bottom;
	}

	/** Grows this rectangle to cover the other one too. */
	public void extend(GeoRect other) {
		if (other.left < left) left = other.left;
		if (other.right > right) right = other.right;
		if (other.top > top) top = other.top;
		if (other.bottom < bottom) bottom = other.bottom;
	}

	/** Grows this rectangle to cover the point too. */
	public void extend(GeoPoint point) {
		if (point.longitude < left) left = point.longitude;
		if (point.longitude > right) right = point.longitude;
		if (point.latitude > top) top = point.latitude;
		if (point.latitude < bottom) bottom = point.latitude;
	}

	/** True when this rectangle and the given bounds share any point. */
	public boolean intersects(int left, int top, int right, int bottom) {
		return this.left <= right && left <= this.right && this.bottom <= top && bottom <= this.top;
	}

	public static boolean intersects(GeoRect a, GeoRect b) {
		return a.intersects(b.left, b.top, b.right, b.bottom);
	}

	public boolean contains(GeoRect other) {
		return other.left >= left && other.right <= right && other.bottom >= bottom && other.top <= top;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}

	public boolean contains(int longitude, int latitude) {
		return longitude >= left && longitude <= right && latitude >= bottom && latitude <= top;
	}

	public boolean contains(GeoPoint point) {
		return contains(point.longitude, point.latitude);
	}

	@Override
	public String toString() {
		return "[" + left + "," + top + "," + right + "," + bottom + "]";
	}
}
