/*
 * Opens the system settings screen through the standard android.settings.SETTINGS action, the
 * value of Settings.ACTION_SETTINGS, rather than an activity of this app.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener
{
    SettingsClickListener(final CellUserMyUU activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view)
    {
        final Intent intent = new Intent("android.settings.SETTINGS");
        activity.startActivity(intent);
    }

    final CellUserMyUU activity;
}
