/*
 * Confirm button of the speed board reset dialog.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.ScreenMetrics;

final class ResetSpeedClickListener implements View.OnClickListener
{
	final SpeedInfoDialog owner;
	
	ResetSpeedClickListener(SpeedInfoDialog owner)
	{
		super();
		this.owner = owner;
	}
	
	public final void onClick(View view)
	{
		// The three screen metric values are cleared before updateSpeedBoardInfo runs, so that
		// call sees them as zero; the dialog closes afterwards.
		ScreenMetrics.densityDpi = 0;
		ScreenMetrics.statusBarHeight = 0;
		ScreenMetrics.titleBarHeight = 0;	
		owner.info.updateSpeedBoardInfo();
		owner.dismiss();
	}
}
