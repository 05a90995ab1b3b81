/*
 * Fetches account info through LoginManager off the UI thread and posts the Label, which may be
 * null, to ShowFetchResultTask on the UI thread.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Label;

final class FetchInfoTask implements Runnable {
    final SendCodeClickListener2 clickListener;

    FetchInfoTask(SendCodeClickListener2 clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public final void run() {
        LoginManager.getInstance();
        Label result = LoginManager.getAccountInfo();
        clickListener.register.runOnUiThread(new ShowFetchResultTask(this, result));
    }
}
