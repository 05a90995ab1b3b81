/*
 * Shows the outcome of a successful place submission with two buttons: the main one opens the
 * error history for the record, and the other leaves the flow. Status code 0 shows the normal
 * success text, while code 1 switches to a one-button variant with a colored message and no title.
 * Outside taps are ignored, and the back key leaves the flow the same way the exit button does.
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

final class SubmitResultDialog extends Dialog {
    final CellPlaceAdd owner;
    protected Context context;
    /**
     * The status whose code picks the layout and whose message is passed on as the record id.
     */
    CorrectionStatus result;
    public SubmitResultDialog(CellPlaceAdd cellPlaceAdd, Context context2, CorrectionStatus correctionStatus) {
	super(context2, R.style.ModeDialog);
	owner = cellPlaceAdd;
	context = context2;
	result = correctionStatus;
	setCanceledOnTouchOutside(false);
    }

    protected final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dialog_layout_2btn);

	Button okBtn = (Button) findViewById(R.id.ok_btn);
	okBtn.setText(R.string.data_upload_modify);

	Button cancelBtn = (Button) findViewById(R.id.cancel_btn);
	cancelBtn.setText(R.string.data_upload_exit);

	okBtn.setOnClickListener(new ErrorHistoryClickListener(this));
	cancelBtn.setOnClickListener(new ClosePoiClickListener(this));

	TextView content = (TextView) findViewById(R.id.content_text);
	// Codes other than 0 and 1 keep the layout defaults with no message set; SubmitResultTask
	// creates this dialog only for 0 or 1.
	if(result.code==0) {
	    content.setText(R.string.summit_success1);
	} else if (result.code==1) {
	    content.setText(R.string.summit_success2);
	    content.setTextColor(owner.getResources().getColor(R.color.findview));
	    findViewById(R.id.dialog_title_view).setVisibility(View.GONE);
	    okBtn.setText("去修改");
	    cancelBtn.setVisibility(View.GONE);
	}
	DisplayUtil.limitTextHeight(context, content);

    }

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean result;
	// Back mirrors ClosePoiClickListener and reports the key as handled, so the dialog is not just
	// closed while leaving the screen behind it.
	if (keyCode==KeyEvent.KEYCODE_BACK) {
	    if (UIActivity.IsActivityOpened(CellPoiDetail.class)) {
		UIActivity.ExitToActivity(CellPoiDetail.class);
	    } else {
		owner.finish();
	    }
	    result = true;
	} else {
	    result = super.onKeyDown(keyCode, event);
	}
	return result;
    }
}
