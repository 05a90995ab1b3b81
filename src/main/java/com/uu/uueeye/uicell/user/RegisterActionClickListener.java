/*
 * Forwards the register button's click to CellUserRegister.performRegister, whichever view was
 * clicked.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class RegisterActionClickListener implements View.OnClickListener
{
	final CellUserRegister	activity;

	RegisterActionClickListener(CellUserRegister cellUserRegister)
	{
		activity = cellUserRegister;
	}

	@Override
	public final void onClick(View view)
	{
		CellUserRegister.performRegister(activity);
	}
}
