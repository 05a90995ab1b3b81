/*
 * Confirmation dialog for deleting the selected point of a CellCollectionMarkPoint screen.
 * Building its content sets the screen's isLoading flag, and dismiss clears it again. The OK
 * button runs SyncClickListener and the cancel button runs SyncDismissClickListener, and both hold
 * this dialog to reach point and context.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class ConfirmSyncDialog extends Dialog {
    
    public ConfirmSyncDialog(CellCollectionMarkPoint markPoint, Context context) {
        super(context, R.style.okdilaog_style);
        this.point = markPoint;
        this.context = context;
        setCanceledOnTouchOutside(true);
    }
    
    public final void dismiss() {
        // Overriding dismiss covers every way the dialog closes, including the buttons and an
        // outside touch (cancel ends in dismiss), so isLoading is always reset.
        super.dismiss();
        point.isLoading = false;
    }
    
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_delete_eeye);
        // isLoading becomes true when the content is built, so it stays true for as long as the
        // dialog is shown.
        point.isLoading = true;
        TextView textView = (TextView) findViewById(R.id.tv_dialog_title);
        textView.setText(R.string.delete_point);
        DisplayUtil.limitTextHeight(context,textView);
        Button button = (Button) findViewById(R.id.btn_dialog_ok);
        Button button1 = (Button) findViewById(R.id.btn_dialog_cancel);
        button.setOnClickListener(new SyncClickListener(this));
        button1.setOnClickListener(new SyncDismissClickListener(this));
    }

    final CellCollectionMarkPoint point;
    protected Context context;
}
