package com.solvevel.android.maps;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * The background of a popup: its normal and pressed bitmaps, the content area inside them, and the
 * points (as fractions of the content width) where a plain bitmap is stretched.
 */
public class PopupBackground {

	public final Rect padding;
	public final Bitmap normalBitmap;
	public final Bitmap pressedBitmap;
	public float widthRatio = 0.5f;
	public float heightRatio = 0.5f;
	/** True when the popup loaded the bitmaps itself and recycles them when it is freed. */
	public boolean ownsBitmaps = false;

	public PopupBackground(Rect padding, Bitmap normalBitmap, Bitmap pressedBitmap) {
		this.padding = padding;
		this.normalBitmap = normalBitmap;
		this.pressedBitmap = pressedBitmap;
	}
}
