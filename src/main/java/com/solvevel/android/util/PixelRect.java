package com.solvevel.android.util;

/**
 * A screen rectangle: top-left corner, width and height in pixels.
 */
public class PixelRect {
	public int x;
	public int y;
	public int width;
	public int height;

	public PixelRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
