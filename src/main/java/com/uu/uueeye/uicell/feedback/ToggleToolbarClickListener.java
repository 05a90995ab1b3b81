/*
 * Each tap shows or hides the extra panel after first dismissing the popup and the keyboard, and
 * leaves voice mode when needed. rebindAdapter runs after every tap.
 */
package com.uu.uueeye.uicell.feedback;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

//切换扩展面板的显示
final class ToggleToolbarClickListener implements View.OnClickListener {
    final CellFeedback feedback;
    
    ToggleToolbarClickListener(final CellFeedback feedback) {
        this.feedback = feedback;
    }

    public final void onClick(View v) {
        feedback.dismissPopup();
        feedback.inputEditText.clearFocus();
        ((InputMethodManager)feedback.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(feedback.inputEditText.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        // inputMode 2 switches back to 1: the text panel and voice button reappear, and the talk
        // button and keyboardButton2 are hidden.
        if(2 == feedback.inputMode) {
            feedback.inputMode = 1;
            feedback.textPanel.setVisibility(View.VISIBLE);
            feedback.talkButton.setVisibility(View.GONE);
            feedback.voiceButton.setVisibility(View.VISIBLE);
            feedback.keyboardButton2.setVisibility(View.GONE);
        }
        // A visibility other than VISIBLE or GONE, such as INVISIBLE, leaves the panel unchanged,
        // but the adapter is still rebound.
        if(feedback.extraPanel.getVisibility()==View.VISIBLE) {
            feedback.extraPanel.setVisibility(View.GONE);
        }
        else if(feedback.extraPanel.getVisibility()==View.GONE) {
            feedback.extraPanel.setVisibility(View.VISIBLE);
        }
        feedback.rebindAdapter();
    }
}
