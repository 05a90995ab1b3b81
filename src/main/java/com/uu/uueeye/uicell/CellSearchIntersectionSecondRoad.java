/*
 * Lists the second roads that cross one first road and lets the user narrow the list or query
 * again. onCreate takes the road list from ResultListState and the road names, center point and
 * city code from the intent, then fills roadListView through buildRoadItems. filterRoads shows the
 * rows that match a key in a second list and records in positionMap which entry of roads each row
 * came from; onResume reapplies it to any text left in the search box. startSearch sends a
 * cross-road query for page 1. The reply arrives in onGetCrossRoadResult, which posts it to the UI
 * thread.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.SCrossRoadInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.CrossRoadQueryParams;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.ResultListState;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description: 二级路检索
 */
public class CellSearchIntersectionSecondRoad extends UIActivity {
	
	private Button searchButton;
	private ImageButton clearButton;
	private ImageButton closeButton;
	
	EditText searchEditText;//搜索框
	ListView roadListView;// 路口listview
	SimpleModeAdapter roadAdapter;// 路口listview adapter
	ListView resultListView;// 搜索结果listview
	LinearLayout resultLayout;// listview的父layout
	private SimpleModeAdapter resultAdapter;// 结果listview adapter
	/**
	 * Sent as the road A name in each query.
	 */
	String firstRoadName;// 一级路名
	/**
	 * Replaced by the trimmed search box text in startSearch and sent as the road B name.
	 */
	String secondRoadName;// 二级路名
	SCrossRoadInfo selectedRoad;// 选中的二级路
	
	/**
	 * Taken from the cityCode extra, or -1 if that extra is absent; it is sent as the admin code.
	 */
	int cityCode;
	/**
	 * The center of the query; onCreate replaces it with the lat/lon extras, which default to 0.
	 */
	GeoPoint centerPoint = new GeoPoint(0,0);

	int sortMode = 1;// 列表的排序方式

	/**
	 * Rows for roadListView. roadAdapter holds this same list, so the list is cleared and refilled
	 * in place rather than replaced.
	 */
	private List roadItems = new ArrayList();// 路口数据源
	/**
	 * The SCrossRoadInfo entries behind both lists, taken from ResultListState in onCreate.
	 */
	List roads = new ArrayList();// 路口搜索结果

	/**
	 * Rows for resultListView, also changed in place because resultAdapter keeps this list object.
	 */
	private List filteredItems = new ArrayList();// 结果数据源
	boolean searching = false;// 标志正在搜索
	SparseIntArray positionMap = new SparseIntArray();// 保存position关系:搜索结果点击时起作用

	/**
	 * Set by showNoMoreRoads; none of the code here clears it again.
	 */
	boolean dialogCancelled = false;
	/**
	 * The first visible row of roadListView, saved in onPause and restored by refreshRoadList,
	 * clamped to the last row if needed.
	 */
	int savedScrollPosition;


	/**
	 * 回退
	 */
	private View.OnClickListener backClickListener = new SecondRoadBackClick(this);
	/**
	 * 取消
	 */
	private View.OnClickListener cancelClickListener = new SecondRoadExitClick(this);

	private View.OnClickListener closeClickListener = new SecondRoadHideClick(this);
	/**
	 * 搜索
	 */
	private View.OnClickListener searchClickListener = new SecondRoadMoreClick(this);

	/**
	 * 搜索结果layout响应
	 */
	private View.OnClickListener resultClickListener = new SecondRoadMapClick(this);

	/**
	 * 路口列表点击响应
	 */
	private AdapterView.OnItemClickListener roadItemClickListener = new SecondRoadItemClickListener(this);

	/**
	 * 搜索结果点击响应
	 */
	private AdapterView.OnItemClickListener resultItemClickListener = new SecondRoadItemClickListener2(this);
	/**
	 * 加载服务间dialog取消按钮
	 */
	DialogInterface.OnCancelListener roadDialogCancelListener = new SecondRoadCancelListener(this);

