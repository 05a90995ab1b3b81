/*
 * Opens CellEeyeSpeedSelect from CellPromptSpeed with request code 2. Android hands that code back
 * to CellPromptSpeed's onActivityResult, and it is the only difference among the five
 * OpenSpeedSelectListener classes.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 超速提示页 - 打开限速选择页的按钮监听器。
 *             请求码2，启动CellEeyeSpeedSelect。
 */
final class OpenSpeedSelectListener2 implements View.OnClickListener {
    final CellPromptSpeed speed;

    OpenSpeedSelectListener2(CellPromptSpeed speed) {
        this.speed = speed;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.speed, CellEeyeSpeedSelect.class);
        this.speed.startActivityForResult(intent, 2);
    }
}
