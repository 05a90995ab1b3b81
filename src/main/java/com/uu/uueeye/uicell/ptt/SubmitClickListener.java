/*
 * Submit click handler: it reads the comment text and rating from the dialog, shows a wait dialog
 * on the owning activity, then hands the comment to a CommentSubmitTask on a new thread.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class SubmitClickListener implements View.OnClickListener {
    final RatingDialog dialog;

    SubmitClickListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String comment = this.dialog.commentEdit.getText().toString();
        // The rating is kept on the dialog rather than passed to the task, which receives only
        // this listener and the text.
        this.dialog.rating = this.dialog.ratingBar.getRating();
        UIActivity.showDialog(this.dialog.owner,
                              this.dialog.owner.getResources()
                                              .getString(R.string.ptt_rating_dialog_submit_title),
                              this.dialog.owner.getResources()
                                               .getString(R.string.common_please_wait),
                              true, true, null);
        new Thread(new CommentSubmitTask(this, comment)).start();
    }
}
