/*
 * Stacks child popup contents vertically. The group asks for the widest child's width and the sum
 * of the children's heights, each plus its own padding from the base class. prepareContent gives
 * out height either by weight, when the style uses layout, or by each child's minimum plus a
 * shared slack, and stores every child's size in item.size. drawContent and onTouch then walk the
 * children in the same order and add up those heights as y offsets.
 */
package com.solvevel.android.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class PopupVerticalGroup extends PopupGroup {
	public PopupVerticalGroup(ItemListener listener) {
		super(listener);
	}

	public PopupVerticalGroup(ItemListener listener, GroupStyle style) {
		super(listener);
		mGroupStyle = style;
	}

	/**
	 * The ideal width is the widest child plus the group's own ideal width.
	 */
	@Override
	protected int getIdealWidth() {
		final int count = mItemList.size();
		int maxWidth = 0;
		for (int i = 0; i < count; i++) {
			PopupContent content = mItemList.get(i).content;

			int childWidth = content.getIdealWidth();
			maxWidth = maxWidth < childWidth ? childWidth : maxWidth;
		}

		return maxWidth + super.getIdealWidth();
	}

	@Override
	protected int getIdealHeight() {
		final int count = mItemList.size();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			PopupContent content = mItemList.get(i).content;
			totalHeight += content.getIdealHeight();
		}

		return totalHeight + super.getIdealHeight();
	}

	/**
	 * Sums the children's minimums; the non-layout branch of prepareContent uses this total to
	 * compute its slack.
	 */
	@Override
	protected int getMinHeight() {
		final int count = mItemList.size();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			PopupContent content = mItemList.get(i).content;
			totalHeight += content.getMinHeight();
		}

		return totalHeight + super.getMinHeight();
	}

	@Override
	protected void prepareContent(int drawWidth, int drawHeight) {
		// Space left for the children once the group's own ideal size is removed.
		final int canDrawWidth = drawWidth - super.getIdealWidth();
		final int canDrawHeight = drawHeight - super.getIdealHeight();
		final int count = mItemList.size();
		int layoutHeight = 0;

		if (mGroupStyle.useLayout()) {
			for (int i = 0; i < count; i++) {
				GroupItem item = mItemList.get(i);

				PopupContent content = item.content;

				// Items with zero weight are skipped, so no size is assigned to them in this pass.
				if (item.weight == 0)
					continue;

				int actualHeight;
				// The last item takes whatever is left, so rounding does not leave a gap: with
				// mLayoutSize 3 and weights of 1, a height of 100 splits as 33, 33 and 34.
				if (i == count - 1) {
					actualHeight = canDrawHeight - layoutHeight;
				} else {
					actualHeight = (int) ((float) canDrawHeight * item.weight / mLayoutSize);
				}

				content.prepareContent(canDrawWidth, actualHeight);
				item.size = new ItemSize(canDrawWidth, actualHeight);

				layoutHeight += actualHeight;
			}
		} else {
			// This is the slack beyond the summed minimums. Each item is offered its own minimum
			// plus whatever slack remains, capped at its ideal height.
			int availableHeight = canDrawHeight - getMinHeight();

			// Example: canDrawHeight 200, two children with minimum 30 and ideal heights 80 and
			// 60, and a group minimum of 10 give a slack of 130. The first child is offered 160
			// and takes 80, which leaves 80; the second is offered 110 and takes 60.
			for (int i = 0; i < count; i++) {
				GroupItem item = mItemList.get(i);
				PopupContent content = item.content;

				int actualHeight = content.getMinHeight() + availableHeight;

				// The loop stops at the first item that gets no height, so that item and all later
				// ones keep their earlier size.
				if (actualHeight <= 0)
					break;

				int idealHeight = content.getIdealHeight();
				if (idealHeight <= actualHeight) {
					actualHeight = idealHeight;
				}
				content.prepareContent(canDrawWidth, actualHeight);
				item.size = new ItemSize(canDrawWidth, actualHeight);
				// Only the height above the child's minimum comes out of the slack.
				availableHeight -= actualHeight - content.getMinHeight();
			}
		}

		mItemSize = new ItemSize(drawWidth, drawHeight);
	}

	@Override
	protected void drawContent(Canvas canvas, int x, int y) {
		// Children are drawn from the group's left and top padding, and each divider spans the
		// group's full width at the top of its child.
		int xOffset = offsetToLeft;
		int yOffset = offsetToTop;
		final int count = mItemList.size();
		Paint paint = null;

		for (int i = 0; i < count; i++) {
			GroupItem item = mItemList.get(i);

			// Items that were never sized are not drawn, and they do not move the y offset
			// forward.
			if (item.size == null)
				continue;

			// 先画分隔线
			if (mGroupStyle.hasDivider() && i > 0) {
				// The divider Paint is created only once per draw call, and only when a divider is
				// actually drawn.
				if (paint == null) {
					paint = new Paint();
					paint.setColor(DIVIDER_COLOR);
					paint.setStrokeWidth(1);
				}
				canvas.drawLine(x, y + yOffset, x + mItemSize.width, y
						+ yOffset, paint);
			}

			// 画内容
			item.content.drawContent(canvas, x + xOffset, y + yOffset);
			yOffset += item.size.height;
		}
	}

	@Override
	protected TouchStatus onTouch(int x, int y, Rect whiteRect) {
		TouchStatus status = TouchStatus.NO_TOUCH_NORMAL;
		int yOffset = 0;
		mTouchedContent = null;

		for (GroupItem item : mItemList) {
			if (item.size == null)
				continue;

			// Touch coordinates are moved into the child's frame: y by the heights above it, and x
			// by the group's left padding.
			status = item.content.onTouch(x - offsetToLeft, y
					- yOffset, whiteRect);

			// Any hit stops the scan; a hit that can be touched also shifts whiteRect vertically
			// back into the group's frame and records the touched child.
			if (status.isTouched()) {
				if (status.isTouchable()) {
					if (whiteRect != null) {
						whiteRect.top += yOffset;
						whiteRect.bottom += yOffset;
					}
					mTouchedContent = item.content;
				}
				break;
			} else {
				// 未触屏的情况下，累积偏移量
				yOffset += item.size.height;
			}
		}

		// The group's own touch handling runs when no child was hit or when the hit child cannot
		// be touched.
		if (!status.isTouched() || !status.isTouchable()) {
			status = super.onTouch(x, y, whiteRect);
		}

		return status;
	}

	/**
	 * Returns the item's width as a share of the group's width, for example 150/300 = 0.5; both
	 * sizes must already be set.
	 */
	private float weightRatio(GroupItem item) {
		return item.size.width / ((float) mItemSize.width);
	}
}
