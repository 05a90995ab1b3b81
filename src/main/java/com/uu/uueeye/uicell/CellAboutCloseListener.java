/*
 * Closes the about activity on click by calling finish on the CellAbout instance given to the
 * constructor.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 关于页 - 关闭按钮监听器。
 *             点击后关闭CellAbout Activity，返回上一页面。
 */
final class CellAboutCloseListener implements View.OnClickListener {
    final CellAbout about;

    CellAboutCloseListener(CellAbout about) {
        this.about = about;
    }

    @Override
    public final void onClick(View v) {
        this.about.finish();
    }
}
