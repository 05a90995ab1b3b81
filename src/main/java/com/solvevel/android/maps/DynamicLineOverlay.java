/*
 * Extends LineOverlay with an erase mode that, while active, builds and draws only one selected
 * LineGraphic and trims it relative to a focus point. startErase registers a listener on the
 * MyLocationOverlay and saves the async setting; stopErase removes the listener, restores the
 * setting and defers a reset to the next populate. Each populate picks the graphic for the current
 * scale, takes pendingUpdate under the lock, searches for the segment near the focus, and may set
 * isDataChanged before delegating to the superclass. makeData then rebuilds a single
 * PolylineLayer, and updateLineData rebuilds or previews it from the stored segment index.
 */
package com.solvevel.android.maps;

import android.graphics.PointF;

import com.solvevel.android.maps.datamanage.LineGraphic;
import com.solvevel.android.maps.datamanage.PolylineLayer;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.solvevel.android.util.PointPair;
import com.solvevel.android.util.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 一个动态的具有遮罩效果的折线图层
 * 
 */
public class DynamicLineOverlay extends LineOverlay {
	// 当前代表地图中心位置的折线段索引
	private int segmentIndex = -1;

	// 用于标识地图的参考位置，为null时不做遮罩
	volatile GeoPoint focusPoint = null;

	/**
	 * Read and cleared by populate through tryLock; if the lock is held elsewhere that frame skips
	 * the update and the flag stays set for a later frame.
	 */
	Boolean pendingUpdate = false;

	private MyLocationOverlay locationOverlay = null;
	
	private boolean erasing = false;
	private boolean resetPending = false;
	/**
	 * Value of isAsynMakeData captured by startErase; stopErase restores it, and onScaleChanged
	 * uses it to decide whether async building may be switched back on.
	 */
	private boolean savedAsynMakeData = false;
	/**
	 * Set by populate when isDataChanged(drawParams) reports a change; updateLineData treats it as
	 * a reason to call buildFromGraphic.
	 */
	private boolean blockChanged = false;
	/**
	 * Set when selectGraphic switches to another graphic, which makes populate run findSegment.
	 */
	private boolean scaleChanged = false;
	
	// 当前绘制的折线
	private volatile LineGraphic currentGraphic = null;
	
	/**
	 * Stored segment index for each graphic, used as the start of findSegment's forward search and
	 * by updateLineData. resetState clears it, and resetState also runs whenever the selected
	 * graphic changes.
	 */
	private HashMap<LineGraphic, Integer> segmentIndices = new HashMap<LineGraphic, Integer>();
	
	// 绘图数据
	private PolylineLayer lineData = null;
	
	// 上次屏幕分块的范围
	private GeoRect lastRect = new GeoRect();
	
	// 是否需要刷新
	private boolean needsRefresh = false;

	Lock lock = new ReentrantLock();

	private MyLocationOverlay.PointChangeListener listener = new LocationLineUpdater(this);
	
	public DynamicLineOverlay(String name, int id,
			MyLocationOverlay locationOverlay) {
		super(name, id);
		this.locationOverlay = locationOverlay;
	}

	/**
	 * 启动遮罩
	 */
	public void startErase() {
		this.erasing = true;
		// Saved before onScaleChanged starts overriding the async setting.
		savedAsynMakeData = isAsynMakeData();
		locationOverlay.addListener(listener);
	}

	/**
	 * 停止遮罩
	 */
	public void stopErase() {
		this.erasing = false;
		setAsynMakeData(savedAsynMakeData);
		// resetState is deferred to the next populate, which then clears the stored indices and
		// forces a rebuild.
		this.resetPending = true;
		this.focusPoint = null;
		locationOverlay.removeListener(listener);
	}

	/**
	 * 覆盖父类的方法
	 */
	@Override
	protected void makeData(TileKey lastScreenBlockID, int maxLayer,
			double lastScale, GeoRect polyRect) {
		// While erasing, maxLayer is not used: one PolylineLayer is built for currentGraphic from
		// point 0, published as asynPolylineDatas, and then passed straight to updateLineData.
		if (erasing) {
			ArrayList<PolylineLayer> graphics = new ArrayList<PolylineLayer>(1);
			lineData = new PolylineLayer(lastScreenBlockID);
			lineData.buildFromGraphic(currentGraphic, 0, polyRect);
			lineData.createMesh(currentGraphic);
			graphics.add(lineData);
			asynPolylineDatas = graphics;
			updateLineData();
		} else {
			super.makeData(lastScreenBlockID, maxLayer, lastScale, polyRect);
		}
	}
	
