/*
 * Runs a nationwide road search screen with two modes: a search panel with the title bar and
 * keyword history, and a result mode where the title bar is hidden and a road list is shown. The
 * title bar's visibility acts as the mode flag that restoreSearchPanel and the back key read.
 * startSearch sends the keyword to SearchManager behind a wait dialog and keeps searching set
 * until stopSearching clears it. Results come back through onGetNationwideRoadResult and
 * onGetNationwideRoadDetailResult, which hand them to runnables on the UI thread. The static
 * helpers take the activity as a parameter, and openRoadResult and openPassPlace pass the keyword
 * on through RoadResultCache.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.solvevel.android.search.beans.NationwideRoadInfo;
import com.solvevel.android.search.beans.NationwideRoadResult;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.NationwideRoadDetailParams;
import com.uu.engine.search.NationwideRoadParams;
import com.uu.model.RankedItem;
import com.uu.model.RankedList;
import com.uu.app.service.SearchHistoryManager;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.adapter.TextListAdapter;
import com.uu.uueeye.state.RoadResultCache;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @goal    : 全国道路 搜索
 */
public class CellSearchNationRoad extends UIActivity {
	// 头部工具栏
	RelativeLayout titleBar;
	// 返回按钮
	private ImageButton backButton;
	// 菜单按钮
	private ImageButton rightButton;
	// 搜索文本框
	EditText searchEditText;
	/**
	 * The trimmed text captured when a search starts; result rows highlight this value and not
	 * whatever the box holds later.
	 */
	String searchKeyword = "";
	// 搜索结果列表
	View emptyView;
	ListView resultList;
	SimpleModeAdapter resultAdapter;
	TextListAdapter historyAdapter;
	ListView historyList;
	ImageButton clearButton;
	private Button searchButton;
	/**
	 * Road entries of the latest result, in the same order as the resultItems rows.
	 */
	List roadInfos;
	// 搜索结果列表项
	List resultItems = new ArrayList();
	// 记录搜索之前的搜索项
	ArrayList historyKeywords = new ArrayList();
	private RankedList history;
	// 是否正在搜索
	boolean searching = false;
	HistoryClearDialog roadLoader;
	// 删除按钮点击事件监听器
	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// On an empty box the clear button returns to the search panel; otherwise it only
			// empties the text.
			if (TextUtils.isEmpty(searchEditText.getText())
					|| searchEditText.getText().length() == 0) {
				restoreSearchPanel();
			} else {
				searchEditText.setText("");
			}
		}
	};
	// 搜索历史列表点击事件监听器
	private AdapterView.OnItemClickListener resultItemClickListener = new NationRoadHistoryItemClickListener(this);
	
    // 搜索结果列表点击事件监听器
	private AdapterView.OnItemClickListener historyItemClickListener = new NationRoadItemClickListener(this);
	
	/**
	 * Given to the wait dialog in startSearch, so cancelling that dialog reaches this listener.
	 */
	DialogInterface.OnCancelListener dialogCancelListener = new NationRoadCancelListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_poi_out_main);
		// 头部工具栏
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		((TextView) titleBar.findViewById(R.id.title_text))
				.setText("\u9053\u8def\u641c\u7d22");
		// 后退按钮
		backButton = (ImageButton) titleBar
				.findViewById(R.id.back_title_btn);
		backButton.setOnClickListener(backClickListener);
		// 菜单按钮
		rightButton = (ImageButton) titleBar
				.findViewById(R.id.menu_title_button);
		rightButton.setOnClickListener(rightClickListener);
		// 搜索文本框
		searchEditText = (EditText) findViewById(R.id.search_keyword);
		// 提示文字
		searchEditText.setHint("\u8f93\u5165\u9053\u8def\u540d\u79f0\u3001\u7f16\u53f7");
		// 搜索按钮
		searchButton = (Button) findViewById(R.id.search_query_btn);
		// 清除按钮
		clearButton = (ImageButton) findViewById(R.id.search_clear_button);
		// The clear button starts hidden, and restoreSearchPanel hides it again.
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(clearClickListener);
		historyList = (ListView) findViewById(R.id.show_list);
		// 搜索结果列表
		emptyView = findViewById(R.id.search_httv_emptyview);
		resultList = (ListView) findViewById(R.id.search_httv_listview);
		// The listener named historyItemClickListener handles taps on the result list.
		resultList.setOnItemClickListener(historyItemClickListener);
		// Touching either list hides the keyboard; returning false leaves the event to the list,
		// so scrolling and item clicks still work.
		resultList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					hideSoftKeyboard();
				}
				return false;
			}
		});
		// 添加搜索点击监听器
		searchButton.setOnClickListener(searchClickListener);
		// resultItemClickListener, a NationRoadHistoryItemClickListener, handles taps on the
		// history list.
		historyList.setOnItemClickListener(resultItemClickListener);
		historyList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					hideSoftKeyboard();
				}
				return false;
			}
		});
		// 添加回车监听器
		searchEditText.setOnKeyListener(editKeyListener);
		searchEditText.addTextChangedListener(searchTextWatcher);
		searchEditText.setOnTouchListener(editTouchListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	// 回车事件监听器
	private View.OnKeyListener editKeyListener = new NationRoadKeyListener(this);
	
	private TextWatcher searchTextWatcher = new NationRoadTextWatcher(this);
	
	private View.OnTouchListener editTouchListener = new NationRoadInputTouchListener(this);
	
	// 搜索点击事件监听器
	private View.OnClickListener searchClickListener = new NationRoadSearchClickListener(this);
    
	// 返回按钮点击事件监听器
	private View.OnClickListener backClickListener = new NationRoadBackClickListener(this);
	// 菜单按钮点击事件监听器
	private View.OnClickListener rightClickListener = new NationRoadExitClickListener(this);
	@Override
	protected void onResume() {
		// History is rebuilt on each resume: the list is cleared and refilled from
		// SearchHistoryManager, so it follows changes made while the screen was away.
		historyKeywords.clear();
		history = SearchHistoryManager.loadHistory(2048);
		// When there are entries, the clear-history text is added as the last row; for example 3
		// saved names give 4 rows, and no history gives an empty list with no clear row.
		if (history.getTotal() > 0) {
			RankedItem[] items = history.getItems();
			for (int i = 0; i < items.length; i++) {
				historyKeywords.add(items[i].getName());
			}
			historyKeywords.add(getResources().getString(
					R.string.text_clear_search_history));
		}
		// The adapter is created on the first resume and only notified after that.
		if (historyAdapter == null) {
			historyAdapter = new TextListAdapter(this, historyKeywords);
			historyList.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state rather than forcing it open.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// super.onResume runs last, after the history list is ready.
		super.onResume();
	}
	
	@Override
	public void onGetNationwideRoadResult(
			NationwideRoadParams param, NationwideRoadResult result, SearchStatus sstatus) {
		// runOnUiThread runs the runnable at once when called on the UI thread and queues it
		// otherwise, so super may run before the result is shown.
		runOnUiThread(new NationRoadSearchRunnable(this, param, sstatus, result));
		super.onGetNationwideRoadResult(param, result, sstatus);
	}
	
	@Override
	public void onGetNationwideRoadDetailResult(
			NationwideRoadDetailParams param, NationwideRoadDetailResult result,
			SearchStatus sstatus) {
		// Detail results take the same path with their own runnable.
		runOnUiThread(new NationRoadDetailRunnable(this, sstatus, result, param));
		super.onGetNationwideRoadDetailResult(param, result, sstatus);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In result mode the back key returns to the search panel; from the search panel it
			// goes to super.
			if (restoreSearchPanel()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 标题栏隐藏时恢复初始的搜索面板
	 *
	 * @return 是否已恢复
	 */
	public final boolean restoreSearchPanel() {
		// A hidden title bar marks result mode; restoring clears the text, shows the history and
		// hides the results, the empty view and the clear button.
		if (titleBar.getVisibility() == View.GONE) {
			searchEditText.setText("");
			titleBar.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
	/**
	 * @goal    关闭键盘
	 */
	public final void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) searchEditText
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 显示道路搜索结果列表
	 */
	static void showRoadResult(CellSearchNationRoad activity, NationwideRoadResult result) {
		// Nothing changes unless the result has a road list and the search box still holds
		// non-blank text.
		if (result != null && result.getSimpleInfos() != null) {
			String keyword = activity.searchEditText.getText().toString().trim();
			if (keyword != null && !"".equals(keyword)) {
				// Rows are cleared before the road list is checked, so an empty road list leaves
				// an empty result list once the adapter is notified.
				activity.resultItems.clear();
				activity.resultList.setVisibility(View.VISIBLE);
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.historyList.setVisibility(View.GONE);
				// Hiding the title bar switches to result mode, which restoreSearchPanel and the
				// back key later undo.
				activity.titleBar.setVisibility(View.GONE);
				activity.roadInfos = result.getSimpleInfos();
				if (activity.roadInfos != null && activity.roadInfos.size() > 0) {
					int total = activity.roadInfos.size();
					for (int i = 0; i < total; i++) {
						NationwideRoadInfo item = (NationwideRoadInfo) activity.roadInfos.get(i);
						RowModel model = new RowModel();
						model.layoutRes = R.layout.activity_search_poi_out_detail_item;
						// 文本
						TextItem textItem = new TextItem();
						textItem.height = R.id.label_content;
						textItem.width = 0;
						textItem.highlight = true;
						textItem.keyword = activity.searchKeyword;
						textItem.text = item.getRoadName();
						model.items.add(textItem);
						activity.resultItems.add(model);
					}
					if (activity.resultAdapter == null) {
						activity.resultAdapter = new SimpleModeAdapter(activity, activity.resultItems);
						activity.resultList.setAdapter(activity.resultAdapter);
					} else {
						activity.resultAdapter.notifyDataSetChanged();
					}
					// New results scroll back to the top.
					activity.resultList.smoothScrollToPosition(0);
				} else if (activity.resultAdapter != null) {
					activity.resultAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * 隐藏列表并按关键字请求道路列表
	 */
	static void requestRoadList(CellSearchNationRoad activity, String keyword) {
		// Everything is hidden, including the title bar, so back returns to the search panel; this
		// request shows no dialog and leaves searching untouched.
		activity.emptyView.setVisibility(View.GONE);
		activity.resultList.setVisibility(View.GONE);
		activity.historyList.setVisibility(View.GONE);
		activity.titleBar.setVisibility(View.GONE);
		// Page 1 is requested with params built from 1, while startSearch builds them from 2.
		NationwideRoadParams param = new NationwideRoadParams(1);
		param.setKeyword(keyword);
		param.setPageStart(1);
		SearchManager.searchNationwideRoad(param);
	}
	
	// 空实现
	static void logSearchEvent() {}
	
	// 空实现
	static void logDetailEvent() {}
	
	/**
	 * 按输入框中的关键字开始搜索
	 */
	static void startSearch(CellSearchNationRoad activity) {
		// searching blocks a second request until stopSearching clears it.
		if (!activity.searching) {
			activity.searching = true;
			activity.searchKeyword = activity.searchEditText.getEditableText().toString().trim();
			// A blank keyword shows a toast and clears searching at once, so the user can try
			// again.
			if ("".equals(activity.searchKeyword)) {
				showToast(R.string.road_keyword_empty);
				activity.searching = false;
			} else {
				// The wait dialog can be cancelled through dialogCancelListener; searching stays
				// true until stopSearching.
				UIActivity.showDialog(activity,
						activity.getResources().getString(R.string.process_request),
						activity.getResources().getString(R.string.text_search_wait),
						true, true, activity.dialogCancelListener);
				NationwideRoadParams param = new NationwideRoadParams(2);
				param.setKeyword(activity.searchKeyword);
				param.setPageStart(1);
				SearchManager.searchNationwideRoad(param);
			}
		}
	}
	
	/**
	 * 结束搜索状态并关闭等待对话框
	 */
	static void stopSearching(CellSearchNationRoad activity) {
		// Resetting the flag and closing the dialog together end the state that startSearch began.
		activity.searching = false;
		UIActivity.closeDialog();
	}
	
	/**
	 * 打开道路搜索结果页面
	 */
	static void openRoadResult(CellSearchNationRoad activity) {
		Intent intent = new Intent();
		// CellSearchNationRoadResult reads this key in onCreate to find its cached pages.
		RoadResultCache.setCurrentKey(activity.searchKeyword);
		intent.setClass(activity, CellSearchNationRoadResult.class);
		// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target activity
		// forward instead of starting another.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}
	
	/**
	 * 打开道路途经地页面
	 */
	static void openPassPlace(CellSearchNationRoad activity) {
		Intent intent = new Intent();
		// The keyword is passed both as an extra and as the RoadResultCache detail key.
		intent.putExtra("searchNationRoadName", activity.searchKeyword);
		RoadResultCache.setDetailKey(activity.searchKeyword);
		intent.setClass(activity, CellSearchRoadPassPlace.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}
}
