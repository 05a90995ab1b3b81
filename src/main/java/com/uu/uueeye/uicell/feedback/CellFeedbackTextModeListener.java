/*
 * Switches the feedback screen to text input: it toggles the keyboard, focuses the text field,
 * sets inputMode to 1, and swaps the talk controls for the text panel. When the extra panel is
 * open, it closes that panel and rebinds the list adapter.
 */
package com.uu.uueeye.uicell.feedback;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CellFeedbackTextModeListener implements View.OnClickListener
{
	final CellFeedback owner;

	CellFeedbackTextModeListener(CellFeedback feedback)
	{
		this.owner = feedback;
	}

	@Override
	public final void onClick(View view)
	{
		((InputMethodManager)this.owner.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		this.owner.inputEditText.requestFocus();
		this.owner.inputMode = 1;
		this.owner.dismissPopup();
		this.owner.textPanel.setVisibility(View.VISIBLE);
		this.owner.talkButton.setVisibility(View.GONE);
		this.owner.voiceButton.setVisibility(View.VISIBLE);
		this.owner.keyboardButton2.setVisibility(View.GONE);
		// The adapter is rebound only when the extra panel was actually visible.
		if (this.owner.extraPanel.getVisibility() == View.VISIBLE)
		{
			this.owner.extraPanel.setVisibility(View.GONE);
			this.owner.rebindAdapter();
		}
	}
}