	/**
	 * 路口列表滑动响应
	 */
	private AbsListView.OnScrollListener roadScrollListener = new SecondRoadScrollListener(this);

	/**
	 * 键盘enter响应
	 */
	private View.OnKeyListener searchKeyListener = new SecondRoadKeyListener(this);
	
	/**
	 * 搜索listview touch listener
	 * 隐藏键盘
	 */
	private View.OnTouchListener resultTouchListener = new SecondRoadTouchListener(this);
	
	/**
	 * 输入框监听
	 */
	private TextWatcher searchTextWatcher = new SecondRoadTextWatcher(this);

	/**
	 * 加载服务间dialog取消按钮
	 */
	DialogInterface.OnCancelListener searchDialogCancelListener = new SecondRoadDialogCancelListener(this);
	
	/**
	 * Rebuilds filteredItems from roads for the given key and shows the result list. A road
	 * matches when either letter field contains the lowercased key, or when the road name contains
	 * the key as typed. So "ZH" can match through the letter fields but matches a name only in
	 * that exact case. Each match adds a row with three texts (the highlighted name, the first
	 * road and the distance) and a positionMap entry.
	 */
	final void filterRoads(String key) {
		resultLayout.setVisibility(View.VISIBLE);
		resultListView.setVisibility(View.VISIBLE);
		// The list is cleared even for a blank key; in that case no rows are added and the adapter
		// is not refreshed.
		filteredItems.clear();
		key = key.trim();
		if (key != null && !"".equals(key) && roads != null) {
			final int n = roads.size();
			// pos counts only the matches while i walks over all roads. If roads 1 and 3 out of
			// 0..4 match, positionMap gets 0→1 and 1→3.
			for (int i = 0, pos = 0; i < n; ++i) {
				SCrossRoadInfo road = (SCrossRoadInfo)roads.get(i);
				boolean add = road.getSecondRoadEntireLetter().contains(key
						.toLowerCase())// 全拼
						|| road.getSecondRoadLetter().contains(
								key.toLowerCase())// 缩写
						|| road.getSecondRoadName().contains(key);
				if (add) {// 取决于 搜索结果的路名是否包含输入的key
					RowModel row = new RowModel();
					row.layoutRes = R.layout.listitem_road_result;
					
					// 二级路名
					TextItem item = new TextItem();
					item.height = R.id.txt_road_result;
					item.textColor = Color.TRANSPARENT;
					item.text = road.getSecondRoadName();
					item.highlight = true;// 是否需要标红
					// The text highlighted is the key passed in.
					item.keyword = key;// 需要标红的内容
					row.items.add(item);
					
					// 一级路名
					item = new TextItem();
					item.height = R.id.txt_detailed_result;
					item.textColor = Color.TRANSPARENT;
					item.text = String.format(getResources().getString(
							R.string.result_round), road
							.getMainRoadName());
					row.items.add(item);
					
					// 距离
					item = new TextItem();
					item.height = R.id.txt_distance_result;
					item.textColor = Color.TRANSPARENT;
					item.text = DisplayUtil.formatDistance(road
							.getDistance());
					row.items.add(item);
					
					filteredItems.add(row);

					// 保存对应关系
					positionMap.put(pos++, i);
				}
			}

			// The adapter is created around filteredItems on first use and only notified after
			// that, which works because the list object never changes.
			if (resultAdapter == null) {
				resultAdapter = new SimpleModeAdapter(this, filteredItems);
				resultListView.setAdapter(resultAdapter);
			} else {
				resultAdapter.notifyDataSetChanged();
			}
			// Scrolls back to the top row after each filter.
			resultListView.setSelection(0);
		}
	}

