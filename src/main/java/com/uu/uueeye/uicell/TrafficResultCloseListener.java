/*
 * Closes the traffic violation results page: it hides the input method through closeInputMethod
 * first, then finishes the activity.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 违章查询结果页 - 关闭按钮点击监听器。
 *             点击后隐藏软键盘并关闭Activity。
 */
final class TrafficResultCloseListener implements View.OnClickListener {
    final CellQueryTrafficViolationsResult result;

    TrafficResultCloseListener(CellQueryTrafficViolationsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        this.result.closeInputMethod();
        this.result.finish();
    }
}
