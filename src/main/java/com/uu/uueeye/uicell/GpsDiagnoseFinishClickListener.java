/*
 * Closes the GPS diagnosis screen when its button is tapped, by finishing the CellDiagnoseGps
 * activity it was built with.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class GpsDiagnoseFinishClickListener
    implements android.view.View.OnClickListener
{

    final CellDiagnoseGps gpsActivity;

    GpsDiagnoseFinishClickListener(CellDiagnoseGps diagnoseGps)
    {
        gpsActivity = diagnoseGps;
    }

    public final void onClick(View view)
    {
        gpsActivity.finish();
    }
}
