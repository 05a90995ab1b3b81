/*
 * Confirmation dialog for deleting one eeye from CellCollectionEeyeMap. setIndex must be called
 * before OK is pressed, because DeleteConfirmClickListener reads index to pick the item in
 * map.items. Cancel goes to DialogDismissClickListener, and a touch outside the dialog also closes
 * it.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class EeyeDeleteDialog extends Dialog {
    
    public EeyeDeleteDialog(CellCollectionEeyeMap eyeMap, Context context) {
        super(context, R.style.Dialog);
        map = eyeMap;
        this.context = context;
        setCanceledOnTouchOutside(true);
    }
    
    public final void setIndex(int index) {
        this.index = index;
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_delete_eeye);
        TextView textView = (TextView) findViewById(R.id.tv_dialog_title);
        textView.setText(R.string.delete_point);
        DisplayUtil.limitTextHeight(context, textView);
        Button button = (Button) findViewById(R.id.btn_dialog_ok);
        Button button1 = (Button) findViewById(R.id.btn_dialog_cancel);
        button.setOnClickListener(new DeleteConfirmClickListener(this));
        button1.setOnClickListener(new DialogDismissClickListener(this));
    }
    
    protected Context context;
    final CellCollectionEeyeMap map;
    /**
     * Position in map.items to delete; it stays 0 until setIndex runs.
     */
    int index;
}
