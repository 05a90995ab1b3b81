/*
 * When CellUserBindMail.checkInputMail returns non-null for the entered mail, starts a background
 * thread running NoopRunnable. A null result does nothing.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class BindMailSendClickListener implements View.OnClickListener
{
    BindMailSendClickListener(final CellUserBindMail mail)
    {
        this.mail = mail;
    }
    
    @Override
    public final void onClick(final View view)
    {
        if (null != CellUserBindMail.checkInputMail(mail))
            (new Thread(new NoopRunnable(this))).start();
    }

    final CellUserBindMail mail;
}
