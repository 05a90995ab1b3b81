/*
 * Confirmation dialog shown before one handled correction record is deleted from the history
 * screen. It keeps the history activity together with a group (tab) position and a child (row)
 * position; DeleteRecordRunnable later reads these to find the record. OK goes to
 * DeleteConfirmClickListener and cancel to DeleteDialogCancelListener. Touches outside do not
 * close it, so the user has to pick a button.
 */
package com.uu.uueeye.uicell.ugc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

/**
 * 地点纠错删除确认窗口
 *
 */
final class DeleteHandledConfirmDialog extends Dialog {
    
    protected Context context;
    /**
     * Asks before deleting one handled record. The group and child positions pick the record from
     * owner.poiRecords.
     */
    final CellPlaceErrorHistory owner;
    
    /**
     * Row index inside the group's list. Both positions are fixed when the dialog is built, at
     * long-press time.
     */
    int childPosition;
    /**
     * Key passed to owner.poiRecords.get to pick the tab's list of records.
     */
    int groupPosition;
    
    public DeleteHandledConfirmDialog(CellPlaceErrorHistory cellPlaceErrorHistory, Context context, int groupPosition, int childPosition) {
        super(context, R.style.dialog);
        owner = cellPlaceErrorHistory;
        this.context = context;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.setCanceledOnTouchOutside(false);
    }
    /** {@inheritDoc} */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_google_maps_setting_confirm);
        
        TextView contentView = (TextView)findViewById(R.id.google_maps_mode_message_textview);
        contentView.setText("是否删除已处理的信息？");
        
        DisplayUtil.limitTextHeight(context, contentView);
        
        Button more = (Button) findViewById(R.id.overlay_confirm_btn_ok);
        Button exit = (Button) findViewById(R.id.overlay_confirm_btn_cancel);
        
        // OK triggers the deletion. Cancel only closes the dialog.
        more.setOnClickListener(new DeleteConfirmClickListener(this));
        exit.setOnClickListener(new DeleteDialogCancelListener(this));
    }
    
}
