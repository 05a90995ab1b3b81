/*
 * Text watcher for the remark field of CellPlaceUpdateRecoveryInfo; afterTextChanged turns the
 * remark label blue as soon as the text is non-empty, while the other two callbacks do nothing.
 */
package com.uu.uueeye.uicell.ugc;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.uu.uueeye.R;

/**
 * 联系内容变更监听器
 * 
 * 
 */
final class RecoveryRemarkWatcher implements TextWatcher {
    
    /**
     * 所属Activity
     */
    final CellPlaceUpdateRecoveryInfo activity;
    
    /**
     * @param activity 所属Activity
     */
    RecoveryRemarkWatcher(CellPlaceUpdateRecoveryInfo activity) {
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
        String remarkValue = s.toString();
        // Empty text leaves the label as it is, so once blue it stays blue even if the remark is
        // cleared again.
        if (null == remarkValue || "".equals(remarkValue)) {
        } else {
            // The label is looked up by id on each change.
            TextView remarkView = (TextView) activity.findViewById(
            R.id.cell_place_recovery_remark_tv);
            remarkView.setTextColor(activity.getResources().
                    getColor(R.color.lbs_blue));
        }
    }
    
}
