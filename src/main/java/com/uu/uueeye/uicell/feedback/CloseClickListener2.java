/*
 * Closes the feedback screen, calling dismissPopup before finish so the popup is cleared before
 * the activity closes.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
    final CellFeedback feedback;
    
    CloseClickListener2(final CellFeedback feedback) {
        this.feedback = feedback;
    }

    public final void onClick(View v) {
        feedback.dismissPopup();
        feedback.finish();
    }
}
