/*
 * Shows a titled popup list with one action entry for the actor's selected mistake. A tap goes to
 * ActionListItemClickListener, which holds this dialog and reads its actor and context fields.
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

final class ActionListDialog extends Dialog {
	final MistakeEeyeActor actor;

	public ActionListDialog(MistakeEeyeActor actor, Context context) {
		super(context, R.style.QuickTipsDialog);
		this.actor = actor;
		// A tap outside the dialog closes it without running any action.
		this.setCanceledOnTouchOutside(true);
		this.context = context;
	}

	Context context;
	private ListView listView;
	private ArrayAdapter adapter;
	/**
	 * Built when the dialog object is constructed, so the listener can reach actor and context
	 * through this dialog.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ActionListItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_quick_tips);
		TextView title = (TextView) findViewById(R.id.id_quick_tips_title);
		title.setText(context.getResources()
				.getString(R.string.str_action_list));
		listView = (ListView) findViewById(R.id.search_quick_tips_body);
		List<String> list = new ArrayList<String>();
		list.clear();
		// The list holds one entry, so the only position a tap can report is 0, which is the case
		// ActionListItemClickListener handles.
		list.add(context.getResources().getString(R.string.str_action));

		// adapter starts null and is set only here, so the first onCreate builds it and binds it
		// to the list view.
		if(adapter == null) {
			adapter = new ArrayAdapter<String>(context,
					R.layout.layout_quick_tips_item, R.id.id_quick_tips_item,
					list);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		listView.setOnItemClickListener(itemClickListener);
		// Caps the list height by the text_huge_size dimension, truncated from float to int.
		DisplayUtil.limitListHeight(context, listView,
				(int)context.getResources()
						.getDimension(R.dimen.text_huge_size));
	}
}
