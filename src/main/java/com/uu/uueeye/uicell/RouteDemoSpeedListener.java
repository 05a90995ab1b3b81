/*
 * Steps the demo guidance speed on each click. It reads RouteFacade.getCurrentZoom, picks the next
 * map scale and its title string, applies the scale, and shows the title in destinationText.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.alert.RouteFacade;
import com.uu.uueeye.R;

/**
 * 演示引导页 - 档位切换按钮监听器。
 *             按 30→60→100→180→30 循环切换档位，
 *             其他值一律回到30，同时更新显示文本。
 */
final class RouteDemoSpeedListener implements View.OnClickListener {
    final CellRouteDriveRouteDemoGuide guide;

    RouteDemoSpeedListener(CellRouteDriveRouteDemoGuide guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View v) {
        int scale = 30;
        // The cycle advances only if getCurrentZoom reports the value last passed to setMapScale.
        // For example, a zoom of 60 gives scale 100 and demo_speed_100. A zoom of 180, or any
        // unlisted value, keeps the default 30 with demo_speed_slow.
        switch (RouteFacade.getCurrentZoom()) {
            case 30:
                scale = 60;
                this.guide.routeTitle = this.guide.getResources().getString(R.string.demo_speed_60);
                break;
            case 60:
                scale = 100;
                this.guide.routeTitle = this.guide.getResources().getString(R.string.demo_speed_100);
                break;
            case 100:
                scale = 180;
                this.guide.routeTitle = this.guide.getResources().getString(R.string.demo_speed_180);
                break;
            case 180:
                // 循环回30
                this.guide.routeTitle = this.guide.getResources().getString(R.string.demo_speed_slow);
                break;
            default:
                this.guide.routeTitle = this.guide.getResources().getString(R.string.demo_speed_slow);
                break;
        }

        RouteFacade.setMapScale(scale);

        this.guide.destinationText.setText(this.guide.routeTitle);
    }
}
