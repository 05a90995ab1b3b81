/*
 * Inflates a bar of three buttons and a separator image, choosing the landscape or portrait layout
 * by the orientation at construction time. It exposes the views as public fields and sets no text
 * or listeners itself.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uu.uueeye.R;

public class FormFuButtonLayout extends RelativeLayout {
	public ImageView separator;
	public Button firstButton, secondButton, thirdButton;

	public FormFuButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only these two orientations inflate a layout, and the view lookups below depend on one
		// of them having been inflated.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LayoutInflater.from(context).inflate(R.layout.form_fu_button_layout_landscape, this, true);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LayoutInflater.from(context).inflate(R.layout.form_fu_button_layout_portrait, this, true);
		}
		this.firstButton = (Button) findViewById(R.id.first_button);
		this.secondButton = (Button) findViewById(R.id.second_button);
		this.thirdButton = (Button) findViewById(R.id.third_button);
		this.separator = (ImageView) findViewById(R.id.separator);
	}
}
