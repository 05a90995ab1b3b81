/*
 * Closes the theme screen with a slide-in-left, slide-out-right animation.
 * overridePendingTransition comes right after finish so the animation applies to this exit.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.view.View;

final class ThemeShowCloseListener implements View.OnClickListener
{
	final CellThemeShow themeShow;
	
	ThemeShowCloseListener(CellThemeShow themeShow)
	{
		super();
		this.themeShow = themeShow;
	}
	
	public final void onClick(View v)
	{
		themeShow.finish();
        themeShow.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
