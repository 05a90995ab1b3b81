/*
 * A tap hides the extra panel and rebinds the adapter if the panel is visible; when the panel is
 * already gone, the tap does nothing.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

final class HideTipClickListener implements View.OnClickListener {
    final CellFeedback feedback;
    
    HideTipClickListener(final CellFeedback feedback) {
        this.feedback = feedback;
    }

    public final void onClick(View v) {
        if(feedback.extraPanel.getVisibility()==View.VISIBLE) {
            feedback.extraPanel.setVisibility(View.GONE);
            feedback.rebindAdapter();
        }
    }
}
