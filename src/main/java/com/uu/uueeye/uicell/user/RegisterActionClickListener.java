package com.uu.uueeye.uicell.user;

import android.view.View;

/**
 * Hands the register button to CellUserRegister.performRegister for the owning activity.
 */
final class RegisterActionClickListener implements View.OnClickListener
{
	final CellUserRegister	activity;

	RegisterActionClickListener(CellUserRegister paramUserRegister)
	{
		activity = paramUserRegister;
	}

	@Override
	public final void onClick(View paramView)
	{
		CellUserRegister.performRegister(activity);
	}
}
