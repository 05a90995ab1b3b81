/*
 * Base class for marker overlays: subclasses supply size and createItem, and populate groups the
 * items into OverlayPointData batches, each tied to one TileKey, for GL drawing. populate does its
 * work only when isValidated reports a data level different from the one clearValidate recorded.
 * It gives items a tile and local coordinates, sorts them, loads consecutive items of the same
 * tile into one batch and rebuilds the focus batch. draw renders batches whose tile is on screen;
 * onTouchEvent and onTap hit-test the batches' screen rectangles. Focus and getItem indices follow
 * creation order, and indices maps them to sorted positions.
 */
package com.solvevel.android.maps;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.datamanage.data.OverlayPointData;
import com.solvevel.android.maps.datamanage.data.PointData;
import com.solvevel.android.maps.program.GlConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地图覆盖物接口抽象类。
 * 
 * @param <Item>
 *            地图图标
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends
		Overlay {
	protected Drawable normalMarker;
	protected Drawable pressedMarker;
	protected Drawable selectedMarker;

	/**
	 * A null pressed or focused marker falls back to the normal one. Only items already in
	 * itemList receive the new normal marker.
	 */
	public void setMarker(Drawable normalMarker, Drawable pressedMarker,
			Drawable focusedMarker) {
		this.normalMarker = normalMarker;
		if (pressedMarker == null) {
			this.pressedMarker = normalMarker;
		} else {
			this.pressedMarker = pressedMarker;
		}
		if (focusedMarker == null) {
			this.selectedMarker = normalMarker;
		} else {
			this.selectedMarker = focusedMarker;
		}
		if (itemList.size() > 0) {
			for (Item item : itemList) {
				item.setMarker(normalMarker);
			}
		}
	}
	
	/**
	 * Offsets passed to OverlayPointData.load; they affect batches loaded after this call, not
	 * existing ones.
	 */
	public void setDistance(short disX, short disY) {
		this.disX = disX;
		this.disY = disY;
	}
	
	private int charCenterX;
	private int charCenterY;
	private boolean charFlag;
	
	/**
	 * Once set, the next populate calls drawChar once for each current item and then clears the
	 * flag.
	 */
	public void setCharCenter(int x, int y) {
		charCenterX = x;
		charCenterY = y;
		charFlag = true;;
	}

	private List<Item> itemList = new ArrayList<Item>();
	/**
	 * Maps an item's creation index (Item.index) to its position in the sorted itemList; rebuilt
	 * on every populate that reloads batches.
	 */
	private int[] indices = null;

	protected List<PointData> glDatas = new ArrayList<PointData>();
	
	List<OnFocusChangeListener> focusChangeListeners = new ArrayList<OnFocusChangeListener>();
	int focusIndex = -1;
	OverlayPointData focusData;
	short disX = 0;
	short disY = 0;
	/**
	 * Data level recorded by clearValidate after a rebuild; -1 makes the first populate that has a
	 * level do its work.
	 */
	byte dataLevel = -1;

	public ItemizedOverlay(Context context) {
		super();
		charFlag = false;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	@Override
	protected final void populate() {
		// isValidated is also true when drawParams has no data level, but a zoomlevel is still
		// needed to go on.
		if (!isValidated() || drawParams.zoomlevel == null) {
			return;
		}
		if(size() == 0){
			// Every batch gets getBottomLat called before the list is cleared, the same step this
			// class takes before each clear.
			for (PointData data: glDatas){
				data.getBottomLat();
			}
			glDatas.clear();
			return;
		}

		if (charFlag){
			// Runs before itemList is cleared, so it walks the previous items through the previous
			// indices.
			for (int i = 0 ; i < itemList.size() ; i++){
				drawChar(indices[i], itemList.get(indices[i]));
			}
			charFlag = false;
		}
		itemList.clear();
		int count = 0;
		boolean dirty = false;
		for (int i = 0, size = size(); i < size; i++) {
			Item item = createItem(i);
			if (item == null || item.mMarker == null) {
				continue;
			}
			itemList.add(item);
			item.index = count++;
			// Only items with no tile, or a tile from another data level, get a new tile and local
			// point. If none change, nothing is reloaded and clearValidate is not called, so the
			// work repeats on the next populate.
			if (item.blockID == null || item.blockID.level != drawParams.zoomlevel.dataLevel) {
				item.blockID = TileKey.fromPoint(drawParams, item.mPoint);
				PointF cc = item.blockID.toLocal(item.mPoint);
				item.pointx = cc.x;
				item.pointy = cc.y;
				item.positionType = 1;
				dirty = true;
			}
		}
		if (dirty) {
			for (PointData data: glDatas){
				data.getBottomLat();
			}
			glDatas.clear();
			// The loop below starts a new batch each time an item's tile differs from the one
			// before it, so a tile's items share a batch only when the comparator keeps them
			// adjacent. Example: tiles A, A, B, A give three batches.
			Collections.sort(itemList, OverlayItem.ITEM_COMPARATOR);
			indices = new int[itemList.size()];
			for (int i = 0; i < itemList.size(); i++) {
				int index = itemList.get(i).index;
				indices[index] = i;
			}
			int from = 0;
			// dirty is set only after an item was added, so index 0 exists here.
			TileKey blockID = itemList.get(0).blockID;
			for (int i = 0; i < itemList.size(); i++) {
				Item item = itemList.get(i);
				if (!item.blockID.equals(blockID)) {
					OverlayPointData data = new OverlayPointData(blockID);
					data.load(itemList.subList(from, i), disX, disY, false);
					glDatas.add(data);
					blockID = item.blockID;
					from = i;
				}
			}
			// The last run of items is never closed inside the loop, so it is loaded here.
			OverlayPointData data = new OverlayPointData(blockID);
			data.load(itemList.subList(from, itemList.size()), disX, disY, false);
			glDatas.add(data);
			// Rebuilds the focus batch against the new tiles; listeners fire only if the index
			// changes.
			this.setFocus(focusIndex);
			clearValidate();
		}
	}

	private void drawChar(int index, OverlayItem item) {
		if (charCenterX != 0){
			
		}
	}

	/**
	 * 绘制图标
	 * 
	 * @param drawParams 绘制参数
	 */
	@Override
	void draw(DrawParams drawParams) {
		// A batch whose tile is among the screen blocks makes its texture on first use and is
		// drawn with a start offset from its tile's column and row. A batch whose texture is done
		// but whose tile is off screen gets getBottomLat and reset(false).
		GLES20.glUniform1i(drawParams.pointProgramWithTexture.textureLocation, GlConstants.PointTextureProgram.textureUnit);
		for (PointData data: glDatas){
			boolean drawed = false;
			for (TileKey blockID: drawParams.screenBlockIDs){
				if (blockID.equals(data.tileKey)){
					if (!data.isDone()) {
						data.markMaking();
						data.makeTexture();
					}
					GLES20.glUniform3f(drawParams.pointProgramWithTexture.startLocation,data.tileKey.getColIndex(drawParams) * 255.f, data.tileKey.getRowIndex(drawParams) * 215.73001f, 0f);		
					data.draw(drawParams);
					drawed = true;
					break;
				}
			}
			if (!drawed && data.isDone()) {
				data.getBottomLat();
				data.reset(false);
			}
		}
		// The focus batch is drawn after all other batches and is offset by its tile's offsetX and
		// offsetY instead of column and row.
		if (focusData != null) {
			GLES20.glUniform3f(drawParams.pointProgramWithTexture.startLocation, focusData.tileKey.offsetX * 255f, focusData.tileKey.offsetY * 215.73001f, 0f);
			focusData.draw(drawParams);
		}
	}
	
	/**
	 * 释放纹理资源
	 */
	@Override
	public void freeTexture() {
		// Batches come back only when a later populate reloads them.
		for (PointData data: glDatas){
			data.getBottomLat();
		}
		glDatas.clear();
		if (focusData != null) {
			focusData.getBottomLat();
			focusData = null;
		}
	}

	/**
	 * 设置当前焦点焦点
	 * 
	 * @param focusIndex 焦点序号
	 */
	public void setFocus(int focusIndex) {
		// Accepts -1 to clear the focus and any index below the item count; -2 and below are
		// ignored. Listeners fire only on a real change. The focus batch is rebuilt on every
		// accepted call: the old one is handed to DataManager.dataCache, and a new one-item batch
		// is loaded with its last argument true.
		if (itemList.size() <= focusIndex || focusIndex <= -2) {
			return;
		}
		if (this.focusIndex != focusIndex) {
			this.focusIndex = focusIndex;
			OverlayItem focus = getItem(this.focusIndex);
			for (OnFocusChangeListener l : focusChangeListeners) {
				l.onFocusChanged((ItemizedOverlay) this, focus);
			}
		}

		if (focusData != null) {
			DataManager.dataCache.addData(focusData);
			focusData = null;
		}
		if (this.focusIndex != -1) {
			focusData = new OverlayPointData(itemList.get(indices[this.focusIndex]).blockID);
			List<Item> temp = new ArrayList<Item>();
			temp.add(itemList.get(indices[this.focusIndex]));
			focusData.load(temp, disX, disY, true);
		}
	}

	/**
	 * 设置当前焦点
	 * 
	 * @param focus 焦点
	 */
	@Deprecated
	public void setFocus(OverlayItem focus) {
		// Finds the item by equality in the sorted list and passes on its creation index.
		int index = itemList.indexOf(focus);
		if (index != -1) {
			this.setFocus(itemList.get(index).index);
		}
	}

	/**
	 * 获取当前焦点。
	 * 
	 * @return 当前焦点
	 */
	public OverlayItem getFocus() {
		return getItem(focusIndex);
	}

	/**
	 * 获取当前结果列表中下标为i的元素。
	 * 
	 * @param i 元素下标
	 * @return 元素
	 */
	public final OverlayItem getItem(int i) {
		// i is a creation index that is translated through indices; out of range it returns null.
		if (i >= itemList.size() || i < 0) {
			return null;
		}
		return itemList.get(indices[i]);
	}

	/**
	 * 当覆盖物被触摸时执行该方法。
	 * 
	 * @param altScreenPt 触摸点
	 * @return 处理结果
	 */
	@Override
	public boolean onTap(PointF altScreenPt) {
		// The focused item is tested first, against its batch's first rectangle. Then batches and
		// their items are scanned in reverse of draw order, and the first hit is reported by
		// creation index.
		if (focusIndex != -1 && focusData.items.get(0).getScreenRects(mapView.drawParameter, focusData.tileKey).get(0).contains(altScreenPt.x, altScreenPt.y)) {
			onTap(focusIndex);
			return true;
		}
		for (int i = glDatas.size() - 1 ; i >= 0 ; i --){
			PointData data = glDatas.get(i);
			for (int j = data.items.size() - 1  ; j >= 0 ; j --){
				PointData.PointElement ele = data.items.get(j);
				if (ele.getScreenRects(drawParams, data.tileKey).get(0).contains(altScreenPt.x, altScreenPt.y)){
					onTap(ele.index);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With at least one batch, ACTION_UP always runs onTap, requests a render and consumes the
		// event, hit or not. ACTION_DOWN is consumed only if some batch's hitTest succeeds, and
		// other actions pass through.
		if (glDatas.size() > 0) {
			PointF pt = new PointF(event.getX(), event.getY());
			if (event.getAction() == MotionEvent.ACTION_UP) {
				onTap(pt);
				mapView.glView.requestRender();
				return true;
			} else {
				for (PointData data : glDatas) {
					if (event.getAction() == MotionEvent.ACTION_DOWN && data.hitTest(pt, drawParams)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Finds, across all batches, the element whose index matches the item's creation index, then
	 * tests each of its screen rectangles.
	 */
	protected boolean hitTest(OverlayItem item, int x, int y) {
		PointData.PointElement e = null;
		TileKey tileKey = null;
		for (PointData data : glDatas) {
			for (PointData.PointElement temp : data.items) {
				if(temp.index == item.index) {
					e = temp;
					tileKey = data.tileKey;
					break;
				}
			}
		}
		for (RectF rf : e.getScreenRects(drawParams, tileKey)) {
			if (rf.contains(x, y)) {
				return true;
			}
		}
		return false;
	}

	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		focusChangeListeners.add(l);
	}

	/**
	 * 焦点变换监听器
	 */
	public interface OnFocusChangeListener {
		/**
		 * 焦点发生改变时调用的方法
		 * 
		 * @param overlay 焦点变化的覆盖物
		 * @param newFocus 新焦点
		 */
		<Item extends OverlayItem> void onFocusChanged(
				ItemizedOverlay<Item> overlay, OverlayItem newFocus);
	}

	/**
	 * Empty here; subclasses can override it to react to a tap on the item with this creation
	 * index.
	 */
	protected void onTap(int index) {

	}

	@Override
	protected boolean isValidated() {
		return drawParams.datalevel == null || drawParams.datalevel.level != dataLevel;
	}
	
	@Override
	protected void clearValidate() {
		// Records the current level so that populate skips its work until the level changes; it is
		// called only after batches are reloaded.
		dataLevel = drawParams.datalevel.level;
	}

}
