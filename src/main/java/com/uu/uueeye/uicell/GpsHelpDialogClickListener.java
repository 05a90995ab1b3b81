/*
 * Handles the help dialog's settings button: it opens the device location settings, then tells the
 * diagnosis screen to drop its dialog.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.DeviceStateUtils;

final class GpsHelpDialogClickListener
    implements android.view.View.OnClickListener
{

    final GpsHelpDialog dialog;

    GpsHelpDialogClickListener(GpsHelpDialog helpDialog)
    {
        dialog = helpDialog;
    }

    public final void onClick(View view)
    {
        // With a null context the tap does nothing at all.
        if(dialog.context != null)
        {
            DeviceStateUtils.openLocationSettings(dialog.context);
            CellDiagnoseGps.disableDialog(dialog.gpsActivity);
        }
    }
}
