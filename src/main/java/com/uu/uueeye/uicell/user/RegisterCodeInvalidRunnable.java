/*
 * Posted by RegisterLoginTask when the returned tag is flagged; it closes the progress dialog and
 * shows a toast saying the verification code is wrong or expired.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.uicell.base.UIActivity;

final class RegisterCodeInvalidRunnable implements Runnable {
    final RegisterLoginTask task;

    RegisterCodeInvalidRunnable(RegisterLoginTask paramRegisterLoginTask) {
	task = paramRegisterLoginTask;
    }

    @Override
    public final void run() {
	CellUserRegister.closeDialog();
	UIActivity.showToast(" 验证码错误或已失效");
    }
}
