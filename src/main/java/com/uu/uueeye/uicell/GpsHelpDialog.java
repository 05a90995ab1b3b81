package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Help dialog for the GPS diagnosis screen. Its button opens the location settings.
 */
final class GpsHelpDialog extends Dialog
{

    Context context;
    final CellDiagnoseGps gpsActivity;
    private android.view.View.OnClickListener helpClickListener;

    public GpsHelpDialog(CellDiagnoseGps diagnoseGps, Context ctx)
    {
        super(ctx, 0x7f0b003e);
        helpClickListener = new GpsHelpDialogClickListener(this);
        gpsActivity = diagnoseGps;
        context = ctx;
        // A touch outside closes it without going through dismissGpsHelp.
        setCanceledOnTouchOutside(true);
    }

    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(0x7f030028);
        // Both labels and the button are looked up inside this layout, not the whole window.
        RelativeLayout layout = (RelativeLayout)findViewById(0x7f0c007f);
        ((TextView)layout.findViewById(0x7f0c0442)).setText(0x7f0a013a);
        ((TextView)layout.findViewById(0x7f0c0443)).setText(0x7f0a013c);
        ((Button)layout.findViewById(0x7f0c0444)).setOnClickListener(helpClickListener);
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // On the back key dismissGpsHelp runs first, and the key still goes to super.
        if(keyCode == KeyEvent.KEYCODE_BACK)
            CellDiagnoseGps.disableDialog(gpsActivity);
        return super.onKeyDown(keyCode, event);
    }
}
