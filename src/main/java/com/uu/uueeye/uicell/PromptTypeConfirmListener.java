/*
 * Saves the prompt-type settings and then finishes the page. saveSettings runs first so the
 * choices are stored before the activity closes.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 提醒方式选择页 - 返回按钮监听器。
 *             点击后保存设置并关闭页面。
 */
final class PromptTypeConfirmListener implements View.OnClickListener {
    final CellPromptType type;

    PromptTypeConfirmListener(CellPromptType type) {
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        this.type.saveSettings();
        this.type.finish();
    }
}
