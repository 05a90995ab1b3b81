/*
 * Opens an ErrorTypeDialog seeded with the activity's current fieldMissing flags; a new
 * CheckboxResultListener made on each click writes the chosen flags back to the activity and
 * refreshes its fields.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

/**
 * 显示对话框点击监听器
 * 
 * 
 */
final class ShowCheckboxDialogClickListener implements View.OnClickListener {

    /**
     * 所属Activity
     */
    final CellPlaceUpdateRecoveryInfo activity;
    
    /**
     * @param activity 所属Activity
     */
    ShowCheckboxDialogClickListener(CellPlaceUpdateRecoveryInfo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        new ErrorTypeDialog(
                activity, activity.fieldMissing, 
                new CheckboxResultListener(this)).
                show();
    }
    
}
