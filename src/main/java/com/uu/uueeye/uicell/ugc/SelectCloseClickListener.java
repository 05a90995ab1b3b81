/*
 * Click handler that closes the CellPlaceSelectView map page without setting a result, unlike the
 * confirm listener, which returns the map centre.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

final class SelectCloseClickListener implements View.OnClickListener {
    
    /**
     * 地址选择View
     */
    final CellPlaceSelectView selectView;

    /**
     * @param selectView 地址选择View
     */
    SelectCloseClickListener(CellPlaceSelectView selectView) {
        this.selectView = selectView;
    }
    
    @Override
    public final void onClick(View v) {
        selectView.finish();
    }
    
}