	/**
	 * Uses the first screen block as the local origin. With a focus, the point passed to
	 * previewMesh is the focus projected onto the segment from index to index+1, and the start
	 * index is index+1. Example: a stored index of 3 with a focus passes 4 to buildFromGraphic.
	 * With no focus it passes 3, and previewMesh gets a null point.
	 */
	private void updateLineData() {
		if (lineGraphics != null) {
			TileKey tileKey = lastScreenBlockIDs.get(0);
			GeoRect polyRect = getBlockRectInScreen(lastScreenBlockIDs);
			// 检查屏幕分块是否改变
			boolean blocksChanged = false;
			// lastRect keeps the previous block rectangle, so buildFromGraphic runs only when that
			// area moves or when blockChanged or needsRefresh is set.
			if (!lastRect.equals(polyRect)) {
				lastRect.copy(polyRect);
				blocksChanged = true;
			}
			int index = 0;
			LineGraphic graphic = currentGraphic;
			Integer i = segmentIndices.get(graphic);
			if (i != null) {
				index = i.intValue();
			}
			PointF point = null;
			int fullIndex = index;
			GeoPoint focus = focusPoint;
			if (focus != null) {
				point = tileKey.toLocal(focus);
				GeoPoint p1 = graphic.getPoints(index);
				GeoPoint p2 = graphic.getPoints(index + 1);
				// If neither the focus nor either segment end lies in the block rectangle, point
				// stays the focus itself instead of its foot on the segment.
				if ((isPointInRect(focus, polyRect)
						|| isPointInRect(p1, polyRect) || isPointInRect(p2,
						polyRect)) && p1 != null && p2 != null) {
					PointF temp1 = tileKey.toLocal(p1);
					PointF temp2 = tileKey.toLocal(p2);
					Tuple.TwoTuple<PointF, Boolean> tuple = GEOHelper
							.point_to_line_apeakPoint(temp1, temp2, point);
					point = tuple.first;
				}
				fullIndex++;
			}
			if (lineData != null) {
				if (blocksChanged || blockChanged
						|| needsRefresh) {
					needsRefresh = false;
					lineData.buildFromGraphic(graphic, fullIndex, polyRect);
				}
				// previewMesh runs on every call, even when no rebuild happened, so the preview
				// follows the latest focus.
				lineData.previewMesh(lastScale, lastMeterPerUnit, point);
			}
		}
	}
	
	/**
	 * 覆盖父类的方法
	 */
	@Override
	public void populate(DrawParams drawParams) {
		// 根据比例尺决定是否异步生成数据
		onScaleChanged(drawParams.mapScale);
		// 是否重置
		if (this.resetPending) {
			// Cleared before resetState, so the reset runs once for each stopErase.
			this.resetPending = false;
			resetState();
		}
		// 检查是否block分块发生了变化
		if (isDataChanged(drawParams)) {
			blockChanged = true;
		}
		// 根据比例尺切换当前图形
		if (selectGraphic(drawParams.zoomlevel.scale)) {
			this.scaleChanged = true;
		}
		if (erasing) {
			// 是否需要更新
			boolean update = false;
			if (lock.tryLock()) {
				try {
					update = pendingUpdate.booleanValue();
					pendingUpdate = false;
				} finally {
					lock.unlock();
				}
			}
			// 是否需要更新当前代表地图中心位置的折线段
			if (update || this.scaleChanged) {
				findSegment(drawParams);
			}
			// 检查是否block分块发生了变化
			if (update || screenBlocksChanged(drawParams)) {
				// A block change or pending update sets isDataChanged only when the focus lies
				// inside the current view rectangle.
				if (!isDataChanged && isPointInRect(focusPoint, drawParams.geoRect)) {
					isDataChanged = true;
				}
			}
		}
		// The superclass runs last, so it sees the isDataChanged value and the flags set above.
		super.populate(drawParams);
	}
	
	private void onScaleChanged(double scale) {
		// While erasing, below scale 1000 data is built synchronously. At 1000 or more the saved
		// setting is restored.
		if (!erasing) {
			return;
		}
		if (scale < 1000) {
			setAsynMakeData(false);
		} else if (savedAsynMakeData) {
			setAsynMakeData(true);
		}
	}
	
	private void resetState() {
		this.segmentIndex = -1;
		this.segmentIndices.clear();
		this.isDataChanged = true;
		this.needsRefresh = true;
	}
	
	private boolean isPointInRect(GeoPoint point, GeoRect rect) {
		return point != null && rect.contains(point.longitude, point.latitude);
	}
	
