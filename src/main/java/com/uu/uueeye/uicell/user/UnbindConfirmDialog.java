/*
 * Confirmation dialog for unbinding the phone of a CellUserUnbindPhone. Its confirm button goes to
 * UnbindConfirmListener, which dismisses and calls CellUserUnbindPhone.requestUnbind; its cancel
 * button goes to UnbindCancelListener, which only dismisses.
 */
package com.uu.uueeye.uicell.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class UnbindConfirmDialog extends Dialog {
     final CellUserUnbindPhone phone;
    protected Context context;

     public UnbindConfirmDialog(CellUserUnbindPhone phone, Context context) {
         super(context, R.style.transPopuStyle);
         this.phone = phone;
         this.context = context;
         // Neither outside touches nor Back close it, so one of the two buttons must be pressed.
         this.setCanceledOnTouchOutside(false);
         this.setCancelable(false);
     }
     
    @Override
     protected final void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         this.setContentView(R.layout.dialog_default);
         TextView title = (TextView) findViewById(R.id.diaog_title);
         title.setText(context.getResources().getString(R.string.bindphone_phone));
         TextView content = (TextView) findViewById(R.id.content);
         content.setText(R.string.unbindphone_content);
         DisplayUtil.limitTextHeight(phone, content);
         Button btnYes = (Button) findViewById(R.id.btnConfirm);// 确定
         btnYes.setText(phone.getResources().getString(R.string.unbindphone));
         Button btnNo = (Button) findViewById(R.id.btnCancel);// 取消
         // The cancel button is drawn in hintColor, while the confirm button keeps the colour from
         // the layout.
         btnNo.setTextColor(phone.getResources().getColor(R.color.hintColor));
         btnNo.setText(phone.getResources().getString(R.string.action_dismiss));
         btnYes.setOnClickListener(new UnbindConfirmListener(this));// 确定按钮的监听器
         btnNo.setOnClickListener(new UnbindCancelListener(this));// 取消按钮的监听器
     
     }
}
