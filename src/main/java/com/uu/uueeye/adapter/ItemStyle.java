/*
 * Mutable holder for one item's display settings: width, height and icon, plus visible, pressed
 * and clickable flags that start as true, false and true.
 */
package com.uu.uueeye.adapter;

import android.graphics.drawable.Drawable;

public class ItemStyle {
	public int height;
	public Drawable icon;
	public boolean visible = true;
	public boolean pressed = false;
	public boolean clickable = true;
	public int width;
}
