package com.uu.uueeye.uicell;

import android.view.View;

final class DesignatedDrivingBackClickListener implements View.OnClickListener
{

    final CellDesignatedDriving driving;

    DesignatedDrivingBackClickListener(CellDesignatedDriving designatedDriving)
    {
        driving = designatedDriving;
    }

    public final void onClick(View view)
    {
        driving.finish();
    }
}
