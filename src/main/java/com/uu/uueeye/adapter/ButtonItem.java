/*
 * Holds the label text that SimpleModeAdapter writes onto a row's Button.
 */
package com.uu.uueeye.adapter;

public final class ButtonItem extends ItemStyle {

	public String text = ("");
}
