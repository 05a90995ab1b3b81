/*
 * Combines child PopupContent items into one popup content, storing each child with an optional
 * weight and the size it gets during layout. Subclasses arrange the children and fill in those
 * sizes. mLayoutSize sums the weights for proportional layout. mTouchedContent is recorded by a
 * subclass's touch handling, so the next click goes to that child rather than to the group's own
 * listener. Freeing the group frees every child.
 */
package com.solvevel.android.maps;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * 气泡的子项结构基类，
 * 扩展了 PopupContent，使其以组合的方式，
 * 但不枚举排列方式，横/纵向排列在实现类中进行
 */
public abstract class PopupGroup extends PopupContent {
	
	/**
	 * size is set only when a subclass lays the item out; PopupHorizontalGroup skips items whose
	 * size is still null when drawing and hit-testing.
	 */
	protected class GroupItem {
		/** 权重 */
		protected int weight;
		/** 子项 */
		protected PopupContent content;
		/** 组内项尺寸 */
		protected ItemSize size;

		/**
		 * weight stays 0 here, so weighted layout gives this item no space.
		 */
		protected GroupItem(PopupContent item) {
			content = item;
		}
		
		protected GroupItem(PopupContent item, int weight) {
			content = item;
			this.weight = weight;
		}
	}
	
	/**
	 * 组布局样式
	 */
	public enum GroupStyle {
		LAYOUT_DIVIDER(true, true),
		LAYOUT_NO_DIVIDER(true, false),
		NO_LAYOUT_DIVIDER(false, true),
		NO_LAYOUT_NO_DIVIDER(false, false); 
		private boolean useLayout;
		private boolean hasDivider;
		GroupStyle(boolean useLayout, boolean hasDivider) {
			this.useLayout = useLayout;
			this.hasDivider = hasDivider;
		}

		protected boolean useLayout() {
			return useLayout;
		}

		protected boolean hasDivider() {
			return hasDivider;
		}
	}
	
	/** 分割线宽度 */
	protected static final float DIVIDER_WIDTH = 1.0f;
	/** 分割线颜色 */
	protected static final int DIVIDER_COLOR = Color.parseColor("#AAAAAA");
	/** 组布局样式 */
	protected GroupStyle mGroupStyle = GroupStyle.NO_LAYOUT_NO_DIVIDER;
	/** 组内项 */
	protected List<GroupItem> mItemList = new ArrayList<GroupItem>();
	/** 权重总和 */
	protected int mLayoutSize;
	/** 已触屏的子项 */
	protected PopupContent mTouchedContent;
	
	protected PopupGroup(ItemListener listener) {
		super(listener);
	}
	
	/**
	 * 为组添加子项
	 * 
	 * @param item 子项
	 */
	public void addContent(PopupContent item) {
		mItemList.add(new GroupItem(item));
	}
	
	/**
	 * 为组添加子项并添加权重，用以进行尺寸的撑开
	 * 
	 * @param item 子项
	 * @param weight 权重
	 */
	public void addContent(PopupContent item, int weight) {
		mItemList.add(new GroupItem(item, weight));
		// Only weighted adds feed mLayoutSize, the divisor for proportional widths; items added
		// without a weight do not count.
		mLayoutSize += weight;
	}
	
	@Override
	protected void freeContent() {
		for (int i = 0, count = mItemList.size(); i < count; i++) {
			GroupItem item = mItemList.get(i);
			item.content.freeContent();
		}
	}
	
	/**
	 * The touched child is cleared after forwarding, so a later click with no new touch goes to
	 * the group's own listener.
	 */
	@Override
	protected void onClicked() {
		if (mTouchedContent != null) {
			mTouchedContent.onClicked();
			mTouchedContent = null;
		} else {
			super.onClicked();
		}
	}
}
