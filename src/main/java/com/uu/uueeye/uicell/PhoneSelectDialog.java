/*
 * Modal list dialog that shows phone numbers and lets the user dial one. The constructor stores
 * the list, and onCreate turns each number into a one-item RowModel for SimpleModeAdapter. Row
 * taps go to PhoneItemClickListener, which reads phoneNumbers by position. The cancel button goes
 * to DialogDismissListener, and both listeners dismiss the dialog.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public final class PhoneSelectDialog extends Dialog {

	/**
	 * Package-private so PhoneItemClickListener can map a row position back to its number. It must
	 * be a non-null list of Strings before onCreate runs, because onCreate calls size() and casts
	 * each element.
	 */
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
		setContentView(R.layout.list_dialog);

		this.listView = (ListView) this.findViewById(R.id.listView);
		((TextView) this.findViewById(R.id.dialogTitle)).setText("选择电话");
		this.actionButton = ((Button) this.findViewById(R.id.cancelBtn));
		(this.findViewById(R.id.checkbox_divide_button)).setVisibility(View.VISIBLE);
		this.actionButton.setOnClickListener(this.cancelListener);
		this.actionButton.setVisibility(View.VISIBLE);
		
		// Rows are built one per number in list order, so row position i matches phoneNumbers
		// index i. An empty list gives an empty list view.
		cellItems = new ArrayList();
		for (int i = 0; i < phoneNumbers.size(); i++) {
			RowModel rm = new RowModel();
			rm.layoutRes = R.layout.phone_select_row;
			TextItem rowItem = new TextItem();
			rowItem.height = R.id.listview_item_textview;
			rowItem.width = 0;
			rowItem.text = (String) phoneNumbers.get(i);
			rm.items.add(rowItem);
			cellItems.add(rm);
		}
		SimpleModeAdapter adapter = new SimpleModeAdapter(context, cellItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		// Caps the list height using the dialog_list_padding dimension, which getDimension
		// converts to pixels before it is truncated to int.
		DisplayUtil.limitListHeight(context, listView,
				(int) context.getResources().getDimension(R.dimen.dialog_list_padding));
	}

	public PhoneSelectDialog(Context context,
			List pCellTelList) {
		super(context, R.style.Dialog);
		this.phoneNumbers = pCellTelList;
		// The Back key does not close this dialog, so a row tap and the cancel button are the ways
		// shown here to close it.
		this.setCancelable(false);
		this.context = context;
	}
}
