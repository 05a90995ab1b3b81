/*
 * Strips Chinese ideographs typed at the end of a text field, doing all its work in
 * afterTextChanged; the other two callbacks are empty.
 */
package com.uu.uueeye.uicell.user;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterNameTextWatcher implements TextWatcher
{
	final CellUserRegister	activity;

	RegisterNameTextWatcher(CellUserRegister cellUserRegister)
	{
		activity = cellUserRegister;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		if (s.length() > 0) {
			// Only the last character is checked. "a中b" keeps its ideograph, while pasting "ab中文"
			// loses both, because each delete re-enters afterTextChanged with a new last
			// character.
			int i = s.length() - 1;
			String str = String.valueOf(s.charAt(i));
			// Remove a Chinese character as soon as it is typed
			if (str.matches("[一-龥]")) {
				s.delete(i, i + 1);
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
