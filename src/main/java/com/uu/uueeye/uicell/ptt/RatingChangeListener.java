/*
 * Maps the rating bar's value to one of three text labels on the rating dialog.
 */
package com.uu.uueeye.uicell.ptt;

import android.widget.RatingBar;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final RatingDialog ratingDialog;

    RatingChangeListener(RatingDialog ratingDialog) {
        this.ratingDialog = ratingDialog;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar,
                                      float rating, boolean fromUser) {
        // Ratings up to 2 take the first label and 4 and up the second, so only values between,
        // such as 2.5 or 3, take the third.
        if (rating <= 2) {
            this.ratingDialog.ratingLabel.setText("不满意");
            return;
        }
        if (rating >= 4) {
            this.ratingDialog.ratingLabel.setText("满意");
            return;
        }
        this.ratingDialog.ratingLabel.setText("一般");
    }
}
