/*
 * Builds a one-row list dialog for CheckPointActor and hands row taps to
 * CheckPointDialogItemClickListener, which reaches back through owner and context. The constructor
 * stores both; onCreate then inflates the layout, fills the title and the single row from string
 * resources, and caps the list height.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Long-press menu of a history destination: its one row opens the delete confirmation. A touch
 * outside the dialog cancels it.
 */
final class CheckPointDialog extends Dialog {
    public CheckPointDialog(CheckPointActor actor, Context ctx) {
        super(ctx, R.style.FullHeightDialog);
        itemClickListener = new CheckPointDialogItemClickListener(this);
        owner = actor;
        setCanceledOnTouchOutside(true);
        context = ctx;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.select_upload_dialog);
        ((TextView)findViewById(R.id.photo_title)).setText(context.getResources().getString(R.string.FeedbackSelectTitle));
        listView = (ListView)findViewById(R.id.uploadToSourceList);
        List<String> list = new ArrayList<>();
        list.clear();
        list.add(context.getResources().getString(R.string.FeedbackSourceBaidu));
        // On first creation the adapter wraps the new one-item list; if an adapter is already set
        // it is only told to refresh and keeps its earlier list.
        if(adapter == null) {
            adapter = new ArrayAdapter<String>(context, R.layout.middle_list_item, R.id.text, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(itemClickListener);
        // DisplayUtil limits the list height using this dimension, which getDimension returns as
        // float pixels and the cast truncates, e.g. 12.6 becomes 12.
        DisplayUtil.limitListHeight(context, listView, (int)context.getResources().getDimension(R.dimen.select_photo_dialog_padding_top));
    }

    /**
     * Read by the item listener to build the follow-up CheckPointDialog2.
     */
    Context context;
    private ArrayAdapter adapter;
    private ListView listView;
    private AdapterView.OnItemClickListener itemClickListener;
    final CheckPointActor owner;
}
