/*
 * Two-button dialog showing the recommendation title and description held by its RecommendManager.
 * Accept is handled by AcceptClickListener and cancel by CancelClickListener; both dismiss the
 * dialog and clear RecommendManager.recommendDialog. The back button cannot cancel it, so one of
 * the buttons has to close it.
 */
package com.uu.engine.recommend;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

public final class RecommendDialog extends Dialog {

    private View.OnClickListener acceptListener;
    private View.OnClickListener cancelListener;
    private Button acceptButton;
    private Button cancelButton;
    final RecommendManager owner;
    private Context context;

    protected RecommendDialog(RecommendManager owner, Context context) {
        super(context, R.style.Theme_Dialog_LoadingPromt);
        // The listeners only read owner when clicked, so creating them before owner is assigned is
        // harmless.
        acceptListener = new AcceptClickListener(this);
        cancelListener = new CancelClickListener(this);
        this.owner = owner;
        this.context = context;
        // Not cancellable, so dismissal always goes through a listener that also clears
        // RecommendManager.recommendDialog.
        setCancelable(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_recommend_dialog);
        TextView title = (TextView) findViewById(R.id.TextViewTitle);

        // Without a stored recommendation there is nothing to show, so the dialog closes itself
        // before filling any views.
        if (owner.recommendInfo == null) {
            dismiss();
            owner.recommendDialog = null;
            return;
        }

        title.setText(owner.recommendInfo.getTitle());

        TextView content = (TextView) findViewById(R.id.TextViewContent);
        content.setTextSize(16f);
        content.setText(owner.recommendInfo.getDescription());
        // Limits the description's height to fit the screen, so long texts don't push the buttons
        // away.
        DisplayUtil.limitTextHeight(context, content);

        acceptButton = (Button) findViewById(R.id.button01);
        acceptButton.setText(context.getResources().getString(R.string.s2_download));
        acceptButton.setOnClickListener(acceptListener);

        cancelButton = (Button) findViewById(R.id.button02);
        cancelButton.setText(context.getResources().getString(R.string.s2_break));
        cancelButton.setOnClickListener(cancelListener);
    }
}