	/**
	 * Reports a change when the block count or scale differs, or when any current block is absent
	 * from the last set. The order of blocks does not matter.
	 */
	private boolean screenBlocksChanged(DrawParams drawParams) {
		if (lastScreenBlockIDs.size() != drawParams.screenBlockIDs.size() || lastScale != drawParams.zoomlevel.scale) {
			return true;
		}
		int count = drawParams.screenBlockIDs.size();
		for (int i = 0; i < count; i++) {
			TileKey curBlockID = drawParams.screenBlockIDs.get(i);
			boolean exist = false;
			int last = lastScreenBlockIDs.size();
			for (int j = 0; j < last; j++) {
				TileKey oldCCLBlockID = lastScreenBlockIDs.get(j);
				if (oldCCLBlockID.equals(curBlockID)) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				return true;
			}
		}
		return false;
	}
	
	/*
	 * 获取地图中心位置的折线弧段，并创建此地图参考位置到弧段的动态小缓冲区
	 */
	private void findSegment(DrawParams drawParams) {
		GeoPoint focus = focusPoint;
		if (focus == null) {
			return;
		}
		LineGraphic graphic = currentGraphic;
		int index = 0;
		if (segmentIndices.containsKey(graphic)) {
			index = segmentIndices.get(graphic);
		}
		int count = graphic.getPointCount();
		// Walks forward from the stored index and never moves back along the line. Segments whose
		// ends are within 700 units in both coordinates are skipped, and the first segment that
		// isNearSegment accepts becomes the new index, with a refresh requested. If nothing
		// matches and no segment was ever chosen, index 0 is used.
		for (int i = index; i < count; i++) {
			if (i < count - 1) {
				GeoPoint fromPoint = graphic.getPoints(i);
				GeoPoint toPoint = graphic.getPoints(i + 1);
				if (isCloseTogether(fromPoint, toPoint)) {
					continue;
				}
				if (isNearSegment(focus, new PointPair(fromPoint, toPoint),
						drawParams.mapScale)) {
					if (segmentIndex != i) {
						segmentIndex = i;
						segmentIndices.put(graphic, i);
						needsRefresh = true;
					}
					break;
				}
			}
		}
		if (segmentIndex == -1) {
			segmentIndex = 0;
			needsRefresh = true;
		}
	}
	
	/**
	 * Keeps the last graphic in lineGraphics that has parameters for this scale. The first pick
	 * sets currentGraphic without reporting a change; a later different pick resets segment state
	 * and returns true. With no match, currentGraphic is left unchanged.
	 */
	private boolean selectGraphic(int scale) {
		boolean changed = false;
		LineGraphic selected = null;
		for (LineGraphic graphic : lineGraphics) {
			if (graphic != null && graphic.getParamsByScale(scale) != null) {
				selected = graphic;
			}
		}
		if (selected != null) {
			if (currentGraphic == null) {
				currentGraphic = selected;
			} else if (currentGraphic != selected) {
				resetState();
				currentGraphic = selected;
				changed = true;
			}
		}
		return changed;
	}
	
	private boolean isCloseTogether(GeoPoint point1, GeoPoint point2) {
		// Compares raw coordinate differences, not a distance, and both differences must be below
		// 700.
		if (Math.abs(point1.getLongitude() - point2.getLongitude()) < 700
				&& Math.abs(point1.getLatitude() - point2.getLatitude()) < 700) {
			return true;
		}
		return false;
	}
	
	/**
	 * Treats longitude and latitude as plain x and y and projects the point onto the segment. The
	 * foot counts as on the segment when the helper's flag is true or the foot lies within
	 * searchGap of either end. The point must also lie within searchScope of the foot. Above scale
	 * 10000 the limits widen from 5 and 1 to 100 and 20. Coordinates and distances are truncated
	 * to int before comparing.
	 */
	private boolean isNearSegment(GeoPoint point, PointPair segment, double mapScale) {
		int searchScope = 5;
		int searchGap = 1;
		if (mapScale > 10000) {
			searchScope = 100;
			searchGap = 20;
		}
		PointF start = new PointF(segment.getStart().getLongitude(), segment.getStart().getLatitude());
		PointF end = new PointF(segment.getEnd().getLongitude(), segment.getEnd().getLatitude());
		PointF pt = new PointF(point.getLongitude(), point.getLatitude());
		Tuple.TwoTuple<PointF, Boolean> tuple = GEOHelper.point_to_line_apeakPoint(start, end, pt);
		PointF peakPoint = tuple.first;
		boolean nearEdge = false;
		if (tuple.second || (int) GEOHelper.calcDistanceOnEarth((int) peakPoint.x, (int) peakPoint.y, (int) start.x, (int) start.y) <= searchGap 
				|| (int) GEOHelper.calcDistanceOnEarth((int) peakPoint.x, (int) peakPoint.y, (int) end.x, (int) end.y) <= searchGap) {
			nearEdge = true;
		}
		if ((int) GEOHelper.calcDistanceOnEarth((int) peakPoint.x, (int) peakPoint.y, (int) pt.x, (int) pt.y) <= searchScope) {
			return nearEdge;
		}
		return false;
	}
	
}
