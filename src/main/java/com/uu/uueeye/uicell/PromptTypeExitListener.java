/*
 * Saves the prompt-type settings, then leaves for the class given by MapState.getMapClass through
 * UIActivity.ExitToActivity. Unlike the confirm listener, it does not call finish on the page
 * itself.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.state.MapState;

/**
 * 提醒方式选择页 - 退出按钮监听器。
 *             点击后保存设置，并退回到MapState给出的页面。
 */
final class PromptTypeExitListener implements View.OnClickListener {
    final CellPromptType type;

    PromptTypeExitListener(CellPromptType type) {
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        this.type.saveSettings();
        UIActivity.ExitToActivity(MapState.getMapClass());
    }
}
