package com.uu.uueeye.uicell.ugc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.engine.user.correction.model.CorrectionStatus;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.CellPoiDetail;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * Result dialog after a submission. Codes 0 and 1 show different text and buttons.
 */
final class PlaceSubmitResultDialog extends Dialog {

    protected Context context;
    CorrectionStatus result;
    final CellPlaceNotExist owner;

    public PlaceSubmitResultDialog(CellPlaceNotExist cellPlaceNotExist, Context ctx, CorrectionStatus correctionStatus) {
        super(ctx, 2131427390);
        owner = cellPlaceNotExist;
        context = ctx;
        result = correctionStatus;
        // The dialog cannot be closed by tapping outside. Only its buttons or Back leave it.
        setCanceledOnTouchOutside(false);
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2130903079);
        Button historyButton = (Button) findViewById(2131492976);
        historyButton.setText(2131362037);
        Button closeButton = (Button) findViewById(2131492977);
        closeButton.setText(2131362038);
        historyButton.setOnClickListener(new PlaceSubmitHistoryClickListener(this));
        closeButton.setOnClickListener(new PlaceSubmitCloseClickListener(this));
        TextView textview = (TextView) findViewById(2131492990);
        if(result.code == 0) {
            textview.setText(2131362035);
        } else
        if(result.code == 1) {
            textview.setText(2131362036);
            textview.setTextColor(owner.getResources().getColor(2131165190));
            findViewById(2131492958).setVisibility(8);
            historyButton.setText("\u53BB\u4FEE\u6539");
            closeButton.setVisibility(View.GONE);
        }
        DisplayUtil.limitTextHeight(context, textview);
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back leaves the flow the same way the close button does, not
        // just the dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(UIActivity.IsActivityOpened(CellPoiDetail.class))
                UIActivity.ExitToActivity(CellPoiDetail.class);
            else
                owner.finish();
            handled = true;
        } else
        {
            // Other keys keep the default dialog handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
