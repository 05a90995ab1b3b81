/*
 * An image, an optional background, and a click listener for a row ImageView that
 * SimpleModeAdapter binds.
 */
package com.uu.uueeye.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ImageItem extends ItemStyle {
	public Drawable image;	
	
	public View.OnClickListener clickListener;
}
