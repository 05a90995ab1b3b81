/*
 * Flips the history-destination check box of CellAppSettingCommonality on each click. The clicked
 * view is not read, so a click on any view this is bound to acts like tapping the box.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * @ClassName: CommonalitySecondToggleListener
 * @Description: 选项切换监听器
 */
final class CommonalitySecondToggleListener implements View.OnClickListener
{
	final CellAppSettingCommonality commonality;
	
	CommonalitySecondToggleListener(CellAppSettingCommonality commonality)
	{
		this.commonality = commonality;
	}
	
	@Override
	public final void onClick(View view)
	{
		if(this.commonality.historyDestCheck.isChecked())
		{
			this.commonality.historyDestCheck.setChecked(false);
		}
		else
		{
			this.commonality.historyDestCheck.setChecked(true);
		}
	}
}
