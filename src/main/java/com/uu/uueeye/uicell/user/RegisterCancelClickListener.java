/*
 * Cancels registration by hiding the soft keyboard through the phone field's window token and then
 * finishing the activity.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RegisterCancelClickListener implements View.OnClickListener
{
	final CellUserRegister	activity;

	RegisterCancelClickListener(CellUserRegister cellUserRegister)
	{
		activity = cellUserRegister;
	}

	@Override
	public final void onClick(View view)
	{
		((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.phoneEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// The keyboard is hidden before finish, while the phone field's window token is still
		// attached.
		activity.finish();
	}
}
