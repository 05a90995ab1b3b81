/*
 * Each tap opens a new SimpleFeedbackDialog, which receives the feedback activity both as its
 * context and as its second argument.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    final CellFeedback feedback;

    ShowDialogClickListener(final CellFeedback feedback) {
        this.feedback = feedback;
    }

    public final void onClick(View v) {
        SimpleFeedbackDialog sfd = new SimpleFeedbackDialog(feedback, feedback);
        sfd.show();
    }
}
