/*
 * Draws one bitmap centred in the area it is prepared with, adjusted by the offsets. Its ideal and
 * minimum sizes are both the bitmap size plus the offsets, so a group never shrinks it. A null
 * bitmap counts as zero size and draws nothing. prepareContent computes the drawing position that
 * drawContent uses, and the bitmap is recycled on free only after autoFree.
 */
package com.solvevel.android.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class PopupIcon extends PopupContent {
    private boolean autoRecycle = false;
    private int offsetX = 0;
    private int offsetY = 0;
    private int iconWidth = 0;
    private int iconHeight = 0;
    private Bitmap icon = null;

    public PopupIcon(Bitmap icon, PopupContent.ItemListener listener) {
        super(listener);
        this.icon = icon;
    }

    /**
     * Returns this so it can be chained after construction. After this call, freeContent recycles
     * the bitmap, so the caller must not reuse it afterwards.
     */
    public PopupIcon autoFree() {
        this.autoRecycle = true;
        return this;
    }

    protected int getIdealWidth() {
        return (this.icon == null?0:this.icon.getWidth()) + super.getIdealWidth();
    }

    protected int getIdealHeight() {
        return (this.icon == null?0:this.icon.getHeight()) + super.getIdealHeight();
    }

    protected int getMinWidth() {
        return this.getIdealWidth();
    }

    protected int getMinHeight() {
        return this.getIdealHeight();
    }

    protected void prepareContent(int w, int h) {
        if(this.icon != null) {
            this.iconWidth = this.icon.getWidth();
            this.iconHeight = this.icon.getHeight();
            // The left offset shifts the icon right and the right offset shifts it left, after
            // integer-division centring. For example, w=60, a 40-pixel-wide icon and a left offset
            // of 4 give offsetX 14.
            this.offsetX = (w - this.iconWidth) / 2 + this.offsetToLeft - this.offsetToRight;
            this.offsetY = (h - this.iconHeight) / 2 + this.offsetToTop - this.offsetToBottom;
        }

        // The full prepared size is what the base onTouch hit-tests against.
        super.mItemSize = new PopupContent.ItemSize(w, h);
    }

    protected void drawContent(Canvas canvas, int x, int y) {
        if(this.icon != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The source and destination rectangles are the same size, so the bitmap is drawn
            // unscaled at the offsets computed in prepareContent.
            canvas.drawBitmap(this.icon, new Rect(0, 0, this.iconWidth, this.iconHeight), new Rect(this.offsetX + x, this.offsetY + y, this.offsetX + x + this.iconWidth, this.offsetY + y + this.iconHeight), paint);
        }

    }

    protected void freeContent() {
        // The isRecycled check keeps repeated frees from recycling the same bitmap twice.
        if(this.autoRecycle && this.icon != null && !this.icon.isRecycled()) {
            this.icon.recycle();
        }

    }
}
