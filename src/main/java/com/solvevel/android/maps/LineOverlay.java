/*
 * Keeps a set of LineGraphic lines for one overlay, turns them into PolylineLayer meshes for the
 * tiles on screen, and draws them with GLES20. Mutators mark the data dirty. populate compares the
 * current DrawParams with the last saved ones and, when anything differs, rebuilds either on the
 * LineOverlayWorker queue or inline through makeData. makeData publishes its result under this
 * object's lock, and draw swaps it in on its next call, so drawing keeps the old layers until a
 * build finishes.
 */
package com.solvevel.android.maps;

import android.graphics.Color;
import android.opengl.GLES20;

import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.LineGraphic;
import com.solvevel.android.maps.datamanage.LineGraphicParams;
import com.solvevel.android.maps.datamanage.PolylineLayer;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

// 此类是overlay
public class LineOverlay {

	protected ArrayList<LineGraphic> lineGraphics = new ArrayList<LineGraphic>();

	private boolean arrowVisible = true;

	private String key;// 此属性不可更改

	int priority;// 此属性可更改

	/**
	 * Static, so shared by every overlay; resetPriority on any instance sets it and no code here
	 * clears it.
	 */
	private static boolean priorityChanged;

	public static Comparator<LineOverlay> compare = new PriorityComparator();

	private boolean asynMakeData;

	/**
	 * The tiles, scale and meters-per-unit of the last rebuild, written by saveDrawParams and read
	 * by isDataChanged.
	 */
	protected List<TileKey> lastScreenBlockIDs = new ArrayList<TileKey>();

	protected int lastScale;

	protected double lastMeterPerUnit;

	/**
	 * Bounds of all added lines; draw skips the whole overlay when the view rect does not touch
	 * it.
	 */
	protected GeoRect lineRect = new GeoRect();

	protected boolean isDataChanged = false;

	/**
	 * polylineDatas is only read by draw; asynPolylineDatas is the hand-off slot guarded by this,
	 * filled by makeData and emptied by draw.
	 */
	protected ArrayList<PolylineLayer> polylineDatas;
	// 异步更新部分
	protected ArrayList<PolylineLayer> asynPolylineDatas;

	protected LineOverlayWorker.TaskCallback listener = new LineOverlayListener(
			this);

	public LineOverlay(String key, int priority) {
		this.key = key;
		this.priority = priority;
		this.asynMakeData = true;
	}

	/**
	 * 加入线对象
	 * 
	 * @param line
	 *            线对象
	 */
	public void addLineGraphics(LineGraphic line) {

		line.makeLinePointLen();
		line.makeLinePointRects();

		// The flag is true only while the list is empty, that is, for the first line added.
		line.extendGraphicRect(lineRect, lineGraphics.size() == 0);

		this.lineGraphics.add(line);
		isDataChanged = true;
	}

	/**
	 * 替换线对象
	 * 
	 * @param line
	 *            线对象
	 * @param index
	 *            位置，超出当前数量时用 null 补齐
	 */
	public void setLineGraphics(LineGraphic line, int index) {
		// linePointLen + linePointRects
		line.makeLinePointLen();
		line.makeLinePointRects();

		// 用于新加入的线在地图范围内才绘制
		line.extendGraphicRect(lineRect, lineGraphics.size() == 0);

		int size = lineGraphics.size();
		// Example: with 2 lines and index 5, nulls go into slots 2 to 4 and the line into slot 5;
		// with index 2 nothing is padded and the line is appended.
		if (size > index) {
			lineGraphics.set(index, line);
		} else {
			for (int i = size; i < index; i++) {
				lineGraphics.add(null);
			}
			lineGraphics.add(line);
		}
		this.isDataChanged = true;
	}

	/**
	 * 去除线对象
	 * 
	 * @param line
	 *            线对象
	 */
	public void removeLineGraphics(LineGraphic line) {
		this.lineGraphics.remove(line);
		this.isDataChanged = true;
	}

	/**
	 * 去除所有线对象
	 */
	public void removeAllLineGraphics() {
		this.lineGraphics.clear();
		this.isDataChanged = true;
	}

