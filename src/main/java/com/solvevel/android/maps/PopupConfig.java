/*
 * Holds the geometry and background bitmaps for a long-press popup bubble: pointer size, box
 * height and corner radii, plus a normal and a clicked background image. The bitmaps can be
 * released through recycleBackImages once the bubble is no longer drawn.
 */
package com.solvevel.android.maps;

import android.graphics.Bitmap;

public class PopupConfig {
	/**
	 * The only constructor assigns every field, so the initial values below are always replaced by
	 * the arguments.
	 */
	public PopupConfig(short anShortPointerHeight, short anShortPointerWidth,
			short anShortBoxHeight, int anXRadius, int anYRadius,
			Bitmap aDefaultBackImage, Bitmap aClickedBackImage) {
		super();
		this.pointerHeight = anShortPointerHeight;
		this.pointerWidth = anShortPointerWidth;
		this.boxHeight = anShortBoxHeight;
		this.xRadius = anXRadius;
		this.yRadius = anYRadius;
		this.defaultBackImage = aDefaultBackImage;
		this.clickedBackImage = aClickedBackImage;
	}

	/**
	 * 长按泡泡底部三角形指示部分的高度
	 */
	public short pointerHeight = 16;
	/**
	 * 长按泡泡底部三角形指示部分的宽度
	 */
	public short pointerWidth = 15;
	/**
	 * 长按泡泡高度
	 */
	public short boxHeight = 50;
	/**
	 * 长按泡泡四角x轴方向的弧半径
	 */
	public int xRadius = 15;
	/**
	 * 长按泡泡四角y轴方向的弧半径
	 */
	public int yRadius = 15;
	/**
	 * 泡泡普通态背景
	 */
	public Bitmap defaultBackImage = null;

	/**
	 * 泡泡点击态背景
	 */
	public Bitmap clickedBackImage = null;

	/**
	 * 回收背景图片
	 */
	void recycleBackImages() {
		if (defaultBackImage != null) {
			defaultBackImage.recycle();
		}
		if (clickedBackImage != null) {
			clickedBackImage.recycle();
		}
	}

}
