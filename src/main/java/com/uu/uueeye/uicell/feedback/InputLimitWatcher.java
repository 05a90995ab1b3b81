/*
 * Enables the send button and swaps its background whenever the text holds a non-whitespace
 * character, disables it otherwise, and warns at the input limit.
 */
package com.uu.uueeye.uicell.feedback;

import android.text.Editable;
import android.text.TextWatcher;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

//根据编辑框内容切换发送按钮状态，达到最大长度时提示
final class InputLimitWatcher implements TextWatcher {
    final CellFeedback feedback;
    
    InputLimitWatcher(CellFeedback feedback) {
        this.feedback = feedback; 
    }

    public final void afterTextChanged(Editable s) {

    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {

        // Trimmed length decides the state, so input made only of spaces counts as empty; the
        // else-if covers every other case, since a length cannot be negative.
        if (s.toString().trim().length() > 0) {
            feedback.sendButton.setEnabled(true);
            feedback.sendButton.setBackgroundResource(R.drawable.feedback_button_send);
            // The limit check uses the untrimmed length and fires only at exactly 512 characters:
            // typing the 512th character shows the toast, while 511 characters do not.
            if(512 == s.toString().length()) {
                UIActivity.showToast("已经超过输入上限");
            }
        } else if (s.toString().trim().length() == 0) {
            feedback.sendButton.setEnabled(false);
            feedback.sendButton.setBackgroundResource(R.drawable.feedback_unable_button_send);
        }
    }
}
