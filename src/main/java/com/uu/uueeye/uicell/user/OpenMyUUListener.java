/*
 * Returns to the map activity from MapState.getMapClass. When that returns null, the click does
 * nothing.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

import com.uu.uueeye.state.MapState;

/**
 * 监听器.返回地图页面
 */
final class OpenMyUUListener implements View.OnClickListener {
    OpenMyUUListener(CellUserDetailInfo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Class mapClass;
        if ((mapClass = MapState.getMapClass()) != null) {
            CellUserMyUU.ExitToActivity(mapClass);
        }
    }

    final CellUserDetailInfo activity;
}
