/*
 * Identifies a data block by level, col and row on a grid whose block width and height come from
 * LevelManage for that level. Columns count from longitude 184320000 and rows from latitude 0. It
 * converts between integer geographic coordinates, block-local coordinates (x 0–255, y 0–215.73)
 * and screen pixels through DrawParams. equals compares only level, col and row, and so does the
 * shared comparator.
 */
package com.solvevel.android.maps.datamanage;

import android.graphics.PointF;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.util.Comparator;

public class TileKey {
	/** 等级 */
	public byte level;
	/** 列 基于地理坐标 */
	public int col;
	/** 行 基于地理坐标 */
	public int row;
	/** 标记 */
	public int flag;
	public float offsetX;
	public float offsetY;

	public TileKey() {
	}

	public TileKey(TileKey tileKey) {
		level = tileKey.level;
		col = tileKey.col;
		row = tileKey.row;
		flag = tileKey.flag;
		offsetX = tileKey.offsetX;
		offsetY = tileKey.offsetY;
	}

	public String toKey() {
		return level + "." + col + "." + row;
	}

	public String toFullKey() {
		return "0." + level + "." + col + "." + row;
	}

	/** 块左边界的经度 */
	public double getLeftLon() {
		// For example col 2 with a block width of 1000 gives 184322000.
		return 184320000 + col * LevelManage.getDataLevel(level).lonBlockWidth;
	}

	/** 块下边界的纬度 */
	public double getBottomLat() {
		return 0x0 + row * LevelManage.getDataLevel(level).latBlockHeight;
	}

	/**
	 * Arguments in order: left lon, bottom lat plus block height, left lon plus block width,
	 * bottom lat.
	 */
	public GeoRect getRect2() {
		return new GeoRect((int) getLeftLon(), (int) getBottomLat()
				+ LevelManage.getDataLevel(level).latBlockHeight,
				(int) getLeftLon() + LevelManage.getDataLevel(level).lonBlockWidth,
				(int) getBottomLat());
	}

	/** 每经度单位对应的米数 */
	double getMeterPerLon() {
		return GEOHelper.getMeterPerLon();
	}

	/** 宽度（经度单位） */
	int getLonBlockWidth() {
		return LevelManage.getDataLevel(level).lonBlockWidth;
	}

	/** 高度（纬度单位） */
	int getLatBlockHeight() {
		return LevelManage.getDataLevel(level).latBlockHeight;
	}

	/** 块宽度（米）的 1/2560 */
	double getUnitMeters() {
		return LevelManage.getDataLevel(level).lonBlockWidth / 2560.0 * getMeterPerLon();
	}

	/**
	 * One unit is getUnitMeters divided by 255, which is the block width in meters divided by 2560
	 * × 255.
	 */
	public double getMeterPerUnit() {
		return getUnitMeters() / 255.0;
	}

	public double getScale(double zoomScalex) {
		return getUnitMeters() / zoomScalex * DataManager.densityDpi / 2.54
				/ 255.0;
	}

	public static TileKey fromPoint(DrawParams drawParams, GeoPoint geoPoint) {
		TileKey tileKey = new TileKey();
		// The level comes from zoomlevel.dataLevel, but the block sizes come from
		// drawParams.datalevel, so the two are expected to agree. With a null point, col and row
		// stay 0.
		tileKey.level = drawParams.zoomlevel.dataLevel;
		if (geoPoint != null) {
			// Java integer division truncates toward zero; for example longitude 184322500 with
			// width 1000 gives col 2.
			tileKey.col = (geoPoint.getLongitude() - 184320000)
					/ drawParams.datalevel.lonBlockWidth;
			tileKey.row = (geoPoint.getLatitude() - 0x0)
					/ drawParams.datalevel.latBlockHeight;
		}
		return tileKey;
	}

	public static TileKey fromLevelPoint(byte level, GeoPoint geoPoint) {
		TileKey tileKey = new TileKey();
		tileKey.level = level;
		if (geoPoint != null) {
			tileKey.col = (geoPoint.getLongitude() - 184320000)
					/ LevelManage.getDataLevel(level).lonBlockWidth;
			tileKey.row = (geoPoint.getLatitude() - 0x0)
					/ LevelManage.getDataLevel(level).latBlockHeight;
		}
		return tileKey;
	}

	/**
	 * 将块内本地坐标转换为屏幕像素坐标
	 */
	public PointF toPixel(DrawParams drawParams, PointF point) {
		PointF p = new PointF();
		// Local x maps over the block width in 255 steps, and local y maps over the height in
		// 215.73 steps.
		int x = (int) (184320000 + col * drawParams.datalevel.lonBlockWidth + point.x
				* drawParams.datalevel.lonBlockWidth / 255F);
		int y = (int) (0x0 + row * drawParams.datalevel.latBlockHeight + point.y
				* drawParams.datalevel.latBlockHeight / 215.73F);
		// GeoPoint takes the latitude-derived value first here, as in toGeoPoint.
		drawParams.toPixels(new GeoPoint(y, x), p);
		return p;
	}

	/** 获取一个TileKey在屏幕范围内的水平序号 */
	public int getColIndex(DrawParams drawParams) {
		// s is the block's offset from the screen's left edge, in blocks.
		double s = (getLeftLon() - drawParams.geoRect.getLeft()) / getLonBlockWidth();
		// Results: s ≤ −1 is truncated (−2.5 gives −2), −1 < s < 0 gives 0, a positive fraction
		// rounds up (1.2 gives 2), and a whole number is kept.
		if (s <= -1) {
			return (int) s;
		}
		if (s < 0) {
			return 0;

		} else {
			if (s % 1 != 0)
				return (int) (s + 1);
			else
				return (int) s;
		}
	}

	/** 获取一个TileKey在屏幕范围内的垂直序号 */
	public int getRowIndex(DrawParams drawParams) {

		// Follows the same rounding rules as getColIndex, measured from the screen's bottom edge.
		double s = (getBottomLat() - drawParams.geoRect.getBottom()) / getLatBlockHeight();
		if (s <= -1) {
			return (int) s;
		}
		if (s < 0) {
			return 0;

		} else {
			if (s % 1 != 0)
				return (int) (s + 1);
			else
				return (int) s;
		}
	}

	/** 将地理坐标转换为块内本地坐标 */
	public PointF toLocal(GeoPoint geoPoint) {
		PointF p = new PointF();
		// Inverse of toGeoPoint: offsets inside the block are scaled to 0–255 across and 0–215.73
		// up.
		p.x = (float) ((geoPoint.getLongitude() - this.getLeftLon()) * 255 / getLonBlockWidth());
		p.y = (float) ((geoPoint.getLatitude() - this.getBottomLat()) * 215.73F / getLatBlockHeight());
		return p;
	}

	/** 将块内本地坐标转换为地理坐标 */
	public GeoPoint toGeoPoint(PointF pointF) {
		// Despite its name, y holds the longitude and x the latitude, and the GeoPoint gets the
		// latitude first.
		int y = (int) (0x0 + pointF.x * getLonBlockWidth() / 255F + getLeftLon());
		int x = (int) (pointF.y * getLatBlockHeight() / 215.73F + getBottomLat());
		return new GeoPoint(x, y);
	}

	public static Comparator<com.solvevel.android.maps.datamanage.TileKey> comparator = new TileKeyComparator();

	@Override
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj != null) {
			TileKey tileKey = (TileKey) obj;
			// flag, offsetX and offsetY are ignored, so keys that differ only in those fields are
			// equal.
			equal = (col == tileKey.col && row == tileKey.row && level == tileKey.level);
		}
		return equal;
	}
}
