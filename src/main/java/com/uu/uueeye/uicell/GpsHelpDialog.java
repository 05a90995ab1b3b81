/*
 * Shows a help dialog on the GPS diagnosis screen with a title, a description and a settings
 * button. The button goes through GpsHelpDialogClickListener, which opens location settings with
 * context and then calls CellDiagnoseGps.disableDialog with gpsActivity. Pressing back also calls
 * disableDialog. Tapping outside cancels the dialog.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uu.uueeye.R;

final class GpsHelpDialog extends Dialog
{

    Context context;
    final CellDiagnoseGps gpsActivity;
    private android.view.View.OnClickListener helpClickListener;

    public GpsHelpDialog(CellDiagnoseGps diagnoseGps, Context ctx)
    {
        super(ctx, R.style.Dialog);
        // The listener reads context and gpsActivity only on click, so creating it before they are
        // assigned works.
        helpClickListener = new GpsHelpDialogClickListener(this);
        gpsActivity = diagnoseGps;
        context = ctx;
        setCanceledOnTouchOutside(true);
    }

    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.gps_help_dialog);
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.diagnose_gps_dialog_gps_Layout);
        ((TextView)layout.findViewById(R.id.tip_text)).setText(R.string.net_wifi_title);
        ((TextView)layout.findViewById(R.id.tip_describe_text)).setText(R.string.net_wifi_desc);
        ((Button)layout.findViewById(R.id.set_btn)).setOnClickListener(helpClickListener);
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // On the back key dismissGpsHelp runs first, and the key still goes to super.
        if(keyCode == KeyEvent.KEYCODE_BACK)
            CellDiagnoseGps.disableDialog(gpsActivity);
        // Passing the event on lets Dialog's default back handling still run after disableDialog.
        return super.onKeyDown(keyCode, event);
    }
}
