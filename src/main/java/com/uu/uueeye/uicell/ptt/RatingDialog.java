/*
 * Dialog that collects a star rating and a free-text comment. onCreate loads the layout, sets the
 * title, and wires the rating bar to a listener that updates ratingLabel, and two buttons to
 * submit and dismiss listeners that read this dialog's fields. The submit listener writes the
 * chosen value into the rating field before starting the upload, so that field holds a value only
 * after a submit.
 */
package com.uu.uueeye.uicell.ptt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.uu.engine.user.evaluation.Comment;
import com.uu.uueeye.R;

final class RatingDialog extends Dialog {
    protected Context context;
    EditText          commentEdit;
    RatingBar         ratingBar;
    TextView          ratingLabel;
    float             rating;
    Comment           userInfo;
    final CellPTTMessages owner;

    /**
     * Touches outside the dialog do not cancel it, so it closes through its buttons or the back
     * key.
     */
    public RatingDialog(CellPTTMessages cellPTTMessages,
                        Context context,
                        Comment userInfo) {
        super(context, R.style.dialog);
        this.owner = cellPTTMessages;
        this.context = context;
        this.userInfo = userInfo;
        setCanceledOnTouchOutside(false);
    }

    /**
     * Hides the soft keyboard through the comment field's window token before closing; commentEdit
     * is set only in onCreate, so this needs the dialog to have been created first.
     */
    @Override
    public final void dismiss() {
        ((InputMethodManager) this.context.getSystemService("input_method"))
                                          .hideSoftInputFromWindow(this.commentEdit.getWindowToken(),
                                                                   InputMethodManager.HIDE_NOT_ALWAYS);
        super.dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ptt_rating);
        ((TextView) findViewById(R.id.ptt_rating_dialog_title)).setText("感谢你评价我们的服务");
        this.ratingLabel = ((TextView) findViewById(R.id.ptt_rating_dialog_rating_label));
        this.ratingBar = ((RatingBar) findViewById(R.id.ptt_rating_dialog_rating));
        this.ratingBar
            .setOnRatingBarChangeListener(new RatingChangeListener(this));
        this.commentEdit = ((EditText) findViewById(R.id.ptt_rating_dialog_comment));
        Button submitButton = (Button) findViewById(R.id.ptt_rating_dialog_submit);
        Button dismissButton = (Button) findViewById(R.id.ptt_rating_dialog_screening);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        dismissButton.setOnClickListener(new DismissClickListener(this));
    }
}
