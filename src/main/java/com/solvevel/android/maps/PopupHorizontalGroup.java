/*
 * Lays children out left to right and routes drawing and touches to them by their horizontal
 * position. Ideal and minimum widths add up the children's widths plus the group's left and right
 * offsets, while ideal height takes the tallest child. prepareContent must run before drawContent
 * and onTouch, because it sets each item's size and the group's mItemSize, which both of them
 * read. Width is either split by weight, when the style uses layout, or handed out greedily from
 * each child's minimum towards its ideal width.
 */
package com.solvevel.android.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Iterator;

public class PopupHorizontalGroup extends PopupGroup {
    public PopupHorizontalGroup(PopupContent.ItemListener listener) {
        super(listener);
    }

    public PopupHorizontalGroup(PopupContent.ItemListener listener, PopupGroup.GroupStyle langdingPageFuncBannerPanelStyle) {
        super(listener);
        this.mGroupStyle = langdingPageFuncBannerPanelStyle;
    }

    protected int getIdealWidth() {
        int w = 0;
        int count = this.mItemList.size();

        for(int i = 0; i < count; ++i) {
            PopupGroup.GroupItem item = this.mItemList.get(i);
            w += item.content.getIdealWidth();
        }

        return super.getIdealWidth() + w;
    }

    protected int getIdealHeight() {
        int h = 0;
        int count = this.mItemList.size();

        for(int i = 0; i < count; ++i) {
            PopupGroup.GroupItem item = this.mItemList.get(i);
            int itemH = item.content.getIdealHeight();
            h = h < itemH ? itemH : h;
        }

        return super.getIdealHeight() + h;
    }

    protected int getMinWidth() {
        int w = 0;
        int count = this.mItemList.size();

        for(int i = 0; i < count; ++i) {
            PopupGroup.GroupItem item = this.mItemList.get(i);
            w += item.content.getMinWidth();
        }

        return super.getMinWidth() + w;
    }

    protected void prepareContent(int w, int h) {
        // super.getIdealWidth() is PopupContent's version, which is only this group's own left and
        // right offsets. So with w=200 and offsets 10+10, weightW is 180 for the children.
        int lrSpace = super.getIdealWidth();
        int tbSpace = super.getIdealHeight();
        int weightW = w - lrSpace;
        int weightH = h - tbSpace;
        int count = this.mItemList.size();
        int i;
        if(this.mGroupStyle.useLayout()) {
            int layoutPos = 0;

            for(i = 0; i < count; ++i) {
                PopupGroup.GroupItem item = this.mItemList.get(i);
                PopupContent cont = item.content;
                // Zero-weight items are neither prepared nor sized in this mode.
                if(item.weight != 0) {
                    int itemSize;
                    // A weighted last item takes whatever is left, which absorbs truncation: with
                    // weightW 100 and weights 1,1,1, the items get 33, 33 and 34.
                    if(i == count - 1) {
                        itemSize = weightW - layoutPos;
                    } else {
                        itemSize = (int)((float)weightW * (float)item.weight / (float)this.mLayoutSize);
                    }

                    cont.prepareContent(itemSize, weightH);
                    item.size = new PopupContent.ItemSize(itemSize, weightH);
                    layoutPos += itemSize;
                }
            }
        } else {
            // avgSpace is the slack beyond the minimum widths. Every item is offered the remaining
            // slack; it is reduced as items use it.
            int avgSpace = weightW - this.getMinWidth();

            for(i = 0; i < count; ++i) {
                PopupGroup.GroupItem item = this.mItemList.get(i);
                PopupContent cont = item.content;
                int itemSize = cont.getMinWidth();
                // avgSpace can be negative when the space is below the minimum. Once an item's
                // minimum no longer fits, it and every later item are left unprepared.
                if(itemSize + avgSpace <= 0) {
                    break;
                }

                int itemRequiredSize = cont.getIdealWidth();
                itemSize = itemRequiredSize <= itemSize + avgSpace?itemRequiredSize:itemSize + avgSpace;
                cont.prepareContent(itemSize, weightH);
                item.size = new PopupContent.ItemSize(itemSize, weightH);
                // Only what the item took beyond its minimum is charged to the slack. With zero
                // offsets, weightW 100, minimums 20/30 and ideals 50/60, the first item gets 50
                // and leaves 20 slack, and the second gets 50.
                avgSpace -= itemSize - cont.getMinWidth();
            }
        }

        // The group keeps the full size it was given, offsets included; onTouch and the dividers
        // use this height.
        this.mItemSize = new PopupContent.ItemSize(w, h);
    }

    protected void drawContent(Canvas canvas, int x, int y) {
        int offx = this.offsetToLeft;
        int offy = this.offsetToTop;
        Paint paint = null;
        int count = this.mItemList.size();

        for(int i = 0; i < count; ++i) {
            PopupGroup.GroupItem item = this.mItemList.get(i);
            if(item.size != null) {
                // The divider is drawn at the left edge of every sized item after index 0 and
                // spans the whole group height starting at y. The Paint is created once per draw.
                if(this.mGroupStyle.hasDivider() && i > 0) {
                    if(paint == null) {
                        paint = new Paint();
                        paint.setColor(DIVIDER_COLOR);
                        paint.setStrokeWidth(1.0F);
                    }

                    canvas.drawLine((float)(x + offx), (float)y, (float)(x + offx), (float)(y + this.mItemSize.height), paint);
                }

                // Children start at the group's left and top offsets, and offx advances only past
                // sized items, matching onTouch.
                item.content.drawContent(canvas, x + offx, y + offy);
                offx += item.size.width;
            }
        }

    }

    protected PopupContent.TouchStatus onTouch(int x, int y, Rect rect) {
        PopupContent.TouchStatus status = PopupContent.TouchStatus.NO_TOUCH_NORMAL;
        // The touched child is reset on every touch, so onClicked only forwards to a child hit by
        // the latest touch.
        this.mTouchedContent = null;
        int offset = this.offsetToLeft;

        PopupGroup.GroupItem item;
        for(Iterator items = this.mItemList.iterator(); items.hasNext(); ) {
            item = (PopupGroup.GroupItem)items.next();
            // 未撑开的子项不参与绘制，也不参与触屏
            if(item.size == null) {
                continue;
            }
            // x is shifted into the child's frame, but y is scaled by the height ratio instead of
            // shifted. For example, with group height 100 and item height 80, y=50 becomes 40.
            status = item.content.onTouch(x - offset, (int)((float)y * this.getHeightRatio(item)), rect);
            if(status.isTouched()) {
                if(status.isTouchable()) {
                    // The child's bounds, when asked for, are moved into group coordinates.
                    if(rect != null) {
                        rect.left += offset;
                        rect.right += offset;
                    }
                    this.mTouchedContent = item.content;
                }
                // The first child containing the point ends the search, even if it has no
                // listener.
                break;
            }

            offset += item.size.width;
        }

        if(status.isTouched() && status.isTouchable()) {
            return status;
        } else {
            // If no clickable child was hit, the group tests its own bounds with its own listener.
            // A hit there overwrites rect with the whole group area and leaves mTouchedContent
            // null.
            return super.onTouch(x, y, rect);
        }
    }

    /**
     * Divides the item's prepared height by the group's prepared height, so it needs
     * prepareContent to have run first.
     */
    private float getHeightRatio(PopupGroup.GroupItem item) {
        float total = (float) super.mItemSize.height;
        float s = (float) item.size.height;
        return s / total;
    }
}
