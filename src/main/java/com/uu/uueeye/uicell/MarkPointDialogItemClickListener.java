/*
 * Acts on the option picked in the mark point options dialog, using the point page's
 * selectedPoint. Edit copies the point's fields into a Bundle and starts
 * CellCollectionMarkPointEdit for a result with request code 0. Delete opens a ConfirmSyncDialog
 * unless the page is loading. The dialog is dismissed after every click.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class MarkPointDialogItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final CellCollectionMarkPointDialog dialog;

    MarkPointDialogItemClickListener(CellCollectionMarkPointDialog markPointDialog)
    {
        dialog = markPointDialog;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // With no selected point, neither option acts; the tap only dismisses the dialog.
        if(dialog.point.selectedPoint != null)
        {
            switch(position)
            {
            // Position 0 is the first entry the dialog adds, the edit option.
            case 0:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Keys map to fields as written. For example, province goes under "addrName", city
                // under "postCode" and tel under "userID".
                bundle.putString("name", dialog.point.selectedPoint.getName());
                bundle.putString("addrName", dialog.point.selectedPoint.province);
                bundle.putString("appraise", dialog.point.selectedPoint.zipCode);
                bundle.putString("tele", dialog.point.selectedPoint.districtCode);
                bundle.putInt("type", dialog.point.selectedPoint.grade);
                bundle.putLong("time", dialog.point.selectedPoint.updateTime);
                bundle.putString("postCode", dialog.point.selectedPoint.city);
                // Longitude and latitude are stored as ints, as the location object returns them.
                bundle.putInt("lon", dialog.point.selectedPoint.location.getLongitude());
                bundle.putInt("lat", dialog.point.selectedPoint.location.getLatitude());
                bundle.putString("infoID", dialog.point.selectedPoint.getUid());
                bundle.putString("userID", dialog.point.selectedPoint.tel);
                intent.putExtras(bundle);
                intent.setClass(dialog.activity, CellCollectionMarkPointEdit.class);
                dialog.activity.startActivityForResult(intent, 0);
                break;

            // Position 1 is the delete option. While isLoading is set, the tap only dismisses the
            // dialog.
            case 1:
                if(!dialog.point.isLoading)
                    (new ConfirmSyncDialog(dialog.point, dialog.activity)).show();
                break;

            default:
                break;
            }
        }
        dialog.dismiss();
    }
}
