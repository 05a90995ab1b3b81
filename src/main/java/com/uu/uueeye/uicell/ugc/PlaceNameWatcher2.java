/*
 * Text watcher for the place name field of CellPlaceAdd; only afterTextChanged acts, turning the
 * place name label blue once the text is non-empty.
 */
package com.uu.uueeye.uicell.ugc;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.uu.uueeye.R;

/**
 * 地点名称变更监听器
 * 
 * 
 */
final class PlaceNameWatcher2 implements TextWatcher {

    /**
     * 所属Activity
     */
    final CellPlaceAdd activity;
    
    /**
     * @param activity 所属Activity
     */
    PlaceNameWatcher2(CellPlaceAdd activity) {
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
        // Empty text does nothing, so the label keeps whatever color it has; clearing the field
        // after typing does not undo the blue.
        if (null == value || "".equals(value)) {
        } else {
            // The label is looked up by id on every change rather than held in a field.
            TextView textView = (TextView) activity.
            findViewById(R.id.cell_place_recovery_place_name_tv);
            textView.setTextColor(activity.getResources().
                    getColor(R.color.lbs_blue));
        }
    }
    
}