	/**
	 * 返回线对象集
	 * 
	 * @return 线对象集
	 */
	public ArrayList<LineGraphic> getLineGraphics() {
		// Returns the live list, so changes made through it do not set isDataChanged.
		return lineGraphics;
	}

	/**
	 * 获取overlay标识key
	 * 
	 * @return 标识key
	 */
	public String getKey() {
		return this.key;
	}

	/**
	 * 获取overlay优先级
	 * 
	 * @return 优先级
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * 请求刷新地图
	 * 该接口适用于地图上数据有变化时(例如修改了priority)调用，以刷新地图
	 */
	public void requestRender() {
		for (DownloadRegion region : DataManager.taskList) {
			region.requestRender();
		}
	}

	/**
	 * 重新设置优先级
	 * 
	 * @param priority
	 *            新的优先级
	 */
	public void resetPriority(int priority) {
		if (this.priority != priority) {
			this.priority = priority;
			priorityChanged = true;
			DataManager.gasStationEnabled = true;
		}
	}

	/**
	 * 该优先级是否发生变化
	 * 
	 * @return 是否发生变化
	 */
	public static boolean isPriorityChanged() {
		return priorityChanged;
	}

	public boolean isAsynMakeData() {
		return asynMakeData;
	}

	public void setAsynMakeData(boolean asynMakeData) {
		this.asynMakeData = asynMakeData;
	}

	/**
	 * 将箭头改为可以显示
	 */
	public void showArrow() {
		arrowVisible = true;
		isDataChanged = true;
	}

	/**
	 * 将箭头改为不显示
	 */
	public void hideArrows() {
		arrowVisible = false;
		isDataChanged = true;
	}

	protected void populate(DrawParams drawParams) {
		if (lineGraphics == null)
			return;
		if (isDataChanged(drawParams)) {
			saveDrawParams(drawParams);
			GeoRect blockRectInScreen = getBlockRectInScreen(lastScreenBlockIDs);
			if (asynMakeData) {
				// Both paths use the first saved tile, so at least one screen tile must have been
				// saved.
				LineOverlayWorker job = LineOverlayWorker.getInstance();
				job.enqueue(job.new OverlayTask(lastScreenBlockIDs.get(0),
						key, lastScale, lastMeterPerUnit, blockRectInScreen,
						listener));
			} else {
				makeData(lastScreenBlockIDs.get(0), lastScale, lastMeterPerUnit,
						blockRectInScreen);
			}

			// Cleared once the build is started, not when it ends; a change made meanwhile sets it
			// again and causes another rebuild.
			isDataChanged = false;
		}
	}

	/**
	 * Can run on the worker thread. Lines with no params at this scale are skipped. With no lines,
	 * an empty list is published.
	 */
	protected void makeData(TileKey tk, int scale, double meterPerUnit,
			GeoRect geoRectInScreen) {
		if (lineGraphics == null) {
			return;
		}
		int len = this.lineGraphics.size();
		// An empty list, not null, is published so draw replaces the old layers and then draws
		// nothing.
		if (len <= 0) {
			synchronized (this) {
				asynPolylineDatas = new ArrayList<PolylineLayer>();
			}
			return;
		}
		ArrayList<PolylineLayer> polylineDatas = new ArrayList<PolylineLayer>(
				len);
		// Null slots and lines with no params at this scale give no layer, so the result can be
		// shorter than len.
		for (LineGraphic lg : lineGraphics) {
			if (lg == null)
				continue;
			LineGraphicParams params = lg.getParamsByScale(scale);

			if (params == null)
				continue;
			PolylineLayer pd = new PolylineLayer(tk);
			// 通过tk和屏幕范围构建polylinedata
			pd.buildFromGraphic(lg, 0, geoRectInScreen);

			pd.createMesh(lg);
			if (arrowVisible) {
				pd.previewMesh(scale, meterPerUnit, null);
			}
			polylineDatas.add(pd);
		}

		synchronized (this) {
			asynPolylineDatas = polylineDatas;
		}
	}

