/*
 * Holds isosceles-triangle point data and turns it into PolylineBuffers meshes that are drawn only
 * within a scale range. Each setDatas overload copies points and settings under the lock and marks
 * the data validated. populate rebuilds the meshes once per validation, or whenever the data level
 * changes, and draw renders what the last populate produced. In single mode one mesh covers all
 * points with singleIndex; otherwise each point gets its own mesh with its entry in indices.
 * Values come either from one uniform value or from the per-point values list.
 */
package com.solvevel.android.maps;

import com.solvevel.android.maps.datamanage.PolylineBuffers;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class IsoscelesTriangleOverlay {
	private float halfWidth = 0;
	private float height = 0;
	// 单点图斑绘制的数据
	private ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
	// 是否均匀着色
	private boolean hasUniformValue = true;
	// 充斥颜色
	private Float uniformValue = 0.0f;
	// 单点图斑绘制的值数据
	private ArrayList<Float> values = new ArrayList<Float>();

	// 是否所有点使用同一风格
	private boolean singleMode = true;
	// 统一使用的风格
	private int singleIndex = 0;
	// 每个点各自的风格
	private ArrayList<Integer> indices = new ArrayList<Integer>();

	/**
	 * Set by setDatas or by a data-level change, and cleared by populate just before it rebuilds.
	 */
	private boolean validated = false;

	/**
	 * Data level the current meshes were built for. It starts at -1, so the first populate that
	 * has a level normally rebuilds.
	 */
	private byte dataLevel = -1;

	// 最大显示比例尺
	private double maxScale = 1000000;
	// 最小显示比例尺
	private double minScale = 0;

	/**
	 * Null until the first rebuild; each later rebuild clears this list and refills it.
	 */
	private ArrayList<PolylineBuffers> graphics = null;
	private ReentrantLock lock = new ReentrantLock();

	/**
	 * 设置显示数据
	 * 
	 * @param points
	 *            等腰三角形顶点数据
	 * @param values
	 *            数据的属性值
	 * @param indices
	 *            等腰三角形要用到的等级索引
	 * @param halfWidth
	 *            底邻边一半的长度
	 * @param height
	 *            三角形高度
	 */
	public void setDatas(ArrayList<GeoPoint> points, ArrayList<Float> values,
			ArrayList<Integer> indices, float halfWidth, float height) {
		// Holding the lock keeps populate from reading a half-written set of lists. In this mode
		// indices must have an entry for every point, because populate reads indices.get(i) for
		// each point i.
		try {
			lock.lock();
			this.points.clear();
			this.points.addAll(points);
			
			hasUniformValue = false;
			
			this.values.clear();
			this.values.addAll(values);
			
			this.singleMode = false;
			this.indices.clear();
			this.indices.addAll(indices);
			
			this.halfWidth = halfWidth;
			this.height = height;
			validated = true;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 设置显示数据
	 * 
	 * @param points
	 *            等腰三角形顶点数据
	 * @param uniformValue
	 *            填充颜色
	 * @param indices
	 *            等腰三角形要用到的等级索引
	 * @param halfWidth
	 *            底邻边一半的长度
	 * @param height
	 *            三角形高度
	 */
	public void setDatas(ArrayList<GeoPoint> points, float uniformValue,
			ArrayList<Integer> indices, float halfWidth, float height) {
		// Uniform value with per-point style indices. Because hasUniformValue is set, populate
		// does not read values in this mode.
		try {
			lock.lock();
			this.points.clear();
			this.points.addAll(points);
			
			this.hasUniformValue = true;
			this.uniformValue = uniformValue;
			
			this.values.clear();
			this.values.addAll(this.values);
			
			this.singleMode = false;
			this.indices.clear();
			this.indices.addAll(indices);
			
			this.halfWidth = halfWidth;
			this.height = height;
			validated = true;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 设置显示数据(单值模式)
	 * 
	 * @param points
	 *            等腰三角形顶点数据
	 * @param values
	 *            数据的属性值
	 * @param idxByRank
	 *            等腰三角形要用到的等级索引
	 * @param halfWidth
	 *            底邻边一半的长度
	 * @param height
	 *            三角形高度
	 */	
	public void setDatas(ArrayList<GeoPoint> points, ArrayList<Float> values,
			int idxByRank, float halfWidth, float height) {
		// Per-point values with one style index shared by all points.
		try {
			lock.lock();
			this.points.clear();
			this.points.addAll(points);
			
			hasUniformValue = false;
			
			this.values.clear();
			this.values.addAll(values);
			
			this.singleMode = true;
			this.singleIndex = idxByRank;
			this.indices.clear();
			this.indices.addAll(indices);
			
			this.halfWidth = halfWidth;
			this.height = height;
			validated = true;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 设置显示数据(单值模式)
	 * 
	 * @param points
	 *            等腰三角形顶点数据
	 * @param uniformValue
	 *            填充颜色
	 * @param singleIndex
	 *            等腰三角形要用到的等级索引
	 * @param halfWidth
	 *            底邻边一半的长度
	 * @param height
	 *            三角形高度
	 */
	public void setDatas(ArrayList<GeoPoint> points, float uniformValue,
			int singleIndex, float halfWidth, float height) {
		// Uniform value with one style index. populate reads neither values nor indices in this
		// mode, so both are left as they were.
		try {
			lock.lock();
			// Copies the caller's list, so later caller changes do not reach populate.
			this.points.clear();
			this.points.addAll(points);
			
			this.hasUniformValue = true;
			this.uniformValue = uniformValue;
			
			this.singleMode = true;
			this.singleIndex = singleIndex;
			
			this.halfWidth = halfWidth;
			this.height = height;
			validated = true;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 设置显示比例尺范围
	 * 
	 * @param min
	 *            最小比例尺
	 * @param max
	 *            最大比例尺
	 */
	public void setDrawScale(double min, double max) {
		// Both bounds are inclusive: populate and draw do nothing only when mapScale is below min
		// or above max. The defaults are 0 and 1000000.
		minScale = min;
		maxScale = max;
	}

	protected boolean isValidated() {
		return validated;
	}

	public void setValidated(boolean validate) {
		validated = validate;
	}

	public void populate(final DrawParams drawParams) {
		// These early exits leave validated untouched, so a pending rebuild waits until they no
		// longer apply.
		if (drawParams.datalevel == null)
			return;
		if (points == null || points.isEmpty())
			return;
		if (drawParams.mapScale < minScale || drawParams.mapScale > maxScale)
			return;
		// A data level different from the one the meshes were built for forces a rebuild, even if
		// setDatas was not called.
		if (dataLevel != drawParams.datalevel.level) {
			setValidated(true);
		}
		if (!isValidated()) {
			return;
		}
		// Cleared before rebuilding, so a failure inside the try is not retried until the next
		// setDatas call or level change.
		setValidated(false);

		try {
			lock.lock();

			if (graphics == null) {
				graphics = new ArrayList<PolylineBuffers>();
			} else {
				graphics.clear();
			}
			dataLevel = drawParams.datalevel.level;
			if (points.size() <= 0) {
				return;
			}

			// Every mesh shares one TileKey, taken from the left-bottom corner of the bounding
			// rectangle of all the points.
			GeoRect outline = GEOHelper.calcPointsOutlineRect(points, 0,
					points.size());
			final TileKey blockID = TileKey.fromPoint(drawParams,
					outline.getPointLB());
			if (singleMode) {
				PolylineBuffers mesh = new PolylineBuffers(blockID, singleIndex, halfWidth,
						height);
				if (hasUniformValue) {
					mesh.buildUniform(points, uniformValue);
				} else {
					mesh.build(points, values);
				}
				graphics.add(mesh);
			} else {
				int size = points.size();
				// pts and wts are reused for every point and cleared on each pass, so each mesh is
				// built from a one-element list.
				ArrayList<GeoPoint> pts = new ArrayList<GeoPoint>(1);
				ArrayList<Float> wts = new ArrayList<Float>(1);
				for (int i = 0; i < size; i++) {
					final PolylineBuffers mesh = new PolylineBuffers(blockID,indices.get(i),
							halfWidth, height);
					pts.clear();
					pts.add(points.get(i));
					if (hasUniformValue) {
						mesh.buildUniform(pts, uniformValue);
					} else {
						wts.clear();
						wts.add(values.get(i));
						mesh.build(pts, wts);
					}

					graphics.add(mesh);
				}
			}
		} catch (Exception e) {
			// The exception is printed and not rethrown, so graphics keeps only the meshes that
			// were added before the failure.
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Draws the meshes from the last populate without rebuilding them; a null or empty list draws
	 * nothing.
	 */
	public void draw(final DrawParams drawParams) {
		if (drawParams.mapScale < minScale || drawParams.mapScale > maxScale)
			return;
		if (graphics == null || graphics.isEmpty())
			return;
		for (PolylineBuffers graphic : graphics) {
			graphic.draw(drawParams);
		}
	}

}
