/*
 * Shows the last step of skipping phone binding: a one-button notice built on common_dialog. Its
 * OK button goes to BindPhoneTipListener, which closes the dialog and then calls
 * CellUserBindPhone.exitToSource to leave the binding flow.
 */
package com.uu.uueeye.uicell.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class BindPhoneTipDialog extends Dialog {
    public BindPhoneTipDialog(CellUserBindPhone phone, Context context) {
        super(context, R.style.LoadingDialog);
        this.phone = phone;
        this.context = context;
        this.setCanceledOnTouchOutside(false);
        // Back and outside touches are ignored, so the notice can only be closed through OK.
        this.setCancelable(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_dialog);
        ((TextView) this.findViewById(R.id.dialog_title)).setText(this.context.getResources().getString(R.string.user_dialog_title));
        TextView textView;
        (textView = (TextView) this.findViewById(R.id.dialog_text)).setText("\u5728\"\u6211\u7684\u5e10\u53f7\"\u4e2d\u4ecd\u53ef\u968f\u65f6\u7ed1\u5b9a\u624b\u673a\u53f7\u3002");

        DisplayUtil.limitTextHeight(this.phone, textView);
        // The negative button is reused as the single OK button.
        Button okButton = (Button) this.findViewById(R.id.negative_button);
        ((Button) this.findViewById(R.id.positive_button)).setVisibility(View.GONE);
        okButton.setText(this.phone.getResources().getString(R.string.user_dialog_ok));
        okButton.setOnClickListener(new BindPhoneTipListener(this));
    }

    final CellUserBindPhone phone;
    protected Context context;
}
