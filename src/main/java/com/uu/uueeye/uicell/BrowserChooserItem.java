/*
 * Holds what the browser chooser needs for one matched activity: label and icon to draw its row,
 * and package and activity name to target the launch intent.
 */
package com.uu.uueeye.uicell;

import android.graphics.drawable.Drawable;

final class BrowserChooserItem {
	
	final BrowserChooserDialog chooser;
	
	BrowserChooserItem(BrowserChooserDialog chooser) {
		this.chooser = chooser;
	}

	/**
	 * 应用显示名称
	 */
	private String label;
	
	/**
	 * 应用显示图标
	 */
	private Drawable icon;
	
	/**
	 * 包名
	 */
	private String packageName;
	
	/**
	 * 启动类名
	 */
	private String activityName;
	
	public final String getLabel() {
		return label;
	}
	
	public final void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final Drawable getIcon() {
		return icon;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getPackageName() {
		return packageName;
	}

	/**
	 * Paired with the package name to build the ComponentName that BrowserChooserItemClickListener
	 * launches.
	 */
	public final void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public final String getActivityName() {
		return activityName;
	}
}
