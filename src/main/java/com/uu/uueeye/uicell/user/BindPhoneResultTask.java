/*
 * Applies the Profile returned by BindPhoneFetchTask on the UI thread: it closes the progress
 * dialog, then either moves the screen into code-entry mode or shows a toast for the failure.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.model.Profile;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DeviceInfo;
import com.uu.uueeye.uicell.base.UIActivity;

final class BindPhoneResultTask implements Runnable {
    final BindPhoneFetchTask task;
    final Profile result;

    BindPhoneResultTask(BindPhoneFetchTask task, Profile result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        CellUserBindPhone.closeDialog();
        // The flags are checked in a fixed order and the first true one wins, so a profile that is
        // both banned and premium shows only the limit toast; a null result and a result with no
        // flag set both get the generic failure toast.
        if (result != null) {
            if (result.isLoaded()) {
                task.phone.sentPhone = result.getAvatarUrl();
                // Stored in seconds, not milliseconds: 12,345 ms becomes 12.
                DeviceInfo.setTimestamp(System.currentTimeMillis() / 1000);
                DeviceInfo.deviceModel = task.phone.sentPhone;
                DeviceInfo.osVersion = task.phone.phoneNumber;
                CellUserBindPhone.resetCountdown(task.phone);
                task.phone.phoneInput.clearFocus();
                // Locks the phone field once the code request has succeeded, while codeInput below
                // is enabled to take the code.
                task.phone.phoneInput.setEnabled(false);
                // 设置验证码输入框可用
                task.phone.codeInput.setEnabled(true);
                task.phone.codeInput.requestFocus();
                task.phone.codeInput.setText("");
                task.phone.codeInput.setHint(task.phone.getResources().getString(R.string.promp_phonecode) + task.phone.sentPhone);
                UIActivity.showToast(task.phone.getResources().getString(R.string.sending_phone));
                task.phone.startCountdown();
            } else if (result.isBanned()) {
                UIActivity.showToast(task.phone.getResources().getString(R.string.verify_failed_limit));
            } else if (result.isPremium()) {
                UIActivity.showToast(task.phone.getResources().getString(R.string.verify_failed_exist));
            } else if (result.isVerified()) {
                UIActivity.showToast("手机号错误");
            } else {
            	UIActivity.showToast(task.phone.getResources().getString(R.string.toast_operation_failed));
            }
        } else {
            UIActivity.showToast(task.phone.getResources().getString(R.string.toast_operation_failed));
        }
    }
}
