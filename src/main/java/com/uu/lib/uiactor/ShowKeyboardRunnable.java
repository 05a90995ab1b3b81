/*
 * Toggles the soft keyboard using the RenameDialog's context, so running it while the keyboard is
 * already up hides it instead.
 */
package com.uu.lib.uiactor;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {

	final RenameDialog owner;

	ShowKeyboardRunnable(RenameDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) owner.context
				.getSystemService("input_method");
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
