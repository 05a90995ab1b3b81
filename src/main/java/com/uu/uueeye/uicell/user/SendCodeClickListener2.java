/*
 * Starts an account-info fetch for CellUserRegister, showing a progress dialog and running
 * FetchInfoTask on a new thread.
 */
package com.uu.uueeye.uicell.user;

import android.content.res.Resources;
import android.view.View;

import com.uu.uueeye.R;

final class SendCodeClickListener2 implements View.OnClickListener {
    final CellUserRegister register;

    SendCodeClickListener2(CellUserRegister register) {
        this.register = register;
    }

    @Override
    public final void onClick(View view) {
        // registering blocks repeat taps until ShowFetchResultTask clears it after either outcome.
        if (!register.registering) {
            register.registering = true;
            Resources res = register.getResources();
            CellUserRegister.showDialog(register, res.getString(R.string.dialog_title),
                res.getString(R.string.dialog_fetching), true, false, null);
            new Thread(new FetchInfoTask(this)).start();
        }
    }
}
