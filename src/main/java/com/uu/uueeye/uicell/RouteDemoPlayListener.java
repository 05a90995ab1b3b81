/*
 * Play and pause toggle for the demo guide: sets the button image, then resumes or pauses guidance
 * through RouteFacade.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.alert.RouteFacade;
import com.uu.uueeye.R;

/**
 * 演示引导页 - 播放/暂停按钮监听器。
 *             根据当前状态(是否为2)切换按钮图标与引导状态。
 */
final class RouteDemoPlayListener implements View.OnClickListener {
    final CellRouteDriveRouteDemoGuide guide;

    RouteDemoPlayListener(CellRouteDriveRouteDemoGuide guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View v) {
        // The mode is read fresh on each click, so a tap acts on whatever mode the facade reports
        // at that moment, not on the icon currently shown.
        if (2 == RouteFacade.getMapMode()) {
            this.guide.mapModeButton.setImageResource(R.drawable.pause_guide_image);
            RouteFacade.resumeGuidance();
        } else {
            this.guide.mapModeButton.setImageResource(R.drawable.continue_guide_image);
            RouteFacade.pauseGuidance();
        }
    }
}
