/*
 * Fallback from RegisterLoginTask when the tag is neither loaded, hidden nor flagged; it closes
 * the dialog and shows a network-error toast.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.uicell.base.UIActivity;

final class RegisterNetworkErrorRunnable implements Runnable {
    final RegisterLoginTask task;

    RegisterNetworkErrorRunnable(RegisterLoginTask paramRegisterLoginTask) {
	task = paramRegisterLoginTask;
    }

    @Override
    public final void run() {
	CellUserRegister.closeDialog();
	UIActivity.showToast("网络错误");
    }
}
