/*
 * Passes the clicked view's id to activity.selectTab, so tabs are told apart by resource id.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class RegisterTabClickListener implements View.OnClickListener
{
	final CellUserRegister	activity;

	RegisterTabClickListener(CellUserRegister cellUserRegister)
	{
		activity = cellUserRegister;
	}

	@Override
	public final void onClick(View view)
	{
		activity.selectTab(view.getId());
	}
}
