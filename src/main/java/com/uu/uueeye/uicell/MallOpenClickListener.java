/*
 * Switches from the theme screen to the mall screen. The theme screen finishes right after
 * starting the mall, so it is not left underneath it.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.mall.CellMall;

final class MallOpenClickListener implements View.OnClickListener
{
	final CellThemeShow themeShow;
	
	MallOpenClickListener(CellThemeShow themeShow)
	{
		super();
		this.themeShow = themeShow;
	}
	
	public final void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(this.themeShow, CellMall.class);
		this.themeShow.startActivity(intent);
		this.themeShow.finish();
	}
}
