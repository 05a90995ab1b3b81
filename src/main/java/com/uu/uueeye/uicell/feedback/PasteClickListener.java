/*
 * Closes the paste popup, then inserts the clipboard text into the input box at the cursor and
 * moves the cursor to the end of the text.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

// 粘贴
final class PasteClickListener implements View.OnClickListener {
    final CellFeedback feedback;
    
    PasteClickListener(final CellFeedback feedback) {
        this.feedback = feedback;
    }

    public final void onClick(View v) {
        feedback.dismissPopup();
        if (feedback.inputEditText.getText().equals("")) {
            feedback.inputEditText.setText(feedback.clipboard.getText());
        } else {
            // The text is split at the selection start and rebuilt: "abcd" with the cursor at 2
            // and clipboard text "X" becomes "abXcd".
            int index = feedback.inputEditText.getSelectionStart();
            String temp = feedback.inputEditText.getText().toString();
            String temp_left = temp.substring(0, index);
            String temp_right = temp.substring(index, temp.length());
            temp = temp_left + feedback.clipboard.getText() + temp_right;
            feedback.inputEditText.setText(temp);
        }
        // The cursor goes to the end of the whole text, not just past the pasted part.
        feedback.inputEditText.setSelection(feedback.inputEditText.getText().length());
    }
}
