/*
 * Shows a titled list dialog with two options, edit and delete, for a mark point on a
 * CellCollectionMarkPoint page. Item taps go to MarkPointDialogItemClickListener, which reads this
 * dialog's point and activity fields when a tap happens. Tapping outside the dialog cancels it.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

final class CellCollectionMarkPointDialog extends Dialog
{
    Activity activity;
    private ArrayAdapter adapter;
    private android.widget.AdapterView.OnItemClickListener itemClickListener;
    private ListView listView;
    final CellCollectionMarkPoint point;

    public CellCollectionMarkPointDialog(CellCollectionMarkPoint markPoint, Activity host)
    {
        super(host, R.style.Dialog);
        // The listener only keeps a reference to this dialog, so building it before point and
        // activity are assigned is fine: it reads them at click time.
        itemClickListener = new MarkPointDialogItemClickListener(this);
        point = markPoint;
        setCanceledOnTouchOutside(true);
        activity = host;
    }

    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.list_dialog);
        ((TextView)findViewById(R.id.dialogTitle)).setText(activity.getResources().getString(R.string.eeye_options_title));
        listView = (ListView)findViewById(R.id.listView);
        List list = new ArrayList();
        list.clear();
        list.add(activity.getResources().getString(R.string.eeye_option_edit));
        list.add(activity.getResources().getString(R.string.eeye_option_delete));
        // On the first onCreate the adapter is built over the fresh two-item list and attached. On
        // a later call only notifyDataSetChanged runs.
        if(adapter == null)
        {
            adapter = new ArrayAdapter(activity, R.layout.list_dialog_item, R.id.itemtext, list);
            listView.setAdapter(adapter);
        } else
        {
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(itemClickListener);
        // Caps the list height, using the dialog list padding dimension truncated from float to
        // int pixels.
        DisplayUtil.limitListHeight(activity, listView, (int)activity.getResources().getDimension(R.dimen.dialog_list_padding));
    }
}
