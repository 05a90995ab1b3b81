/*
 * Inflates a title bar with left and right icons, a title and a back button, picking the landscape
 * or portrait layout from the orientation at construction time. It exposes the views as public
 * fields and sets no text or listeners itself, leaving that to its owner.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;

public class FormFuTopLayout extends RelativeLayout {
	public  ImageView leftIcon, rightIcon;
	public  ImageButton backButton;
	public  TextView titleText;

    public FormFuTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation is checked only here, so a later rotation does not change the inflated
        // layout unless the view is created again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	LayoutInflater.from(context).inflate(R.layout.form_fu_top_layout_landscape, this, true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutInflater.from(context).inflate(R.layout.form_fu_top_layout_portrait, this, true);
        }
        this.leftIcon = (ImageView) findViewById(R.id.icon_left);
        this.rightIcon = (ImageView) findViewById(R.id.icon_right);
        this.titleText = (TextView) findViewById(R.id.title);
        this.backButton = (ImageButton) findViewById(R.id.back_button);
    }
}
