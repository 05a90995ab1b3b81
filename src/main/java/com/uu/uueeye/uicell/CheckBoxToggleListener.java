/*
 * Flips the owner's trackNodeCheck box on each click, so the box toggles from a click on whatever
 * view this listener is set on.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CheckBoxToggleListener implements View.OnClickListener
{
	final CellAppSettingCommonality owner;
	
	CheckBoxToggleListener(CellAppSettingCommonality owner)
	{
		super();
		this.owner = owner;
	}
	
	public final void onClick(View view)
	{
		if(owner.trackNodeCheck.isChecked())
			owner.trackNodeCheck.setChecked(false);
		else
			owner.trackNodeCheck.setChecked(true);
	}
}
