/*
 * Runs a nationwide place search from a text box and shows the matching places, the saved search
 * history, or a separate results screen. The constructor inflates the layout and wires helper
 * listener objects, each given this view, which then use its package-visible fields and methods. A
 * search sets searchMode, and startSearch also sets the searching flag, before calling
 * SearchManager.searchPoi. deliverResult posts a SearchNameInCountryResultTask with the params,
 * status and result to the UI thread; showPoiResult turns a PoiResult into list rows, and
 * finishSearch clears the flag and closes the dialog. The view switches between a home panel, a
 * history list and a result panel, and also hides or shows the static title bar and search panel
 * of CellRouteSelectPos.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.model.RankedItem;
import com.uu.model.RankedList;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.app.service.SearchHistoryManager;
import com.uu.lib.overlay2.LocationInfoFactory;
import com.uu.lib.label.Contact;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextListAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.uicell.CellRouteSelectPos;
import com.uu.uueeye.uicell.CellSearchTryOtherCitys;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EndPoint;
import com.uu.uueeye.state.RouteState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchNameInCountryView extends RelativeLayout {
	/**
	 * searchMode records which search is pending: modeCountry is set by searchByName (type 8),
	 * modeKeyword by startSearch (type 9), and showPoiResult sets it back to 0.
	 */
	public final int modeCountry = 0x01;
	public final int modeKeyword = 0x02;
	public int searchMode = 0;
	
	Activity activity;
	ClearSuggestDialog callback;
	LinearLayout resultLayout;

	public EditText searchEdit;
	LinearLayout homeLayout;
	ImageView searchIcon;
	ImageButton clearButton;
	Button searchButton;
	
	ListView cityList;
	TextListAdapter cityListAdapter;
	/**
	 * refreshCityList changes this same list in place and then notifies cityListAdapter, because
	 * the adapter was built on this instance.
	 */
	ArrayList cityNames = new ArrayList();
	
	private ListView resultList;
	private SimpleModeAdapter resultAdapter;
	/**
	 * Holds the RowModel rows built by showPoiResult, changed in place like cityNames so
	 * resultAdapter only needs a notify.
	 */
	private List resultItems = new ArrayList();
	
	String keyword = "";
	String searchText = "";
	/**
	 * startSearch checks this flag so a second search cannot start while one is running; only
	 * finishSearch and the early exits in startSearch set it back to false.
	 */
	public boolean searching = false;
	
	/**
	 * History loaded with category 2, the same category that showOtherCitiesResult saves to.
	 */
	private RankedList cachedSearchData;
	
	/**
	 * POIs from the last result; showPoiResult clears it when the input is empty and sets it to
	 * null before reading a new result.
	 */
	List poiInfoList;
	
	/**
	 * 城市选择
	 */
	private AdapterView.OnItemClickListener cityClickListener = new SearchNameInCountryDropdownItemClick(this);

	/**
	 * 隐藏键盘
	 */
	private OnTouchListener touchListener = new SearchNameInCountryTouchListener(this);
	
    private AdapterView.OnItemClickListener resultClickListener = new SuggestionResultItemClickListener(this);
    
    /**
     * 文本框输入监听
     */
    private TextWatcher textWatcher = new SearchNameInCountryTextWatcher(this);
	
	/**
	 * 文本框点击处理
	 */
	private OnTouchListener editTouchListener = new EmptyInputTouchListener(this);
	
	/**
	 * 搜索按钮处理
	 */
	private OnClickListener searchClickListener = new SearchButtonClickListener(this);
	
	/**
	 * 搜索键盘处理
	 */
	private OnKeyListener keyListener = new EnterKeyListener(this);

	/**
	 * 搜索取消处理
	 */
	private DialogInterface.OnCancelListener cancelListener = new SearchCancelListener(this);
	
	/**
	 * 清除按钮处理
	 */
	private OnClickListener clearClickListener = new ResetClickListener(this);
	
	/**
	 * Attached to the two buttons inside the home panel in the constructor.
	 */
	private OnClickListener leftButtonListener = new MarkPointClickListener(this);
	private OnClickListener rightButtonListener = new RouteSelectClickListener(this);
	
	public SearchNameInCountryView(Activity activity) {
		super(activity, null);
		// Inflates with attachToRoot true, so the findViewById calls below find the children only
		// because this runs first.
		LayoutInflater.from(activity).inflate(R.layout.search_name_country, this, true);
		this.activity = activity;
		
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setHint("输入名称、地址...");
		
		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchIcon.setVisibility(View.VISIBLE);
		
		clearButton = (ImageButton) findViewById(R.id.clear_btn);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(clearClickListener);
		
		searchButton = (Button) findViewById(R.id.search_button);
		searchButton.setOnClickListener(searchClickListener);
		
		homeLayout = (LinearLayout) findViewById(R.id.search_home_panel);
		// One touch listener is shared by the home panel, both lists and both home buttons.
		homeLayout.setOnTouchListener(touchListener);
		
		cityList = (ListView) findViewById(R.id.city_list);
		cityList.setOnTouchListener(touchListener);
		cityList.setOnItemClickListener(cityClickListener);
		
		resultLayout = (LinearLayout) findViewById(R.id.search_result_panel);
		resultList = (ListView) findViewById(R.id.rounded_result_list_view);
		resultList.setOnItemClickListener(resultClickListener);
		resultList.setOnTouchListener(touchListener);
		
		searchEdit.setOnKeyListener(keyListener);
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setOnTouchListener(editTouchListener);
		
		Button leftButton = (Button)homeLayout.findViewById(R.id.cur_city_button);
		Button rightButton = (Button)homeLayout.findViewById(R.id.back_city_button);
		leftButton.setOnClickListener(leftButtonListener);
		leftButton.setOnTouchListener(touchListener);
		rightButton.setOnClickListener(rightButtonListener);
		rightButton.setOnTouchListener(touchListener);
		
		// Fills the history list once at creation; later refreshes come from reloadCities and
		// onWindowFocusChanged.
		refreshCityList();
	}

	/**
	 * 保存搜索记录并打开全国搜索结果界面
	 */
	static void showOtherCitiesResult(SearchNameInCountryView view, PoiSearchParams params) {
		// Any exception is printed and swallowed, so on failure the current screen just stays
		// open.
		try {
			// The trimmed input is saved to history only when it is not empty, so blank queries
			// never appear in the history list.
			if (!"".equals(view.searchEdit.getText().toString().trim())) {
				SearchHistoryManager.saveHistory(2, view.searchEdit.getText().toString().trim());
			}
			Intent intent = new Intent();
			intent.setClass(view.activity, CellSearchTryOtherCitys.class);
			// The same keyword is sent as both the tag name and the search keywords.
			intent.putExtra("searchTagName", view.keyword);
			intent.putExtra("searchKeywords", view.keyword);
			intent.putExtra("isNeedHightLight", true);
			intent.putExtra("isExistData", true);
			intent.putExtra("cityName", "全国");
			intent.putExtra("searchType", params.getType());
			// Passes on the sourceType of the intent that started this activity, or 0 if it had
			// none.
			intent.putExtra("sourceType", view.activity.getIntent().getIntExtra("sourceType", 0));
			// If that screen is already open, UIActivity.ExitToActivityBefore is called before the
			// new start.
			if (UIActivity.IsActivityOpened(CellSearchTryOtherCitys.class)) {
				UIActivity.ExitToActivityBefore(CellSearchTryOtherCitys.class);
			}
			view.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按名称在全国范围搜索
	 */
	static void searchByName(SearchNameInCountryView view, String name) {
		// Searches only when a valid point exists; unlike startSearch, it shows no progress dialog
		// and leaves the searching flag alone.
		GeoPoint geo = getCurrentPoint();
		if (geo != null && geo.isValid()) {
			view.searchText = name;
			view.keyword = name;
			view.searchMode = view.modeCountry;
			PoiSearchParams params = new PoiSearchParams();
			params.setType(8);
			params.setRegion("全国");
			params.setPosition(geo);
			params.setKeyword(view.searchText);
			params.setPageIndex(1);
			SearchManager.searchPoi(params);
		} else {
			UIActivity.showToast("");
		}
	}

	/**
	 * Falls back in order: the current location, then RouteState.getSecondPoint(), then (0,0). It
	 * never returns null, so callers rely on isValid(). A valid point is also stored through
	 * EndPoint.setPoint as a side effect.
	 */
	static GeoPoint getCurrentPoint() {
		Contact loc = LocationInfoFactory.fromCurrentLocation();
		int latitude = 0;
		int longitude = 0;
		if(loc != null)
		{
			latitude = loc.getLatitude();
			longitude = loc.getLongitude();
		} else { 
			GeoPoint startPoint = RouteState.getSecondPoint();
			if(startPoint!= null) {
				latitude = startPoint.latitude;
				longitude = startPoint.longitude;
			} else {
				latitude = 0;
				longitude = 0;
			}
		}
		GeoPoint geo = new GeoPoint(latitude, longitude);
		if(geo.isValid()) {
			EndPoint.setPoint(geo);
		}
		return new GeoPoint(latitude, longitude);
	}
	
	private void refreshCityList() {
		cityNames.clear();
		
		// A null history tells the existing adapter about the cleared list and returns, so no
		// adapter is created yet in that case.
		cachedSearchData = SearchHistoryManager.loadHistory(2);
		if(cachedSearchData == null) {
			if(cityListAdapter != null) {
				cityListAdapter.notifyDataSetChanged();
			}
			return;			
		}
		// Copies only the non-null names and then adds the search_country_area string as the last
		// row. For example, three items with one null give two names plus that row, three rows in
		// all; a total of 0 leaves the list empty.
		if (cachedSearchData.getTotal() > 0) {
			cityNames.clear();
			RankedItem[] items = cachedSearchData.getItems();
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null)
					cityNames.add(items[i].getName());
			}
			cityNames.add(getResources().getString(R.string.search_country_area));
		}
		// The adapter is created once and reused afterwards.
		if(cityListAdapter == null) {
			cityListAdapter = new TextListAdapter(activity, cityNames);
			cityList.setAdapter(cityListAdapter);
		} else {
			cityListAdapter.notifyDataSetChanged();
		}
	}

	protected final void startSearch() {
		// The flag is set before the input is checked, and each early exit below clears it again
		// so a later call can run.
		if (searching == true)
			return;
		searching = true;
		String s = searchEdit.getEditableText().toString().trim();
		if ("".equals(s) || s == null) {
			UIActivity.showToast(R.string.invalid_input);
			searching = false;
			return;
		}
		GeoPoint geo = getCurrentPoint();
		// An invalid location ends the search without any message to the user.
		if (geo == null || !geo.isValid())
		{
			searching = false;
			return;
		}
		// The dialog can be cancelled, and cancelListener handles that.
		UIActivity.showDialog(activity, getResources().getString(R.string.search_in_progress), getResources().getString(R.string.search_wait),
                true, true, cancelListener);
		searchText = s;
		keyword = searchText;

		PoiSearchParams params = new PoiSearchParams();
		params.setType(9);
		params.setRegion("全国");
		params.setPosition(geo);
		params.setKeyword(searchText);
		params.setPageIndex(1);
		searchMode = modeKeyword;
		SearchManager.searchPoi(params);	
	}

	/**
	 * 搜索完毕
	 * @param result 搜索结果
	 */
	public final void showPoiResult(PoiResult result) {
		try {
			searchMode = 0;
			// Checks the raw, untrimmed text, so input of only spaces still counts as non-empty
			// here. Empty input shows the history list instead of results.
			if(("").equals(searchEdit.getText().toString())) {
				if(poiInfoList != null) {
					poiInfoList.clear();
				}
				resultLayout.setVisibility(View.GONE);
				homeLayout.setVisibility(View.GONE);
				cityList.setVisibility(View.VISIBLE);
				CellRouteSelectPos.titleBar.setVisibility(View.GONE);
				CellRouteSelectPos.searchPanel.setVisibility(View.GONE);
			} else {
				resultItems.clear();
				resultLayout.setVisibility(View.VISIBLE);
				homeLayout.setVisibility(View.GONE);
				cityList.setVisibility(View.GONE);
				CellRouteSelectPos.titleBar.setVisibility(View.GONE);
				CellRouteSelectPos.searchPanel.setVisibility(View.GONE);
				poiInfoList = null;
				// A null result or a missing POI list leaves poiInfoList null, so the result panel
				// is still shown, but empty.
				if(result != null)
				{
					PoiNormalResult normalResult = result.asNormalResult();
					if(normalResult != null && normalResult.getPoiInfoList() != null)
					{
						poiInfoList = normalResult.getPoiInfoList();
					}
				}
				if(poiInfoList != null && poiInfoList.size() > 0) {
					for (Iterator iterator = poiInfoList.iterator(); iterator.hasNext();) {
						PoiInfo poiInfo= (PoiInfo) iterator.next();
						// Each row fills three views of poi_item_info_r: the name, highlighted
						// with keyword, then the address, then the distance formatted by
						// DisplayUtil. The target view id is stored in each TextItem's height
						// field.
						RowModel row = new RowModel();
						row.layoutRes = R.layout.poi_item_info_r;
						{
							TextItem item = new TextItem();
							item.height = R.id.place_title;
							item.width = 0;
							item.highlight = true;
							item.keyword = keyword;
							item.text = poiInfo.getName();
							row.items.add(item);
						}
						{
							TextItem item = new TextItem();
							item.height = R.id.place_description;
							item.width = 0;
							item.text = poiInfo.getAddress();
							row.items.add(item);
						}
						{
							TextItem item = new TextItem();
							item.height = R.id.place_distance;
							item.width = 0;
							item.text = DisplayUtil.formatDistance(poiInfo.getDistance());
							row.items.add(item);
						}

						resultItems.add(row);
					}
					
				}
				if(resultAdapter == null) {
					resultAdapter = new SimpleModeAdapter(activity, resultItems);
					resultList.setAdapter(resultAdapter);
				} else {
					resultAdapter.notifyDataSetChanged();
				}
				// Moves back to the top so a new result does not open at the old scroll position.
				resultList.smoothScrollToPosition(0); 
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Can be called from any thread; the work is posted to the activity's UI thread because views
	 * may only be changed there.
	 */
	public final void deliverResult(final PoiSearchParams searchParam, final PoiResult result,
            final SearchStatus status) {
        Activity uiActivity = activity;
        uiActivity.runOnUiThread(new SearchNameInCountryResultTask(this, searchParam, status, result));
    }

	/**
	 * 搜索加载框退出
	 */
	protected final void finishSearch() {
		// Clears the flag as well as closing the dialog, so the next startSearch can run.
		searching = false;
		UIActivity.closeDialog();
	}

	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 退出搜索界面
	 */
	public final boolean exitSearchMode() {
		// A hidden title bar marks search mode as active. Returns true when the normal layout was
		// restored and false when there was nothing to leave.
		if(CellRouteSelectPos.titleBar.getVisibility() == View.GONE) {
			//清空搜索关键字
			searchEdit.setText("");
			resultLayout.setVisibility(View.GONE);
			//主界面的上部
			CellRouteSelectPos.titleBar.setVisibility(View.VISIBLE);
			CellRouteSelectPos.searchPanel.setVisibility(View.VISIBLE);

			homeLayout.setVisibility(View.VISIBLE);
			cityList.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			searchIcon.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);
			searchEdit.clearFocus();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 查询中返回到列表界面
	 */
	public final void showHomeView() {
		// Does the same panel switch as exitSearchMode, but leaves the text, focus and the outer
		// title bar as they are.
		resultLayout.setVisibility(View.GONE);
		homeLayout.setVisibility(View.VISIBLE);
		cityList.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		searchIcon.setVisibility(View.VISIBLE);
		clearButton.setVisibility(View.GONE);
	}
	
	/**
	 * 刷新城市列表
	 */
	public final void reloadCities() {
		refreshCityList();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// When the window gets focus back, for example after the results screen closes, any search
		// state is ended and the history is reloaded so newly saved queries show up.
		if(hasFocus) {
			finishSearch();
			refreshCityList();
		}
	}
}
