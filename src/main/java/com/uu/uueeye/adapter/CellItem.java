package com.uu.uueeye.adapter;

/**
 * One view of a ListRowItem, found by viewId. type 0 is a text, 2 an image: a resource, or a
 * photo file loaded in the background (sampleSize above 0 reads it at 1/sampleSize).
 */
public final class CellItem {
	int viewId;
	int type;
	int backgroundResource;
	boolean clickable;
	boolean visible = true;
	String imagePath;
	int imageResource;
	int sampleSize;
	String text;

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setBackgroundResource(int backgroundResource) {
		this.backgroundResource = backgroundResource;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}

	public void setSampleSize(int sampleSize) {
		this.sampleSize = sampleSize;
	}

	public void setText(String text) {
		this.text = text;
	}
}
