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
        
        // unusedCount is set by AccountLoadedRunnable. If it matches neither state nor mode, the
        // click does nothing; if state equals mode, this branch wins.
        if (activity.state == activity.unusedCount)
        {
            intent = new Intent();
            intent.setClass(activity, CellUserBindPhone.class);
            activity.startActivity(intent);
        }
        else if (activity.mode == activity.unusedCount)
        {
            intent = new Intent();
            intent.setClass(activity, CellUserChangePhoneConfirm.class);
            intent.putExtra("phoneNumber", activity.subtitle);
            activity.startActivity(intent);
        }
    }

    final CellUserMyAccount activity;
}
