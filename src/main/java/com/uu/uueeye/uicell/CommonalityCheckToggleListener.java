/*
 * Flips the mark-point check box of CellAppSettingCommonality on each click. The clicked view is
 * not read, so a click on any view this is bound to acts like tapping the box.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * @ClassName: CommonalityCheckToggleListener
 * @Description: 标记点选择按钮监听器
 */
final class CommonalityCheckToggleListener implements View.OnClickListener
{
	final CellAppSettingCommonality commonality;
	
	CommonalityCheckToggleListener(CellAppSettingCommonality commonality)
	{
		this.commonality = commonality;
	}
	
	@Override
	public final void onClick(View view)
	{
		if(commonality.markPointCheck.isChecked())
		{
			commonality.markPointCheck.setChecked(false);
		}
		else
		{
			commonality.markPointCheck.setChecked(true);
		}
	}
}
