/*
 * Keeps the word counter and send button in step with the remark editor on each change. Blank or
 * whitespace-only text hides the counter and disables send. Any other text enables send and shows
 * 100 minus the length, turning to the warning color above 89 characters, with a toast at exactly
 * 100.
 */
package com.uu.uueeye.uicell.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.uu.uueeye.R;

final class RemarkTextWatcher implements TextWatcher {
	private final CellFeedbackPictureWithRemark owner;

	RemarkTextWatcher(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// In this branch the trimmed length is 0, so the counter text is always 100.
		if (s.toString().trim().length() == 0) {
			owner.wordCountLayout.setVisibility(View.INVISIBLE);
			owner.sendButton.setEnabled(false);
			owner.sendButton.setTextColor(owner.getResources().getColor(
					R.color.feedBackSendTextDisable));
			owner.wordCountText.setText(""
					+ (100 - s.toString().trim().length()));
		} else if (s.toString().trim().length() > 0) {
			owner.wordCountLayout.setVisibility(View.VISIBLE);
			owner.sendButton.setEnabled(true);
			owner.sendButton.setTextColor(owner.getResources().getColor(
					R.color.recorder_hint_text_color));
			// The untrimmed length is used from here on, so spaces count: 95 characters shows 5 in
			// the warning color.
			if (s.toString().length() > 89) {
				owner.wordCountText.setTextColor(owner.getResources().getColor(
						R.color.feedback_remark_wordcount_warning));
				if (s.toString().length() == 100) {
					CellFeedbackPictureWithRemark.showToast("输入已达到上限，不能再输入了");
				}
			} else {
				owner.wordCountText.setTextColor(owner.getResources().getColor(
						R.color.feedback_remark_wordcount));
			}
			owner.wordCountText.setText(""
					+ (100 - s.toString().length()));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
