/*
 * Holds the checked state that SimpleModeAdapter applies to a row's CheckBox.
 */
package com.uu.uueeye.adapter;

public final class CheckBoxItem extends ItemStyle {
	public boolean checked = false;

}
