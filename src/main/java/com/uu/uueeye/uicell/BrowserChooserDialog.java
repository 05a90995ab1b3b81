/*
 * Shows a dialog listing each installed activity that can view the given URL, one row per match
 * with its label and icon. onCreate queries the package manager with an ACTION_VIEW intent for the
 * URL, keeps one BrowserChooserItem per match in items, and adds a matching RowModel to rows at
 * the same index, so a list position maps straight to its item. The click listener reads items,
 * url and context from here to launch the chosen activity.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public final class BrowserChooserDialog extends Dialog {
	
	/**
	 * 浏览器列表
	 */
	private ListView listView = null;
	/**
	 * Display rows for the adapter; cleared and rebuilt on each onCreate and kept parallel to
	 * items.
	 */
	private List rows = new ArrayList();
	
	Context context;
	/**
	 * One BrowserChooserItem per matched activity in query order; the click listener indexes it by
	 * list position.
	 */
	List items;
	String url;
	
	public BrowserChooserDialog(Context context, String url) {
		// Uses the menu_dialog style, and a touch outside the dialog cancels it.
		super(context, R.style.menu_dialog);
		this.context = context;
		this.url = url;
		this.setCanceledOnTouchOutside(true);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// Inflate our UI from its XML layout description.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_item_list);
		
		// 设置标题
		TextView title = (TextView) this.findViewById(R.id.setting_title);
		title.setText(context.getResources().getString(R.string.choose_browser));
		
		listView = (ListView) findViewById(R.id.settingitems);
		
		
		// 获取符合条件的应用清单
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(this.url);
		intent.setData(uri);
		PackageManager pm = context.getPackageManager();
		// An empty result leaves both items and rows empty, so the dialog shows no choices.
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		
		// 与list结合显示
		items = new ArrayList();
		rows.clear();
		for (int count = 0; count < infos.size(); count++) {
			// 组织要显示的对象
			BrowserChooserItem item = new BrowserChooserItem(this);
			item.setActivityName(infos.get(count).activityInfo.name);
			item.setPackageName(infos.get(count).activityInfo.packageName);
			item.setLabel(infos.get(count).loadLabel(pm).toString());
			item.setIcon(infos.get(count).loadIcon(pm));
			items.add(item);			
			
			RowModel rowData = new RowModel();
			rowData.layoutRes = R.layout.textall;
			rowData.icon = context.getResources().getDrawable(R.drawable.listitem);
			
			// 组织要显示的文字项
			TextItem textItem = new TextItem();
			textItem.height = R.id.txt;
			textItem.width = 0;
			textItem.text = item.getLabel();
			rowData.items.add(textItem);
			
			ImageItem imageItem = new ImageItem();
			imageItem.height = R.id.img;
			imageItem.width = 2;
			imageItem.image = item.getIcon();
			rowData.items.add(imageItem);
			
			// 整体设置到行项目
			rows.add(rowData);
		}
		
		// 放入适配器
		SimpleModeAdapter adapter = new SimpleModeAdapter(context, rows);
		listView.setAdapter(adapter);

		// The listener field is set during construction, before onCreate runs, so it is ready to
		// attach here.
		listView.setOnItemClickListener(itemListener);
		
		// 重设padding
		DisplayUtil.limitListHeight(context, listView, (int)context.getResources().getDimension(R.dimen.paddingwidth));
	}
	
	/**
	 * 响应用户点击设置项目的监听器
	 */
	private AdapterView.OnItemClickListener itemListener = new BrowserChooserItemClickListener(this);
	
}
