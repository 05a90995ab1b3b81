package com.uu.uueeye.uicell.user;

import com.uu.engine.user.model.Contact;
import com.uu.uueeye.uicell.base.UIActivity;

final class LoginResultRunnable implements Runnable {

    final LoginTask parent;
    final Contact result;

    LoginResultRunnable(LoginTask parent, Contact result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void run() {
        UIActivity.closeDialog();
        // Checks run in order: no response, 403, 422, then other failure. Only a successful
        // response with a contact calls onLoginSuccess.
        if (result == null || result.getResponse() == null) {
            // 调用错误
            UIActivity.showToast("网络错误");
            return;
        } else if (result.getResponse().getStatusCode() == 403) {
            //密码错误或帐号错误
            UIActivity.showToast("帐号或密码错误");
        } else if (result.getResponse().getStatusCode() == 422) {
            // 被举报时不能登录
            if ((result.getError() == null)
                    || (result.getError().getDetails() == null
                    || result.getError().getDetails()[0] == null || !result.getError().getDetails()[0].isValid())
                    || !result.getError().getDetails()[0].getType().equals("access")
                    || !result.getError().getDetails()[0].getReason().equals(
                    "reported")) {
                // Reached unless the first error detail is valid with type "access" and reason
                // "reported".
                UIActivity.showToast("登录失败");
            } else {
                UIActivity.showToast("你被举报了，暂时不能登录");
            }
        } else if (!result.getResponse().isSuccess() || result.getContact() == null) {
            UIActivity.showToast("登录失败");
            return;
        } else {
            UIActivity.showToast("登录成功");
            CellUserLogin.exitToPreviousActivity(parent.listener.activity);
        }
    }
}