	// 与上次保存的绘制参数比较，判断是否需要重新生成数据
	protected boolean isDataChanged(DrawParams drawParams) {
		// Rebuild on the dirty flag, a different tile count or a different scale; meterPerUnit is
		// not compared.
		if (isDataChanged
				|| lastScreenBlockIDs.size() != drawParams.screenBlockIDs
						.size() || lastScale != drawParams.zoomlevel.scale) {
			return true;
		}

		// With equal counts, each current tile must appear among the last ones, in any order: last
		// [A,B] with now [B,A] gives false, with [A,C] gives true.
		for (int i = 0, size = drawParams.screenBlockIDs.size(); i < size; i++) {
			TileKey tk = drawParams.screenBlockIDs.get(i);
			boolean contain = false;
			for (int j = 0, lenTmp = lastScreenBlockIDs.size(); j < lenTmp; j++) {
				if (lastScreenBlockIDs.get(j).equals(tk)) {
					contain = true;
					break;
				}
			}
			if (!contain) {
				return true;
			}
		}
		return false;
	}

	protected void saveDrawParams(DrawParams drawParams) {
		// 保存下次判断的条件
		this.lastScale = drawParams.zoomlevel.scale;
		this.lastMeterPerUnit = drawParams.meterPerUnit;
		this.lastScreenBlockIDs.clear();
		this.lastScreenBlockIDs.addAll(drawParams.screenBlockIDs);
	}

	protected void draw(DrawParams drawParams) {
		// This early return also leaves any pending asynchronous result unswapped until the
		// overlay is in view again.
		if (!GeoRect.intersects(drawParams.geoRect, lineRect))
			return;

		// 如果有异步更新的数据
		synchronized (this) {
			if (asynPolylineDatas != null) {
				polylineDatas = asynPolylineDatas;
				asynPolylineDatas = null;
			}
		}

		if (polylineDatas == null || polylineDatas.size() <= 0) {
			return;
		}

		for (PolylineLayer pd : polylineDatas) {

			// 只绘制当前数据级别的块
			if (pd.tileKey.level != drawParams.zoomlevel.dataLevel)
				continue;

			// The tile origin is its column and row index times fixed per-axis factors, sent as
			// the start uniform for every pass of this layer.
			float x = pd.tileKey.getColIndex(drawParams) * 255;
			float y = pd.tileKey.getRowIndex(drawParams) * 215.73001f;

			GLES20.glUniform3f(drawParams.polylineProgramNoTexture.startLocation, x, y, 0);

			LineGraphicParams lineParams = pd
					.findParams(drawParams.zoomlevel.scale);

			if (lineParams != null) {

				// 先画背景线
				if (-1 != lineParams.bgColor && lineParams.bgWidth > 0) {
					GLES20.glUniform4f(drawParams.polylineProgramNoTexture.colorLocation,
							Color.red(lineParams.bgColor) / 255.0f,
							Color.green(lineParams.bgColor) / 255.0f,
							Color.blue(lineParams.bgColor) / 255.0f,
							Color.alpha(lineParams.bgColor) / 255.0f);
					pd.draw(drawParams, lineParams.bgWidth);
				}

				if (-1 != lineParams.color && lineParams.width > 0) {

					GLES20.glUniform4f(drawParams.polylineProgramNoTexture.colorLocation,
							Color.red(lineParams.color) / 255.0f,
							Color.green(lineParams.color) / 255.0f,
							Color.blue(lineParams.color) / 255.0f,
							Color.alpha(lineParams.color) / 255.0f);
					pd.draw(drawParams, lineParams.width);
				}
			}

			// The mesh is drawn for every layer at this level, even when no params match the
			// scale.
			pd.drawMesh(drawParams);

		}
	}

	/**
	 * Returns null for an empty list; otherwise the rect got for the first tile is extended with
	 * each other tile's rect.
	 */
	protected GeoRect getBlockRectInScreen(List<TileKey> lastIds) {
		GeoRect rectInScreen = null;
		for (TileKey tk : lastIds) {
			if (rectInScreen == null) {
				rectInScreen = tk.getRect2();
				continue;
			}
			rectInScreen.extend(tk.getRect2());
		}
		return rectInScreen;
	}

}
