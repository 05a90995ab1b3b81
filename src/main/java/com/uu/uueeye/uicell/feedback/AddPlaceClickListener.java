/*
 * Opens the CellPlaceAdd screen from the feedback activity when the add-place button is tapped,
 * with no extras and no result expected.
 */
package com.uu.uueeye.uicell.feedback;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.ugc.CellPlaceAdd;

//点击增加地点按钮
final class AddPlaceClickListener implements View.OnClickListener {
    final CellFeedback feedback;

    AddPlaceClickListener(final CellFeedback feedback) {
        this.feedback = feedback;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(feedback, CellPlaceAdd.class);
        feedback.startActivity(intent);
    }
}
