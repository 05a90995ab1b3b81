/*
 * Confirmation dialog that asks whether to clear the SearchNameActor's input history. Its confirm
 * and cancel buttons are wired to ClearHistoryConfirmListener and ClearHistoryCancelListener,
 * which reach back to the actor through owner.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class ClearHistoryDialog extends Dialog {
    final SearchNameActor owner;
    protected Context context;

    public ClearHistoryDialog(SearchNameActor actor, Context context) {
        super(context, R.style.Dialog);
        owner = actor;
        this.context = context;
        // Touches outside the dialog do not close it, so the user must press one of the two
        // buttons or the back key.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.confirm_dialog);
        TextView contentText = (TextView) findViewById(R.id.customdialog_contenttext);
        contentText.setText("确认清空历史输入吗？");
        DisplayUtil.limitTextHeight(context, contentText);
        Button confirmButton = (Button) findViewById(R.id.customdialog_confirm);
        Button cancelButton = (Button) findViewById(R.id.customdialog_cancel);
        // The listeners are attached only after setContentView, so findViewById finds the buttons
        // instead of returning null.
        confirmButton.setOnClickListener(new ClearHistoryConfirmListener(this));
        cancelButton.setOnClickListener(new ClearHistoryCancelListener(this));
    }
}
