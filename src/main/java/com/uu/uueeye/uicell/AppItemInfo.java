/*
 * Holds one launchable activity shown in the chooser: its icon, label, package name and activity
 * class name, as read from a ResolveInfo in AppChooserDialog.onCreate. The item listener uses the
 * package and activity names to build the launch intent, and the label and icon fill the row.
 */
package com.uu.uueeye.uicell;

import android.graphics.drawable.Drawable;

final class AppItemInfo
{
	// 图标
	private Drawable icon;
	// 应用的Activity名称
	private String activityName;
	// 包名
    private String packageName; 
    // 标签
	private String label;
	
	final AppChooserDialog owner;
	
	AppItemInfo(AppChooserDialog dialog)
	{
		super();
		owner = dialog;
	}
	
	public final Drawable getIcon()
	{
		return icon;
	}
	
	public final void setIcon(Drawable icon)
	{
		this.icon = icon;
	}
	
	public final void setActivityName(String activityName)
	{
		this.activityName = activityName;
	}
	
	public final String getActivityName()
	{
		return activityName;
	}
	
	public final void setLabel(String label)
	{
		this.label = label;
	}
	
	public final String getLabel()
	{
		return label;
	}
	
	public final void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}
	
	public final String getPackageName()
	{
		return this.packageName;
	}
}
