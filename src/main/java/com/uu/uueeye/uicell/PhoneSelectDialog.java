package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists phone numbers and opens the dialer for the one tapped. Every entry must be a String.
 */
public final class PhoneSelectDialog extends Dialog {

	List			    phoneNumbers;
	private Context		context;
	private ListView	listView;
	private List		cellItems;
	private Button		actionButton;
	private AdapterView.OnItemClickListener itemClickListener = new PhoneItemClickListener(this);
	private View.OnClickListener cancelListener = new DialogDismissListener(this);
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903074);

		this.listView = (ListView) this.findViewById(2131492980);
		((TextView) this.findViewById(2131492978)).setText("选择电话");
		this.actionButton = ((Button) this.findViewById(2131492977));
		(this.findViewById(2131492983)).setVisibility(View.VISIBLE);
		this.actionButton.setOnClickListener(this.cancelListener);
		this.actionButton.setVisibility(View.VISIBLE);
		
		// Builds one single-text row per number. An empty list leaves only the cancel button to
		// close the dialog.
		cellItems = new ArrayList();
		for (int i = 0; i < phoneNumbers.size(); i++) {
			RowModel rm = new RowModel();
			rm.layoutRes = 2130903260;
			TextItem rowItem = new TextItem();
			rowItem.height = 2131492985;
			rowItem.width = 0;
			rowItem.text = (String) phoneNumbers.get(i);
			rm.items.add(rowItem);
			cellItems.add(rm);
		}
		SimpleModeAdapter adapter = new SimpleModeAdapter(context, cellItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		DisplayUtil.limitListHeight(context, listView,
				(int) context.getResources().getDimension(2131230726));
	}

	public PhoneSelectDialog(Context context,
			List pCellTelList) {
		super(context, 2131427390);
		// The list is read in onCreate and again on every item click, so it must not be null.
		this.phoneNumbers = pCellTelList;
		// The back key can't close it. Only the button or picking a number dismisses it.
		this.setCancelable(false);
		this.context = context;
	}
}