	/**
	 * Rebuilds roadItems from every entry of roads, with the same row layout as filterRoads but no
	 * highlight. When roads is null it does nothing and the old rows stay.
	 */
	final void buildRoadItems() {
		if (roads != null) {
			final int n = roads.size();

			roadItems.clear();
			for (int i = 0; i < n; ++i) {
				SCrossRoadInfo temp = (SCrossRoadInfo)roads.get(i);

				RowModel row = new RowModel();
				row.layoutRes = R.layout.listitem_road_result;
				
				// 二级路名	
				TextItem item = new TextItem();
				item.height = R.id.txt_road_result;
				item.textColor = Color.TRANSPARENT;
				item.text = temp.getSecondRoadName();
				row.items.add(item);
				
				// 一级路名
				item = new TextItem();
				item.height = R.id.txt_detailed_result;
				item.textColor = Color.TRANSPARENT;
				item.text = String.format(getResources().getString(R.string.result_round),
						temp.getMainRoadName());
				row.items.add(item);
				
				// 距离
				item = new TextItem();
				item.height = R.id.txt_distance_result;
				item.textColor = Color.TRANSPARENT;
				item.text = DisplayUtil.formatDistance(temp.getDistance());
				row.items.add(item);
				
				roadItems.add(row);
			}
		}
	}

	/**
	 * 按输入框内容检索二级路
	 */
	static void startSearch(CellSearchIntersectionSecondRoad road) {
		// The search text replaces secondRoadName even when it turns out to be blank.
		road.secondRoadName = road.searchEditText.getEditableText().toString();
		road.secondRoadName = DisplayUtil.trimOrEmpty(road.secondRoadName);
		// Blank input stops here with a toast and clears searching; no query is sent.
		if ("".equals(road.secondRoadName)) {
			showToast(R.string.road_keyword_empty);
			road.searching = false;
		} else {
			// Opens a cancelable dialog; cancelling it goes to searchDialogCancelListener.
			UIActivity.showDialog(road, road.getResources().getString(R.string.please_wait),
					road.getResources().getString(R.string.searching_please_wait), true, true, road.searchDialogCancelListener);
			CrossRoadQueryParams params = new CrossRoadQueryParams();
			params.setAdminCode(road.cityCode);
			params.setRoadBName(road.secondRoadName);
			params.setPoint(road.centerPoint);
			params.setRoadAName(road.firstRoadName);
			// Every search from here starts at page 1, so onGetCrossRoadResult always passes these
			// replies on to super.
			params.setPageStart(1);
			SearchManager.searchCrossRoad(params);
		}
	}

	/**
	 * The search button looks up the road typed in the search box, as the enter key does.
	 */
	static void loadMore(CellSearchIntersectionSecondRoad road) {
		startSearch(road);
	}

	/**
	 * 取消检索并关闭加载框
	 */
	static void cancelSearch(CellSearchIntersectionSecondRoad road) {
		road.searching = false;
		UIActivity.closeDialog();
	}

	/**
	 * Ends paging: the scroll listener asks for no further page once this is set. This always
	 * returns true.
	 */
	static boolean showNoMoreRoads(CellSearchIntersectionSecondRoad road) {
		road.dialogCancelled = true;
		return true;
	}

	/**
	 * 重建路口列表并恢复滚动位置
	 */
	static void refreshRoadList(CellSearchIntersectionSecondRoad road) {
		// roadItems is refilled in place, so notifying the existing adapter is enough to show the
		// new rows.
		road.buildRoadItems();
		road.roadAdapter.notifyDataSetChanged();
		// The saved position is kept if it still fits. Otherwise it is clamped to the last row:
		// saved 10 with 10 roads becomes 9.
		if (road.roads.size() > road.savedScrollPosition) {
			road.roadListView.setSelection(road.savedScrollPosition);
		} else {
			road.savedScrollPosition = Math.max(0, road.roads.size() - 1);
			road.roadListView.setSelection(road.savedScrollPosition);
		}
	}

	/**
	 * Scrolling the road list closes the keyboard, as touching the result list does.
	 */
	final void handleListScroll() {
		hideKeyboard();
	}

