/*
 * Pops up a three-entry action menu for one route item on the route edit screen: pick the point
 * again, rename it, or delete it. onCreate puts the labels into an ArrayAdapter and passes taps to
 * the OptionsItemClickListener made in the constructor. That listener reads routeEdit and context
 * from here. It also stores the rename and delete dialogs it opens in renameDialog and
 * deleteDialog, so another tap does not open a second copy while one is showing.
 */
package com.uu.uueeye.uicell;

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
 * 线路编辑界面每条路径的选项菜单
 * 
 */
final class CellRouteOptionsDialog extends Dialog {
	private AdapterView.OnItemClickListener itemClickListener;
	private ArrayAdapter adapter;
	final CellRouteEdit routeEdit;
	protected Context context;
	private ListView listView;
	CellRouteRenameDialog renameDialog;
	CellRouteDeleteDialog deleteDialog;

	public CellRouteOptionsDialog(CellRouteEdit owner,
			Context context) {
		super(context, R.style.Theme_YouYouHelpDialog);
		itemClickListener = new OptionsItemClickListener(this);
		routeEdit = owner;
		this.context = context;
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.cell_dialog_little);
		setCanceledOnTouchOutside(true);
		TextView title = (TextView) findViewById(R.id.dialoglittleTitle);
		title.setText("选择操作");
		listView = (ListView) findViewById(R.id.dialoglittleList);
		// 初始化选项数据
		List listener = new ArrayList();
		listener.clear();
		listener.add("重新添加");
		listener.add("修改名称");
		listener.add("删除");
		// The adapter is built only on the first onCreate; a later onCreate keeps the existing
		// adapter, so the list filled above is not used then.
		if (adapter == null) {
			adapter = new ArrayAdapter(context,
					R.layout.list_item_dialog_little,
					R.id.dialoglittleListItem, listener);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		// getDimension gives the title size in pixels as a float; the cast drops the fraction
		// before it is passed as the height to limitListHeight.
		int height = (int) context.getResources().getDimension(
				R.dimen.dialog_title_size);
		DisplayUtil.limitListHeight(context, listView, height);
	}
}
