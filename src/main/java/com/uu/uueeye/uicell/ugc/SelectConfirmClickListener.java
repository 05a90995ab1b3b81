/*
 * Confirms the position chosen on the CellPlaceSelectView map by returning the map centre to the
 * caller.
 */
package com.uu.uueeye.uicell.ugc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 位置矫正获取地址监听器
 * 
 * 
 */
final class SelectConfirmClickListener implements View.OnClickListener {
    
    /**
     * 地址选择View
     */
    final CellPlaceSelectView selectView;

    /**
     * @param selectView 地址选择View
     */
    SelectConfirmClickListener(CellPlaceSelectView selectView) {
        this.selectView = selectView;
    }

    @Override
    public final void onClick(View v) {
        // Only a map scale of 55.0 or below is accepted: at 55.0 the centre goes back as poiLon
        // and poiLat with RESULT_OK and the page closes; at 60.0 a toast is shown and the page
        // stays open.
        if (selectView.mapView.getMapScale() <= 55.0) {
            Intent intent = new Intent();
            intent.putExtra("poiLon", selectView.mapView.getMapCenter().longitude);
            intent.putExtra("poiLat", selectView.mapView.getMapCenter().latitude);
            selectView.setResult(Activity.RESULT_OK, intent);
            selectView.finish();
        } else {
            UIActivity.showToast("请在50m以下比例尺点击确定");
        }
    }

}
