/*
 * Switches the feedback screen to voice input: it hides the keyboard, sets inputMode to 2, and
 * shows the talk button and the keyboard button in place of the text panel. When the extra panel
 * is open, it closes that panel and rebinds the list adapter.
 */
package com.uu.uueeye.uicell.feedback;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CellFeedbackVoiceModeListener implements View.OnClickListener
{
	final CellFeedback owner;

	CellFeedbackVoiceModeListener(CellFeedback feedback)
	{
		this.owner = feedback;
	}

	@Override
	public final void onClick(View view)
	{
		((InputMethodManager)this.owner.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.owner.inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		this.owner.inputMode = 2;
		this.owner.dismissPopup();
		this.owner.textPanel.setVisibility(View.GONE);
		this.owner.talkButton.setVisibility(View.VISIBLE);
		this.owner.voiceButton.setVisibility(View.GONE);
		this.owner.keyboardButton2.setVisibility(View.VISIBLE);
		// The adapter is rebound only when the extra panel was actually visible.
		if (this.owner.extraPanel.getVisibility() == View.VISIBLE)
		{
			this.owner.extraPanel.setVisibility(View.GONE);
			this.owner.rebindAdapter();
		}
	}
}
