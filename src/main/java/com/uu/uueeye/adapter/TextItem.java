/*
 * Text binding for SimpleModeAdapter: plain or spanned text, colors where -1 or 0 means unset,
 * plus keyword highlighting options.
 */
package com.uu.uueeye.adapter;

import android.text.SpannableStringBuilder;

public final class TextItem extends ItemStyle {
	public String text;

	public int fallbackColor = -1;
	
	public int textColor = 0;
	
	public boolean highlight = false;
	
	public boolean linkify = false;
	
	public String keyword = "";
	
	public int highlightColor = -1;

	public SpannableStringBuilder spannedText;
}
