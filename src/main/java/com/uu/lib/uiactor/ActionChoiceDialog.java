/*
 * Shows a two-entry track menu, rename and analysis, in a custom-styled dialog that closes on an
 * outside touch. onCreate builds the entries from string resources, binds them with an
 * ArrayAdapter and caps the list height to the list item dimension. ActionChoiceItemClickListener
 * reads trackLine and context from this dialog to open the chosen follow-up dialog.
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
import java.util.ArrayList;
import java.util.List;

import com.uu.uueeye.state.DisplayUtil;

@SuppressWarnings({ "unchecked", "rawtypes" })
final class ActionChoiceDialog extends Dialog {
	
	final TrackLineActor trackLine;
	
	public ActionChoiceDialog(TrackLineActor trackLine, Context context) {
		super(context, R.style.CustomDialog);
		
		this.trackLine = trackLine;

		setCanceledOnTouchOutside(true);
		
		this.context = context;
	}

	private ListView listView;
	private ArrayAdapter adapter;
	Context context;

	private AdapterView.OnItemClickListener itemClickListener = new ActionChoiceItemClickListener(this);

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_action_choice);
		
		TextView titleView = (TextView) findViewById(R.id.action_choice_title);
		titleView.setText(context.getResources().getString(
				R.string.track_title));

		listView = (ListView) findViewById(R.id.attachList);
		List<String> attachList = new ArrayList<String>();
		attachList.clear();
		// The order must match the listener's positions: rename at 0, analysis at 1.
		attachList.add(context.getResources()
				.getString(R.string.track_rename));
		attachList.add(context.getResources()
				.getString(R.string.track_analysis));

		// On the first onCreate the adapter is built and attached. If onCreate ran again on this
		// instance, only a refresh is requested, and the adapter keeps its first list rather than
		// the one just built.
		if (adapter == null) {
			adapter = new ArrayAdapter(context,
					R.layout.view_action_select, R.id.listItem,
					attachList);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		listView.setOnItemClickListener(itemClickListener);
		
		DisplayUtil.limitListHeight(context, listView, (int) context.getResources()
				.getDimension(R.dimen.list_item_height));
	}
}
