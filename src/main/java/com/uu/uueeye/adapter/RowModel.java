/*
 * Describes one SimpleModeAdapter row: the layout resource to inflate, the ItemStyle entries bound
 * into it, and whether the row is clickable.
 */
package com.uu.uueeye.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class RowModel {
	
	public int layoutRes;
	
	public List items = new ArrayList();

	public Drawable icon;
	
	/**
	 * 条目点击事件
	 */
	public View.OnClickListener clickListener;

	public boolean clickable = false;
}
