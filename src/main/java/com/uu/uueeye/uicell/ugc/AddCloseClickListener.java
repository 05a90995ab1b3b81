/*
 * Click handler that closes the CellPlaceAdd page, calling the activity's closeInputMethod before
 * finish on every click.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

/**
 * 关闭添加页面
 * 
 * 
 */
final class AddCloseClickListener implements View.OnClickListener {

    /**
     * 所属Activity
     */
    final CellPlaceAdd activity;
    
    /**
     * @param activity 所属Activity
     */
    AddCloseClickListener(CellPlaceAdd activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.closeInputMethod();
        activity.finish();
    }

}
