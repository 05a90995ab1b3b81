/*
 * Creates and shows a new reset confirmation dialog on each click, using the speed info screen as
 * both owner and context.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class SpeedInfoDialogOpener implements View.OnClickListener
{
	final CellTestSpeedInfo info;
	
	SpeedInfoDialogOpener(CellTestSpeedInfo info)
	{
		super();
		this.info = info;
	}
	
	public final void onClick(View view)
	{
		SpeedInfoDialog infoDialog = new SpeedInfoDialog(info, info);
		infoDialog.show();
	}
}
