/*
 * Starts the CellFeedbackChooseLocation screen for a result, so the activity's onActivityResult
 * receives request code 1003 when that screen returns.
 */
package com.uu.uueeye.uicell.feedback;

import android.content.Intent;
import android.view.View;

//点击选择地点按钮
final class ChooseLocationClickListener implements View.OnClickListener {
    final CellFeedback feedback;

    ChooseLocationClickListener(final CellFeedback feedback) {
        this.feedback = feedback;
    }

    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(feedback, CellFeedbackChooseLocation.class);
        feedback.startActivityForResult(intent, 1003);
    }
}
