/*
 * Dialog that lists the names of one ChildItem's sub-places so the user can pick one. The
 * constructor stores the owning CellSearchCitySetting, a Context and the item. onCreate builds the
 * name list from info.subItems, attaches the click listener and limits the list height through
 * DisplayUtil.limitListHeight. Taps are handled by CityChildDialogItemClickListener, which reads
 * info and citySetting back from this dialog, so both must stay set while it is shown.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.uu.engine.place.Place;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ChildItem;
import com.uu.uueeye.state.DisplayUtil;

final class CityChildDialog extends Dialog {
    private ListView listView;
    private Context context;
    ChildItem info;
    private ArrayAdapter adapter;
    final CellSearchCitySetting citySetting;
    /**
     * Built together with the dialog; the listener resolves taps through this dialog's info and
     * citySetting fields.
     */
    private AdapterView.OnItemClickListener itemListener = new CityChildDialogItemClickListener(this);

    public CityChildDialog(CellSearchCitySetting citySetting, Context context, ChildItem info) {
        super(context, R.style.CityDialog);
        this.citySetting = citySetting;
        this.context = context;
        this.info = info;
        // A touch outside the dialog cancels it.
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_child_city_select);
        ((TextView)this.findViewById(R.id.child_title)).setText(this.context.getResources().getString(R.string.city_select_title_label2));
        this.listView = (ListView)this.findViewById(R.id.child_list);
        // Names are added in subItems order, so list position i maps back to subItems.get(i) in
        // the click listener.
        List names = new ArrayList();
        names.clear();
        // A null info or null subItems leaves the list empty instead of failing.
        if (this.info != null && this.info.subItems != null) {
            int size = this.info.subItems.size();

            for(int i = 0; i < size; ++i) {
                names.add(((Place)this.info.subItems.get(i)).name);
            }
        }

        // On first creation the adapter is built over the new names; when an adapter already
        // exists it is only notified of a change.
        if (this.adapter == null) {
            this.adapter = new ArrayAdapter(this.context, R.layout.activity_dialog_row, R.id.dialog_row_textview, names);
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }

        this.listView.setOnItemClickListener(this.itemListener);
        // getDimension returns pixels as a float, which is truncated to int before it is used as
        // the minimum height.
        int minHeight = (int)this.context.getResources().getDimension(R.dimen.dialog_min_height);
        DisplayUtil.limitListHeight(this.context, this.listView, minHeight);
    }
}
