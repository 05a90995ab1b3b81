package com.uu.uueeye.uicell.user;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterNameTextWatcher implements TextWatcher
{
	final CellUserRegister	activity;

	RegisterNameTextWatcher(CellUserRegister paramUserRegister)
	{
		activity = paramUserRegister;
	}

	@Override
	public final void afterTextChanged(Editable paramEditable)
	{
		// Only the last character is checked. Deleting it edits the Editable again and runs this
		// watcher again, so a trailing run of such characters is removed one at a time.
		if (paramEditable.length() > 0) {
			int i = paramEditable.length() - 1;
			String str = String.valueOf(paramEditable.charAt(i));
			// Remove a Chinese character as soon as it is typed
			if (str.matches("[一-龥]")) {
				paramEditable.delete(i, i + 1);
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}
}
