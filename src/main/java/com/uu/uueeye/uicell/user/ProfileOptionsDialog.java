/*
 * List dialog offering two profession choices, driver and other. onCreate builds one RowModel per
 * choice, each holding a visible name TextItem and a hidden TextItem for the empty image slot, and
 * hands them to a SimpleModeAdapter. Row taps go to ProfileOptionsItemListener, which depends on
 * this row order, and touches the dialog itself receives close it.
 */
package com.uu.uueeye.uicell.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

final class ProfileOptionsDialog extends Dialog {

	private Context context;
	final CellUserDetailInfo activity;
	private ListView listView;
	private List items;

	public ProfileOptionsDialog(CellUserDetailInfo activity, Context context) {
		super(context, R.style.Dialog);
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * onCreate registers it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ProfileOptionsItemListener(
			this);

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_dialog);

		TextView title = (TextView) findViewById(R.id.user_selected_item);
		title.setText(activity.getResources().getString(R.string.profession_title));

		listView = (ListView) findViewById(R.id.user_listView);
		items = new ArrayList();

		items.clear();

		RowModel row1 = new RowModel();
		row1.layoutRes = R.layout.list_dialog_item;
		Drawable icon = activity.getResources().getDrawable(R.color.list_row_background);
		row1.icon = icon;
		// 项目一
		TextItem textItem1 = new TextItem();
		// Here height receives the view id R.id.user_op_item_name rather than a size, and width is
		// left at 0.
		textItem1.height = R.id.user_op_item_name;
		textItem1.width = 0;
		textItem1.text = activity.getResources().getString(R.string.profession_driver);
		row1.items.add(textItem1);

		TextItem emptyItem1 = new TextItem();
		emptyItem1.height = R.id.empty_imageView;
		// This second item, bound to R.id.empty_imageView, is marked invisible and carries no
		// text.
		emptyItem1.visible = false;
		emptyItem1.width = 0;

		row1.items.add(emptyItem1);

		// Adding order sets list positions: this row is position 0 and the next is position 1, the
		// indexes ProfileOptionsItemListener switches on.
		items.add(row1);

		// 项目二
		RowModel row2 = new RowModel();
		row2.icon = activity.getResources().getDrawable(R.color.list_row_background);
		row2.layoutRes = R.layout.list_dialog_item;

		TextItem textItem2 = new TextItem();
		textItem2.height = R.id.user_op_item_name;
		textItem2.width = 0;
		textItem2.text = activity.getResources().getString(R.string.profession_other);
		row2.items.add(textItem2);

		TextItem emptyItem2 = new TextItem();
		emptyItem2.height = R.id.empty_imageView;
		emptyItem2.visible = false;
		emptyItem2.width = 0;

		row2.items.add(emptyItem2);
		items.add(row2);

		SimpleModeAdapter adapter = new SimpleModeAdapter(context, items);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(itemClickListener);

		// Runs after the adapter is set, with the dialog_list_padding dimension converted to an
		// int in pixels.
		DisplayUtil.limitListHeight(context, listView, (int) context.getResources()
				.getDimension(
						R.dimen.dialog_list_padding));

	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP: {
			if (this.isShowing()) {
				this.dismiss();
			}
			break;
		}
		default: {
			break;
		}
		}

		// Consumes every touch that no child view handled, and only ACTION_UP dismisses, so a
		// press-and-release on the dialog outside its rows closes it.
		return true;// 此处表示屏蔽事件传递
	}
}
