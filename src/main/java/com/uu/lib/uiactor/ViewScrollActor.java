/*
 * Inflates a horizontal or a vertical scroller layout, depending on whether the device is
 * currently in landscape or portrait.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.uu.uueeye.R;

public class ViewScrollActor extends RelativeLayout {
	
	public ViewScrollActor(Context context, AttributeSet attrs) {
		super(context, attrs);
	
		Configuration c = this.getResources().getConfiguration();
		// Any orientation other than landscape or portrait inflates nothing, which leaves the
		// layout empty.
		if (c.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LayoutInflater.from(context).inflate(R.layout.view_scroller_h, this, true);
		} else if (c.orientation == Configuration.ORIENTATION_PORTRAIT) {
			LayoutInflater.from(context).inflate(R.layout.view_scroller_v, this, true);
		}
		// Being clickable makes this view consume touches instead of letting them fall through to
		// views underneath.
		setClickable(true);
	}

}
