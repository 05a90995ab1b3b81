/*
 * Submits the typed text on a background thread and uses voiceSent as a busy flag, so only one
 * submission runs at a time.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

//点击提交文字
final class SubmitClickListener implements View.OnClickListener {
    final CellFeedback feedback;
    
    SubmitClickListener(final CellFeedback feedback) {
        this.feedback = feedback;
    }

    public final void onClick(View v) {
        String text = feedback.inputEditText.getText().toString();
        // A second tap while a submit is still running returns here; SubmitTask clears the flag
        // when it finishes, whether or not the submit succeeded.
        if(feedback.voiceSent == false) {
            feedback.voiceSent = true;
        } else {
            return;
        }
        if (text != null && text != "" && text.length() > 0) {
            SubmitTask task = new SubmitTask(this);
            Thread thread = new Thread(task);
            thread.start();
        } else {
            feedback.voiceSent = false;
            UIActivity.showToast(R.string.feedback_input_empty);
        }
    }
}
