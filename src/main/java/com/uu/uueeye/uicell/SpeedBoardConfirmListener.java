/*
 * Saves the auto-run checkbox choice for the speed board and then closes the screen.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.view.View;
import android.widget.CheckBox;

import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.state.EnabledFlag2;

final class SpeedBoardConfirmListener implements View.OnClickListener
{
	final CellTestSpeedInfo info;
	
	SpeedBoardConfirmListener(CellTestSpeedInfo info)
	{
		super();
		this.info = info;
	}
	
	public final void onClick(View view)
	{
		CheckBox boxAutoRun = (CheckBox)info.findViewById(R.id.checkBox);
		// The choice is stored as 1 or 0 under speed_board_show and mirrored in EnabledFlag2, so
		// the saved value and the in-memory value agree.
		if(boxAutoRun.isChecked())
		{
			VersionSettingsStore.putInt("speed_board_show", 1); // 表示CheckBox被选中
			EnabledFlag2.setEnabled(true);
		}
		else
		{
			VersionSettingsStore.putInt("speed_board_show", 0);
			EnabledFlag2.setEnabled(false);
		}
		info.finish();		
	}	
}
