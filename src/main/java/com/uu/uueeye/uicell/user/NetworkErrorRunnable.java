/*
 * Posted to the UI thread when LoginTask throws: closes the wait dialog and shows a network error
 * toast.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.uicell.base.UIActivity;

final class NetworkErrorRunnable implements Runnable {

    final LoginTask parent;

    NetworkErrorRunnable(LoginTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        UIActivity.closeDialog();
        UIActivity.showToast("网络错误");
    }

}
