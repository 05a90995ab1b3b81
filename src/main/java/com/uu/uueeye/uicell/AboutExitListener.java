/*
 * Leaves the about page on click by handing the class returned by MapState.getMapClass to
 * UIActivity.ExitToActivity, a static call that needs no page instance.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.state.MapState;

/**
 * 关于页 - 退出按钮监听器。
 *             点击后退回到MapState给出的页面。
 */
final class AboutExitListener implements View.OnClickListener {
    final CellAbout about;

    AboutExitListener(CellAbout about) {
        this.about = about;
    }

    @Override
    public final void onClick(View v) {
        UIActivity.ExitToActivity(MapState.getMapClass());
    }
}
