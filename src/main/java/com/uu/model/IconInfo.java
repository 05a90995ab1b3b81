/*
 * Bundles an Android Bitmap with its label, tag and url strings.
 */
package com.uu.model;

import android.graphics.Bitmap;

public final class IconInfo
{
	public Bitmap icon;
	public String label;
	public String tag;
	public String url;
}
