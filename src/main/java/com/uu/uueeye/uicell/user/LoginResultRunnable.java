/*
 * Runs on the UI thread after LoginTask and turns the returned Contact into one toast, closing the
 * wait dialog first. It checks, in this order, for a missing result, code 403, code 422 and then
 * the success flag. Only a successful result that carries a contact leaves the login screen.
 */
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
        if (result == null || result.getMapItem() == null) {
            // 调用错误
            UIActivity.showToast("网络错误");
            return;
        } else if (result.getMapItem().getCode() == 403) {
            //密码错误或帐号错误
            UIActivity.showToast("帐号或密码错误");
        } else if (result.getMapItem().getCode() == 422) {
            // 被举报时不能登录
            if ((result.getMapItemInfo() == null)
                    || (result.getMapItemInfo().getErrors() == null
                    || result.getMapItemInfo().getErrors()[0] == null || !result.getMapItemInfo().getErrors()[0].hasPermission())
                    || !result.getMapItemInfo().getErrors()[0].getPermission().equals("access")
                    || !result.getMapItemInfo().getErrors()[0].getCode().equals(
                    "reported")) {
                // For code 422, the reported message appears only when the first error has
                // permission "access" and code "reported". Any null or missing piece along the way
                // gives the generic failure instead.
                UIActivity.showToast("登录失败");
            } else {
                UIActivity.showToast("你被举报了，暂时不能登录");
            }
        } else if (!result.getMapItem().isSuccess() || result.getContact() == null) {
            UIActivity.showToast("登录失败");
            return;
        } else {
            UIActivity.showToast("登录成功");
            // Reached only when the map item reports success and getContact() is non-null.
            CellUserLogin.exitToPreviousActivity(parent.listener.activity);
        }
    }
}
