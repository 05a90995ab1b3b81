/*
 * When the input gains focus, the list switches to always scrolling to its newest row and the
 * extra panel is hidden; rebindAdapter is called only if that panel was visible. Losing focus does
 * nothing.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;
import android.widget.ListView;

final class FocusHideTipListener implements View.OnFocusChangeListener {
    final CellFeedback feedback;
    
    FocusHideTipListener(final CellFeedback feedback) {
        this.feedback = feedback;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            feedback.messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            if(feedback.extraPanel.getVisibility()==View.VISIBLE) {
                feedback.extraPanel.setVisibility(View.GONE);
                feedback.rebindAdapter();
            }
        }
    }
}
