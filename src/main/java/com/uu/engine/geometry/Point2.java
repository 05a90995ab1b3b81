package com.uu.engine.geometry;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * a 2d coordinate
 * 
 */
public final class Point2 implements Serializable, Cloneable {

	private DecimalFormat format = new DecimalFormat("#0.0");

	/** X Coordinate */
	private int x;

	/** Y coordinate */
	private int y;

	public Point2() {
		this.x = 0;
		this.y = 0;
	}

	/**
	 * Coordinates are taken as given, with no range check; the no-argument constructor gives the
	 * origin.
	 */
	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * @return X
	 */
	public final int getX() {
		return x;
	}

	/**
	 * @param x
	 */
	public final void setX(int x) {
		this.x = x;
	}

	/**
	 * 将坐标复制到给定的 Point2
	 * 
	 * @param point
	 */
	public final void copyTo(Point2 point) {
		// point must be non-null. Its coordinates are overwritten in place.
		point.x = x;
		point.y = y;
	}

	/**
	 * @return Y
	 */
	public final int getY() {
		return y;
	}

	/**
	 * @param y
	 */
	public final void setY(int y) {
		this.y = y;
	}

	@Override
	public final Object clone() {
		// Builds a fresh instance rather than calling super.clone(), so no
		// CloneNotSupportedException can arise.
		Point2 point = new Point2();
		point.x = x;
		point.y = y;

		return point;
	}
}
