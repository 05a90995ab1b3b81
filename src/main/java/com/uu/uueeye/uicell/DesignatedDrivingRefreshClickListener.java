package com.uu.uueeye.uicell;

import android.view.View;

final class DesignatedDrivingRefreshClickListener implements View.OnClickListener
{

    final CellDesignatedDriving driving;

    DesignatedDrivingRefreshClickListener(CellDesignatedDriving designatedDriving)
    {
        driving = designatedDriving;
    }

    public final void onClick(View view)
    {
        driving.webView.reload();
    }
}
