package com.uu.uueeye.uicell.user;

import android.view.View;

final class RegisterTabClickListener implements View.OnClickListener
{
	final CellUserRegister	activity;

	RegisterTabClickListener(CellUserRegister paramUserRegister)
	{
		activity = paramUserRegister;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Passes the clicked view's id to selectTab.
		activity.selectTab(paramView.getId());
	}
}
