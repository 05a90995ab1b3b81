package com.solvevel.android.maps;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Base for one popup item. prepareContent must run before onTouch, because onTouch reads
 * mItemSize, which subclasses assign in prepareContent.
 */
public abstract class PopupContent {
	
	/**
	 * 子项点击事件接口，任何子项如需响应点击事件则应实现此接口
	 */
	public interface ItemListener {
		public void onClicked();
	}
	
	/**
	 * 子项与气泡交互状态
	 */
	public enum TouchStatus {
		/**
		 * Each constant pairs (touched, touchable); onTouch reports touchable only when the item
		 * has a listener.
		 */
		NO_TOUCH_NORMAL(false, true),
		NO_TOUCH_UNTOUCHABLE(false, false),
		TOUCHED_NORMAL(true, true),
		TOUCHED_UNTOUCHABLE(true, false);
		
		private boolean mIsTouched;
		private boolean mIsTouchable;
		
		private TouchStatus(boolean isTouched, boolean isTouchable) {
			mIsTouched = isTouched;
			mIsTouchable = isTouchable;
		}
		
		public boolean isTouched() {
			return mIsTouched;
		}
		
		public boolean isTouchable() {
			return mIsTouchable;
		}
	}
	
	/**
	 * 子项实际绘制尺寸
	 */
	public class ItemSize {
		public int width;
		public int height;
		public ItemSize(int w, int h) {
			width = w;
			height = h;
		}
	}
	
	protected ItemSize mItemSize;
	
	/** 左边距 */
	protected int offsetToLeft = 0;
	
	/** 右边距 */
	protected int offsetToRight = 0;

	/** 顶边距 */
	protected int offsetToTop = 0;

	/** 底边距 */
	protected int offsetToBottom = 0;
	
	private ItemListener listener = null;
	
	/**
	 * 构造函数，只能由继承类构造
	 * 
	 * @param listener 用户关心的点击事件
	 */
	protected PopupContent(ItemListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置左右偏移量，可用于同父级对齐
	 * 
	 * @param left 左侧预留空间
	 * @param right 右侧预留空间
	 */
	public void setOffset(int left, int right) {
		// Top and bottom offsets keep their current values.
		offsetToLeft = left;
		offsetToRight = right;
	}
	
	/**
	 * 设置偏移量，可用于同父级对齐
	 * 
	 * @param left 左侧预留空间
	 * @param right 右侧预留空间
	 * @param top 顶部预留空间
	 * @param bottom 底部预留空间
	 */
	public void setOffset(int left, int right, int top, int bottom) {
		offsetToLeft = left;
		offsetToRight = right;
		offsetToTop = top;
		offsetToBottom = bottom;
	}
	
	/**
	 * 设置子项监听器
	 * 
	 * @param listener 用户关心的点击事件
	 */
	public void setListener(ItemListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 判断该子项是否有监听器
	 * 
	 * @return 如果该子项有监听器，则返回true，否则返回false
	 */
	protected boolean hasListener() {
		return (listener != null);
	}
	
	/**
	 * 子项点击方法，通知已绑定的点击监听器
	 */
	protected void onClicked() {
		// Without a listener the click is dropped.
		if (hasListener()) {
			listener.onClicked();
		}
	}
	
	/**
	 * 获取期望显示宽度
	 * 
	 * @return	子项的期望显示宽度，包含内边距
	 */
	protected int getIdealWidth() {
		// The base size is only the padding; subclasses add their own content size to it.
		return offsetToLeft + offsetToRight;
	}
	
	/**
	 * 获取期望显示高度
	 * 
	 * @return	子项的期望显示高度，包含内边距
	 */
	protected int getIdealHeight() {
		return offsetToTop + offsetToBottom;
	}
	
	/**
	 * 获取最小显示宽度
	 * 
	 * @return	子项的最小显示宽度，包含内边距
	 */
	protected int getMinWidth() {
		return offsetToLeft + offsetToRight;
	}
	
	/**
	 * 获取最小显示高度
	 * 
	 * @return	子项的最小显示高度，包含内边距
	 */
	protected int getMinHeight() {
		return offsetToTop + offsetToBottom;
	}

	
	/**
	 * 根据预设的显示宽度和显示高度撑开
	 * 
	 * @param w 预设的显示宽度
	 * @param h 预设的显示高度
	 */
	protected abstract void prepareContent(int w, int h);
	
	/**
	 * 绘制子项
	 * 
	 * @param canvas 绘制布
	 * @param w 设定的子项左上角x坐标
	 * @param h 设定的子项左上角y坐标
	 */
	protected abstract void drawContent(Canvas canvas, int w, int h);
	
	/**
	 * 判断触屏是否在子项内，并获取子项与气泡交互状态
	 * 
	 * @param x 相对子项的x坐标
	 * @param y 相对子项的y坐标
	 * @param extendBounds 用于返回被触屏子项的区域，可为null
	 * @return 子项与气泡交互状态
	 */
	protected TouchStatus onTouch(int x, int y, Rect extendBounds) {
		// Even when untouched, the result still tells whether the item is clickable.
		TouchStatus status = (hasListener()) ? TouchStatus.NO_TOUCH_NORMAL : TouchStatus.NO_TOUCH_UNTOUCHABLE;
		// Strict bounds: a point at 0, or exactly at width or height, counts as outside.
		if ((x > 0) && (x < mItemSize.width) && (y > 0) && (y < mItemSize.height))
		{
			if (hasListener()) {
				// Bounds are given in the item's own coordinates, so a containing group must shift
				// them.
				if (extendBounds != null) {
					extendBounds.left = 0;
					extendBounds.right = mItemSize.width;
					extendBounds.top = 0;
					extendBounds.bottom = mItemSize.height;
				}
				status = TouchStatus.TOUCHED_NORMAL;
				
			} else {
				// A hit on an item without a listener is still reported as touched, so callers can
				// stop searching, but it is not clickable.
				status = TouchStatus.TOUCHED_UNTOUCHABLE;
			}
		}
		return status;
	}
	
	/**
	 * 释放内容资源
	 */
	protected abstract void freeContent();
}
