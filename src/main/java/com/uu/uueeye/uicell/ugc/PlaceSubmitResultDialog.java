/*
 * Reports the outcome of a not-exist submission and offers ways out. The CorrectionStatus code
 * picks the text. Code 0 shows the success message with both buttons, and code 1 shows an
 * incomplete notice in the warning colour with only the relabelled primary button. The primary
 * button goes to PlaceSubmitHistoryClickListener and the other to PlaceSubmitCloseClickListener,
 * while the back key is handled in onKeyDown.
 */
package com.uu.uueeye.uicell.ugc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.engine.user.correction.model.CorrectionStatus;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.CellPoiDetail;
import com.uu.uueeye.uicell.base.UIActivity;

final class PlaceSubmitResultDialog extends Dialog {

    protected Context context;
    /**
     * Read by the history listener for the record id and to decide on a resubmission.
     */
    CorrectionStatus result;
    final CellPlaceNotExist owner;

    public PlaceSubmitResultDialog(CellPlaceNotExist cellPlaceNotExist, Context ctx, CorrectionStatus correctionStatus) {
        super(ctx, R.style.Dialog);
        owner = cellPlaceNotExist;
        context = ctx;
        result = correctionStatus;
        // Outside taps are ignored, so the user must choose a button or press back.
        setCanceledOnTouchOutside(false);
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.confirm_dialog);
        Button historyButton = (Button) findViewById(R.id.sureBtn);
        historyButton.setText(R.string.place_submit_ok);
        Button closeButton = (Button) findViewById(R.id.cancelBtn);
        closeButton.setText(R.string.place_submit_cancel);
        historyButton.setOnClickListener(new PlaceSubmitHistoryClickListener(this));
        closeButton.setOnClickListener(new PlaceSubmitCloseClickListener(this));
        TextView textview = (TextView) findViewById(R.id.contentTip);
        // Any code other than 0 or 1 keeps the layout's default text; PlaceSubmitResultRunnable
        // shows this dialog only for those two codes.
        if(result.code == 0) {
            textview.setText(R.string.place_submit_success);
        } else
        if(result.code == 1) {
            textview.setText(R.string.place_submit_incomplete);
            textview.setTextColor(owner.getResources().getColor(R.color.required_field_warning));
            // The value 8 is View.GONE; hiding the divider together with the close button leaves
            // one button with no divider beside it.
            findViewById(R.id.divideLine).setVisibility(8);
            historyButton.setText("\u53BB\u4FEE\u6539");
            closeButton.setVisibility(View.GONE);
        }
        // Limits the height of the message view.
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
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
