/*
 * Holds what ShareDialog takes from one resolve entry: the activity class name and package used to
 * address the share intent, and the label and icon shown in the list. ShareDialog.onCreate sets
 * the values and the click listener reads them.
 */
package com.uu.uueeye.uicell;

import android.graphics.drawable.Drawable;

/**
 * 目标信息描述
 * 
 */
final class ShareTargetInfo {
	private Drawable icon;
	private String name;
	private String label;
	private String packageName;
	final ShareDialog owner;
	
	ShareTargetInfo(ShareDialog dialog) {
		owner = dialog;
	}

	public final Drawable getIcon() {
		return icon;
	}

	public final void setIcon(Drawable drawable) {
		this.icon = drawable;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getPackageName() {
		return packageName;
	}
}
