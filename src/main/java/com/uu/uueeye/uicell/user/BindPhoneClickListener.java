package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

final class BindPhoneClickListener implements View.OnClickListener
{
    BindPhoneClickListener(final CellUserMyAccount activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view)
    {
        final Intent intent;
        
        // loadStatus is set by AccountLoadedRunnable. If it matches neither state nor mode, the
        // click does nothing; if state equals mode, this branch wins.
        if (activity.state == activity.loadStatus)
        {
            intent = new Intent();
            intent.setClass(activity, CellUserBindPhone.class);
            activity.startActivity(intent);
        }
        else if (activity.mode == activity.loadStatus)
        {
            intent = new Intent();
            intent.setClass(activity, CellUserChangePhoneConfirm.class);
            intent.putExtra("phoneNumber", activity.subtitle);
            activity.startActivity(intent);
        }
    }

    final CellUserMyAccount activity;
}
