/*
 * Dialog tied to a CellUserRegister that reports the phone number as already bound to
 * register.boundAccount. Its confirm button starts an unbind through UnbindClickListener, and its
 * cancel button calls register.clearStatesForReplacingPhoneNumber through
 * ReplacePhoneClickListener.
 */
package com.uu.uueeye.uicell.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;

final class BoundPhoneDialog extends Dialog {
    final CellUserRegister register;
    protected Context context;
    private Button confirmButton;// 确定
    private Button cancelButton;// 取消
    private TextView messageView;

    public BoundPhoneDialog(CellUserRegister register, Context context) {
        super(context, R.style.transPopuStyle);
        this.register = register;
        this.context = context;
        // Only outside touches are disabled; setCancelable is not called here, so Back can still
        // cancel the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_deal);
        confirmButton = (Button) findViewById(R.id.btnDealConfirm);
        confirmButton.setOnClickListener(new UnbindClickListener(this));
        cancelButton = (Button) findViewById(R.id.btnDealCancel);
        cancelButton.setOnClickListener(new ReplacePhoneClickListener(this));
        messageView = (TextView) findViewById(R.id.deal_message);
        // The message says the number is already bound to the account boundAccount and asks which
        // of the following actions to take.
        String messageStr = "该手机号已绑定悠悠号" + register.boundAccount
        + ",你可以选择以下操作:";
        messageView.setText(messageStr);
    }
}
