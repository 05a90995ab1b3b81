/*
 * A tap shows a ClearConfirmDialog only when UserStore reports at least one stored message; with
 * none, a short toast says there are no suggestions instead.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;
import android.widget.Toast;

import com.uu.engine.user.audio.UserStore;

final class ShowSuggestionsClickListener implements View.OnClickListener {
    final CellFeedback feedback;
    
    ShowSuggestionsClickListener(final CellFeedback feedback) {
        this.feedback = feedback;
    }

    public final void onClick(View v) {
        if (UserStore.countAll() <= 0) {
            Toast.makeText(feedback, "当前没有意见建议", Toast.LENGTH_SHORT).show();
        } else {
            ClearConfirmDialog ccd = new ClearConfirmDialog(feedback, feedback);
            ccd.show();
        }
    }
}
