/*
 * Builds a non-cancellable dialog from the shared common_dialog layout that asks the user to
 * confirm skipping phone binding. Cancel goes to DismissDialogListener, which only closes the
 * dialog. Confirm goes to ShowUnbindHintListener, which dismisses this dialog and opens
 * BindPhoneTipDialog with the same phone activity and context.
 */
package com.uu.uueeye.uicell.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

/**
 * Asks for confirmation before skipping the phone binding. Confirm leads to a tip dialog, and
 * cancel only closes this dialog.
 */
final class BindPhoneConfirmDialog extends Dialog {
    public BindPhoneConfirmDialog(CellUserBindPhone phone, Context context) {
        super(context, R.style.LoadingDialog);
        this.phone = phone;
        this.context = context;
        // Outside touches and the back key are both disabled, so the two buttons are the only way
        // to leave the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_dialog);
        ((TextView) this.findViewById(R.id.dialog_title)).setText(this.context.getResources().getString(R.string.user_dialog_title));
        TextView textView;
        (textView = (TextView) this.findViewById(R.id.dialog_text)).setText(R.string.unbind_phone_confirm_text);

        // The same text view is then trimmed to the height DisplayUtil allows for the phone
        // activity.
        DisplayUtil.limitTextHeight(this.phone, textView);
        Button cancelButton;
        (cancelButton = (Button) this.findViewById(R.id.negative_button)).setTextColor(this.phone.getResources().getColor(R.color.dialog_cancel_text));
        cancelButton.setText(this.phone.getResources().getString(R.string.unbind_phone_confirm_cancel_text));
        Button confirmButton;
        (confirmButton = (Button) this.findViewById(R.id.positive_button)).setText(this.phone.getResources().getString(R.string.unbind_phone_confirm_unbind_text));
        cancelButton.setOnClickListener(new DismissDialogListener(this));
        confirmButton.setOnClickListener(new ShowUnbindHintListener(this));
    }

    /**
     * Supplies the colours and strings for the buttons and is passed on to the tip dialog.
     */
    final CellUserBindPhone phone;
    protected Context context;
}