	/**
	 * 键盘隐藏
	 */
	public final void hideKeyboard() {
		// With HIDE_NOT_ALWAYS, a keyboard that was opened with SHOW_FORCED stays open.
		InputMethodManager inputManager = (InputMethodManager) searchEditText
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(
				searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_road_result_s);
		// A null list closes the activity before any view is looked up.
		roads = ResultListState.getSecondaryList();
		if (roads == null) {
			showToast("检索出现问题,请稍后重试");
			finish();
			return;
		} else {
			
			Intent intent = getIntent();
			// Missing names become empty strings, so the title format and the queries never
			// receive null.
			firstRoadName = intent.getStringExtra("IntersectionFirstRoadName");
			firstRoadName = (firstRoadName == null ? "" : firstRoadName);
			secondRoadName = intent
					.getStringExtra("IntersectionSectionRoadName");
			secondRoadName = (secondRoadName == null ? "" : secondRoadName);
			// The coordinates default to 0 and cityCode to -1 when their extras are absent.
			int latitude = intent.getIntExtra("lat", 0);
			int longitude = intent.getIntExtra("lon", 0);
			centerPoint = new GeoPoint(latitude, longitude);
			cityCode = intent.getIntExtra("cityCode", -1);

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.actionLayout);
			
			TextView txtTitle = (TextView) layout.findViewById(R.id.taskDesc);
			txtTitle.setText(String.format(getResources().getString(
					R.string.search_secondary_road_title), firstRoadName));
			txtTitle.setTextSize(22f);
			
			ImageButton btnBack = (ImageButton) layout.findViewById(R.id.btnBack);
			ImageButton btnAnalysis = (ImageButton) layout.findViewById(R.id.btnAnalysis);
			
			btnBack.setOnClickListener(backClickListener);
			btnAnalysis.setOnClickListener(cancelClickListener);

			closeButton = (ImageButton) findViewById(R.id.clear);
			closeButton.setOnClickListener(closeClickListener);
			
			searchEditText = (EditText) findViewById(R.id.searchEditText);
			searchEditText.setHint(R.string.hint_road_search);
			searchButton = (Button) findViewById(R.id.searchButton);
			clearButton = (ImageButton) findViewById(R.id.clearButton);
			clearButton.setVisibility(View.GONE);

			roadListView = (ListView) findViewById(R.id.result_list);
			resultLayout = (LinearLayout) findViewById(R.id.title_layout);
			resultLayout.setOnClickListener(resultClickListener);
			resultListView = (ListView) findViewById(R.id.result_search_list);
			searchButton.setOnClickListener(searchClickListener);

			roadListView.setDrawingCacheEnabled(false);
			roadListView.setScrollingCacheEnabled(false);
			roadListView.setOnItemClickListener(roadItemClickListener);
			roadListView.setOnScrollListener(roadScrollListener);
			resultListView.setOnItemClickListener(resultItemClickListener);
			resultListView.setOnTouchListener(resultTouchListener);
			
			searchEditText.setOnKeyListener(searchKeyListener);
			searchEditText.addTextChangedListener(searchTextWatcher);
			buildRoadItems();
			// On a new activity roadAdapter is still null here, so the adapter is created and
			// bound to roadItems.
			if (roadAdapter == null) {
				roadAdapter = new SimpleModeAdapter(this, roadItems);
				roadListView.setAdapter(roadAdapter);
			} else {
				roadAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    public void onGetCrossRoadResult(CrossRoadQueryParams params,
            CrossRoadResult result, SearchStatus status) {
        // The reply is handed to the UI thread for every page and status, before the check below
        // runs.
        runOnUiThread(new SecondRoadDataHandler(this, status, result, params));
        // Failed replies for pages after the first stop here without reaching super; first-page
        // replies and successful replies always go on.
        if (params.getPageStart() != 1 && status.isFailure()) {
            return;
        }
        super.onGetCrossRoadResult(params, result, status);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved for refreshRoadList, which restores this position after the list is rebuilt.
		savedScrollPosition = roadListView.getFirstVisiblePosition();
	}

	@Override
	protected void onResume() {
		// searching is reset, and any non-empty search text is filtered again, so the result list
		// matches the text on return.
		searching = false;
		String key = searchEditText.getText().toString();
		if (!"".equals(key)) {
			filterRoads(key);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared here as well as in onResume, so no search stays marked as running while the
		// activity is stopped.
		searching = false;
	}

}
