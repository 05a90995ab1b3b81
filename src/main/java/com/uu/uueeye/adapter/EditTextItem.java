/*
 * Text and two colors that SimpleModeAdapter writes into a row's EditText.
 */
package com.uu.uueeye.adapter;

public final class EditTextItem extends ItemStyle {
	public String text;

	public int textColor = -1;
	
	public int textColorAlt = 0;
}
