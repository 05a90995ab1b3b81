/*
 * Result dialog shown after a correction submit, built from its CorrectionStatus. Code 0 shows the
 * success text with a history button and a close button. Code 1 shows a red message, hides the
 * layout_dialog_btn_first block and the close button, and relabels the history button "去修改". The
 * buttons and the back key all lead to the same navigation: back to an open POI detail screen, or
 * finish the report activity. Outside touches are ignored.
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

final class PlaceErrorConfirmDialog extends Dialog {
    final CellPlaceError owner;
    
    protected Context context; 

    /**
     * Read in onCreate and again by ConfirmHistoryClickListener for the message used as infoId and
     * the resubmit flag.
     */
    CorrectionStatus status;
    
    public PlaceErrorConfirmDialog(CellPlaceError cellPlaceError, Context context, CorrectionStatus status) {
        super(context, R.style.dialog);
        owner = cellPlaceError;
        this.context = context;
        this.status = status;   
        this.setCanceledOnTouchOutside(false);
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_google_maps_setting_confirm);
        
        // 设置按钮
        Button historyButton = (Button)findViewById(R.id.overlay_confirm_btn_ok);
        historyButton.setText(R.string.error_display_list);
        Button displayListButton = (Button)findViewById(R.id.overlay_confirm_btn_cancel);
        displayListButton.setText(R.string.error_button_text_close);
        
        // 设置事件
        historyButton.setOnClickListener(new ConfirmHistoryClickListener(this));
        displayListButton.setOnClickListener(new ConfirmCloseClickListener(this));

        TextView contentView = (TextView)findViewById(R.id.google_maps_mode_message_textview);
        // Any other code keeps the layout's default text and both buttons.
        // ShowSubmitResultRunnable, however, builds this dialog only for codes 0 and 1.
        if (status.code == 0) {        
            contentView.setText(R.string.error_submit_success);
        } else if (status.code == 1) {
            contentView.setText(R.string.map_error_message_text);
            contentView.setTextColor(owner.getResources().getColor(R.color.color_red));
            (findViewById(R.id.layout_dialog_btn_first)).setVisibility(View.GONE);
            historyButton.setText("去修改");
            displayListButton.setVisibility(View.GONE);
        }
        // The height limit is applied after the message is chosen, so it works on the final text.
        DisplayUtil.limitTextHeight(context, contentView);
    }

    
    /* (non-Javadoc)
     * 获取键盘事件
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and does what the close button does. Every other key
        // falls through to Dialog's default handling.
        boolean rtn = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (UIActivity.IsActivityOpened(CellPoiDetail.class))
                UIActivity.ExitToActivity(CellPoiDetail.class);
            else
                owner.finish();
            rtn = true;
            break;

        default:
            rtn = super.onKeyDown(keyCode, event);
            break;
        }
        return rtn;
    }
}
