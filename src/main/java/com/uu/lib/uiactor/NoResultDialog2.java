/*
 * Tells the user that a search over the whole country found nothing and offers to add the place.
 * onCreate loads no_result_layout, sets the header text and fills a list with a single RowModel:
 * an add icon and two text items, the second quoting the actor's searchTag. A SimpleModeAdapter
 * draws that row, and NoResultItemClickListener2 handles taps on it through this dialog's actor
 * and context fields.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 无搜索结果对话框类
 * 
 */
public final class NoResultDialog2 extends Dialog {
	final SearchNameInCountryActor actor;
	/**
	 * Rows for the adapter; cleared at each onCreate so a rebuilt dialog does not add a second
	 * row.
	 */
	private List<RowModel> items = new ArrayList<RowModel>();
	private ListView listView;
	/**
	 * Created with the field, so it refers to this dialog from construction on.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new NoResultItemClickListener2(this);

	public NoResultDialog2(SearchNameInCountryActor actor, Context context) {
		super(context, R.style.MyDialogTheme);
		this.actor = actor;
		this.context = context;
		// Outside taps close the dialog.
		setCanceledOnTouchOutside(true);
	}
	
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_result_layout);
		TextView headerText = (TextView) findViewById(R.id.eeye_query_info);
		headerText.setText("未找到结果");
		listView = (ListView) findViewById(R.id.query_area);
		items.clear();
		RowModel rowModel = new RowModel();
		rowModel.layoutRes = R.layout.expand_single_item;
		rowModel.icon = context.getResources().getDrawable(R.drawable.eeye_icon_add);
		TextItem textItem = new TextItem();
		// The height field is given the id of the row's first text view, not a size; width is set
		// to 0.
		textItem.height = R.id.name_search_suggest_list_item_text1;
		textItem.width = 0;
		textItem.text = "添加该地点";
		rowModel.items.add(textItem);
		TextItem textItem2 = new TextItem();
		textItem2.height = R.id.name_search_suggest_list_item_text2;
		textItem2.width = 0;
		// For a searchTag of abc the text becomes 在"全国"没有找到"abc".
		textItem2.text = "在\"全国\"没有找到\"" + actor.searchTag + "\"";
		rowModel.items.add(textItem2);
		items.add(rowModel);
		SimpleModeAdapter adapter = new SimpleModeAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}
}
