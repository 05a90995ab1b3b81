package com.uu.uueeye.adapter;

/**
 * Styles of a ListRowItem.
 */
public final class RowStyle {
	public static final int NORMAL = 0;
}
