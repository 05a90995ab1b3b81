/*
 * Uses the mailInput window token to close the soft keyboard, then finishes CellUserBindMail.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏软键盘并关闭活动
 */
final class HideKeyboardFinishListener implements View.OnClickListener {
    HideKeyboardFinishListener(CellUserBindMail mail) {
        this.mail = mail;
    }

    @Override
    public final void onClick(View view) {
        ((InputMethodManager) this.mail.getSystemService("input_method")).hideSoftInputFromWindow(this.mail.mailInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        this.mail.finish();
    }

    final CellUserBindMail mail;
}
