package com.uu.lib.uiactor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the phone number opens the keyboard to change it.
 */
final class PhoneClickListener implements View.OnClickListener {
	final DesignatedBottomActor actor;

	PhoneClickListener(DesignatedBottomActor actor) {
		this.actor = actor;
	}

	@Override
	public final void onClick(View v) {
		actor.phoneText.requestFocus();
		InputMethodManager imm = (InputMethodManager) actor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(actor.phoneText, InputMethodManager.SHOW_IMPLICIT);
	}
}
