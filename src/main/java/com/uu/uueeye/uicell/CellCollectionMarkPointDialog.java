package com.uu.uueeye.uicell;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-row action dialog for the selected mark point. Row taps go to
 * MarkPointDialogItemClickListener, which reads point and activity from here.
 */
final class CellCollectionMarkPointDialog extends Dialog
{
    Activity activity;
    private ArrayAdapter adapter;
    private android.widget.AdapterView.OnItemClickListener itemClickListener;
    private ListView listView;
    final CellCollectionMarkPoint point;

    public CellCollectionMarkPointDialog(CellCollectionMarkPoint markPoint, Activity host)
    {
        super(host, 0x7f0b003e);
        itemClickListener = new MarkPointDialogItemClickListener(this);
        point = markPoint;
        setCanceledOnTouchOutside(true);
        activity = host;
    }

    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(0x7f030022);
        ((TextView)findViewById(0x7f0c0072)).setText(activity.getResources().getString(0x7f0a009d));
        listView = (ListView)findViewById(0x7f0c0074);
        List list = new ArrayList();
        list.clear();
        // Row order is a contract: the click listener treats position 0 as edit and position 1 as
        // sync.
        list.add(activity.getResources().getString(0x7f0a009e));
        list.add(activity.getResources().getString(0x7f0a009f));
        // On a repeat onCreate the existing adapter is only refreshed, and the list built above
        // goes unused.
        if(adapter == null)
        {
            adapter = new ArrayAdapter(activity, 0x7f030024, 0x7f0c007a, list);
            listView.setAdapter(adapter);
        } else
        {
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(itemClickListener);
        // getDimension returns a float; the cast drops the fraction, so 12.7 becomes 12.
        DisplayUtil.limitListHeight(activity, listView, (int)activity.getResources().getDimension(0x7f080006));
    }
}
