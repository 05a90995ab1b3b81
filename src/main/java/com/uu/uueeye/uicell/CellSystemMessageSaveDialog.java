/*
 * A confirm dialog for saving the long-pressed system message on CellSystemMessage. It lays out
 * alert_dialog with the save prompt and binds ok and cancel to listeners that reach the activity
 * and dismiss through this dialog.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.state.DisplayUtil;

final class CellSystemMessageSaveDialog extends Dialog {
    final CellSystemMessage message;

    protected Context context;

    public CellSystemMessageSaveDialog(CellSystemMessage message, Context context) {
        super(context, R.style.Theme_Dialog_Prompt);
        this.message = message;
        this.context = context;
        // A touch outside the dialog cancels it without running either button listener, so
        // currentMessage is left as it is.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);

        TextView contentText = (TextView) findViewById(R.id.content);
        contentText.setText(R.string.save_system_message_str_info);
        // Text height is limited with the CellSystemMessage activity, not the context argument.
        DisplayUtil.limitTextHeight(message, contentText);
        Button okBtn = (Button) findViewById(R.id.ok);
        Button cancelBtn = (Button) findViewById(R.id.cancel);
        // The ok listener reads message.currentMessage, which the long-click listener sets before
        // this dialog is shown.
        okBtn.setOnClickListener(new CellSystemMessageSaveDialogOkClickListener(this));
        cancelBtn.setOnClickListener(new CellSystemMessageSaveDialogCancelClickListener(this));
    }
}
