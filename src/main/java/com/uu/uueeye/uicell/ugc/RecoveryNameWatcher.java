/*
 * Text watcher for the contact name field of CellPlaceUpdateRecoveryInfo; afterTextChanged turns
 * the contact name label blue as soon as the text is non-empty, and the other two callbacks do
 * nothing.
 */
package com.uu.uueeye.uicell.ugc;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.uu.uueeye.R;

/**
 * 联系人变更监听器
 * 
 * 
 */
final class RecoveryNameWatcher implements TextWatcher {
    
    /**
     * 所属Activity
     */
    final CellPlaceUpdateRecoveryInfo activity;
    
    /**
     * @param activity 所属Activity
     */
    RecoveryNameWatcher(CellPlaceUpdateRecoveryInfo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onTextChanged(CharSequence s, 
            int start, int before, int count) {
        // do nothing
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, 
            int start, int count, int after) {
        // do nothing
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        String value = s.toString();
        // Empty text leaves the label untouched, so a label already turned blue stays blue when
        // the field is cleared.
        if (null == value || "".equals(value)) {
        } else {
            // The label is found by id again on every change.
            TextView textView = (TextView) activity.
            findViewById(R.id.cell_place_recovery_contact_name_tv);
            textView.setTextColor(activity.getResources().
                    getColor(R.color.lbs_blue));
        }
    }
    
}
