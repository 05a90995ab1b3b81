/*
 * Provides a nationwide POI search panel: it inflates its layout, wires its views to listener
 * objects that each receive this actor, builds a grid of hot tag buttons from the quick tag cache
 * and lists saved search history. A search starts from searchKeyword or from the hot tag handlers,
 * which store keyword, searchTag and searchMode and then call SearchManager.searchPoi with region
 * "全国" and page 1. Results come back through postSearchResult, which runs a SearchResultHandler on
 * the UI thread. The searching flag blocks a second search until finishSearch clears it and closes
 * the wait dialog. showPoiResult, restoreDefaultView and showTagsView switch between the result
 * list, the history list and the hot tags, and also toggle the shared header and tab container
 * held statically by CellSearchNameViewPager.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.engine.quicktag.QuickTagCache;
import com.uu.engine.quicktag.TagType;
import com.uu.engine.request.SearchParams;
import com.uu.app.service.SearchHistoryManager;
import com.uu.lib.overlay2.LocationInfoFactory;
import com.uu.lib.label.Contact;
import com.uu.model.RankedItem;
import com.uu.model.RankedList;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.adapter.TextListAdapter;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EndPoint;
import com.uu.uueeye.state.RouteState;
import com.uu.uueeye.uicell.CellSearchNameViewPager;
import com.uu.uueeye.uicell.CellSearchNationRoad;
import com.uu.uueeye.uicell.CellSearchTryOtherCitys;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The listener fields below are built from this instance and read its package-private fields
 * directly, so those fields act as shared state between the actor and its listeners.
 */
public class SearchNameInCountryActor extends RelativeLayout {
	Context context;
	int width;
	int height;

	public EditText searchEdit;
	Button searchButton;
	ImageView searchIcon;
	ImageButton clearButton;

	public ListView countryListView;
	LinearLayout resultLayout;
	private ListView poiListView;

	TextListAdapter countryAdapter;
	private SimpleModeAdapter poiAdapter;

	/**
	 * Guard against overlapping searches: searchKeyword and onHotTagSelected set it, and
	 * finishSearch or clearSearching reset it; while it is true, new search requests return at
	 * once.
	 */
	boolean searching = false;
	String keyword = "";
	String searchTag = "";
	String searchType = "";

	/**
	 * Raw POI list from the latest result; showPoiResult replaces it, and it is null when the
	 * result had no list.
	 */
	List poiInfoList;
	/**
	 * Backs countryAdapter and is mutated in place, so notifyDataSetChanged is enough to refresh;
	 * when history exists the last entry is the clear-history label.
	 */
	ArrayList cityNames;

	/**
	 * Row models backing poiAdapter, cleared and refilled in place by showPoiResult so the adapter
	 * keeps the same list instance.
	 */
	private List poiItems = new ArrayList();
	LinearLayout hotTagsLayout;
	List hotTags;
	SearchParams tagInfo = new SearchParams();

	/** 进行POI搜索的模式，默认是0，1是热门标签搜索模式，2是输入搜索模式 */
	public int searchMode;
	/** 热门标签搜索模式 */
	public final int modeTag = 1;
	/** 输入搜索模式 */
	public final int modeInput = 2;
	private final int modeDefault = 3;

	/**
	 * 历史记录列表点击事件
	 */
	private AdapterView.OnItemClickListener countryItemClickListener = new SearchNameInCountryItemClickListener(
			this);

	/** 异步搜索结果列表点击事件 */
	private AdapterView.OnItemClickListener poiItemClickListener = new CountrySearchItemClickListener(
			this);

	/** 输入关键字变化时的监听器 */
	private TextWatcher searchTextWatcher = new CountrySearchTextWatcher(this);

	/**
	 * 触屏事件
	 */
	private OnTouchListener searchTouchListener = new CountrySearchTouchListener(
			this);

	/**
	 * 搜索等监听器
	 */
	private OnClickListener searchClickListener = new CountrySearchClickListener(
			this);
	private OnKeyListener searchKeyListener = new CountrySearchKeyListener(this);
	DialogInterface.OnCancelListener dialogCancelListener = new CountrySearchCancelListener(
			this);
	private OnClickListener hotTagClickListener = new CountryResultClickListener(
			this);

	private OnClickListener clearClickListener = new SearchNameInCountryOnSearchClick(
			this);

	/**
	 * The view must be inflated before initViews, because findViewById only finds the inflated
	 * children; width must be set before initHotTags, which sizes buttons from it.
	 */
	public SearchNameInCountryActor(Context context, int w, int h) {
		super(context, null);
		LayoutInflater.from(context).inflate(R.layout.o2_poi_search_country,
				this, true);

		cityNames = new ArrayList();
		hotTags = new ArrayList();
		searchMode = 0;

		this.context = context;
		this.width = w;
		this.height = h;
		initViews();
		initHotTags();
		initCountryList();
	}

	/**
	 * The XML constructor leaves width and height at 0 and never calls initHotTags, so no hot tag
	 * grid is built on this path.
	 */
	public SearchNameInCountryActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.o2_poi_search_country,
				this, true);

		cityNames = new ArrayList();
		hotTags = new ArrayList();
		searchMode = 0;

		this.context = context;
		initViews();
		initCountryList();
	}

	/**
	 * 热门标签搜索，位置无效时只提示
	 */
	static void searchHotTag(SearchNameInCountryActor actor, String tag) {
		// Unlike onHotTagSelected, this neither shows a wait dialog nor sets the searching flag;
		// with a valid location it runs a type 8 search in tag mode, and otherwise it only shows a
		// toast.
		GeoPoint location = getLocation();
		if (location != null && location.isValid()) {
			actor.keyword = tag;
			actor.searchTag = tag;
			actor.searchMode = actor.modeTag;
			PoiSearchParams poiParams = new PoiSearchParams();
			poiParams.setType(8);
			poiParams.setRegion("全国");
			poiParams.setPosition(location);
			poiParams.setKeyword(actor.keyword);
			poiParams.setPageIndex(1);
			SearchManager.searchPoi(poiParams);
		} else {
			UIActivity.showToast("");
		}
	}

	/**
	 * 按标签的搜索类型处理点击的热门标签
	 */
	static void onHotTagSelected(SearchNameInCountryActor actor, SearchParams tag) {
		// Ignores taps while a search is running; every path below either clears the flag or
		// leaves it set for the pending search or loader to finish.
		if (actor.searching) {
			return;
		}
		actor.searching = true;
		if (tag != null) {
			actor.searchType = tag.getPage();
			// A null, empty or "classsearch" page means a nationwide keyword search of type 12;
			// searchTag takes the tag's city, which is also the label drawn on the button in
			// initHotTags.
			if (actor.searchType == null || "".equals(actor.searchType)
					|| "classsearch".equals(actor.searchType)) {
				UIActivity.showDialog(actor.context,
						actor.getResources().getString(R.string.query_poi_wait_title),
						actor.getResources().getString(R.string.query_poi_wait_text), true,
						true, actor.dialogCancelListener);
				actor.keyword = tag.getKeyword();
				actor.searchTag = tag.getCity();
				String tagKeyword = actor.keyword;
				GeoPoint location = getLocation();
				// With a valid location the flag stays true until the result or a cancel ends the
				// search; with an invalid location, finishSearch below clears the flag and closes
				// the dialog.
				if (location != null && location.isValid()) {
					UIActivity.showDialog(actor.context,
							actor.getResources().getString(R.string.query_poi_wait_title),
							actor.getResources().getString(R.string.query_poi_wait_text), true,
							true, actor.dialogCancelListener);
					PoiSearchParams poiParams = new PoiSearchParams();
					poiParams.setType(12);
					poiParams.setRegion("全国");
					poiParams.setPosition(location);
					poiParams.setKeyword(actor.keyword);
					poiParams.setPageIndex(1);
					SearchManager.searchPoi(poiParams);
					return;
				}
				actor.finishSearch();
				return;
			}
			// Road search only opens CellSearchNationRoad and then falls through to the flag reset
			// at the end of the method.
			if ("roadsearch".equals(actor.searchType)) {
				Intent intent = new Intent();
				intent.setClass(actor.context, CellSearchNationRoad.class);
				actor.context.startActivity(intent);
			} else {
				// District search loads city data on a new thread and returns with searching still
				// true.
				if ("districtsearch".equals(actor.searchType)) {
					UIActivity.showDialog(actor.context,
							actor.getResources().getString(R.string.query_poi_wait_title),
							actor.getResources().getString(R.string.loading_city_data), true,
							true, actor.dialogCancelListener);
					new Thread(new CityDataLoader(actor)).start();
					return;
				}
				// Any page other than the handled ones shows an upgrade toast; "groupsearch" does
				// nothing except reach the final reset.
				if (!"groupsearch".equals(actor.searchType)) {
					actor.searching = false;
					UIActivity.showToast("请升级到最新版本");
					return;
				}
			}
		}
		// Also reached for a null tag, so a missing tag never leaves the guard set.
		actor.searching = false;
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchIcon.setVisibility(View.VISIBLE);
		clearButton = (ImageButton) findViewById(R.id.clean_btn);
		// The clear button starts hidden; other code shows and hides it as the text changes.
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(clearClickListener);

		countryListView = (ListView) findViewById(R.id.lv_search_country);
		countryListView.setOnItemClickListener(countryItemClickListener);
		countryListView.setOnTouchListener(new CountryTouchListener(this));

		resultLayout = (LinearLayout) findViewById(R.id.result_lay);
		poiListView = (ListView) findViewById(R.id.lv_search_poi);
		poiListView.setOnItemClickListener(poiItemClickListener);
		poiListView.setOnTouchListener(new CountryInputTouchListener(this));

		searchButton.setOnClickListener(searchClickListener);
		searchEdit.setOnKeyListener(searchKeyListener);
		searchEdit.addTextChangedListener(searchTextWatcher);
		searchEdit.setOnTouchListener(searchTouchListener);

		// hotTagsLayout receives the rows that initHotTags builds.
		hotTagsLayout = (LinearLayout) findViewById(R.id.search_hottags_lay);
	}

	private void initHotTags() {
		// Tags come from the cache for TagType.NATIONWIDE_SEARCH_TAG; with none, the method
		// returns and leaves hotTagsLayout as it was.
		List hotTagsInfo = QuickTagCache.getInstance().getTags(
				TagType.NATIONWIDE_SEARCH_TAG);
		if (hotTagsInfo != null) {
			hotTags.addAll(hotTagsInfo);
		}

		if (hotTags == null || hotTags.size() <= 0) {
			return;
		}
		hotTagsLayout.setVisibility(View.VISIBLE);
		// Four buttons share the width minus 20dp; for example, width 1080 at density 3 gives
		// listWidth 1020, btnWidth2 255 and btnHeight 150 pixels.
		int listWidth = width - DisplayUtil.dpToPx(context, 20.0F);
		int btnWidth2 = (width - DisplayUtil.dpToPx(context, 20.0F)) / 4;
		int btnHeight = DisplayUtil.dpToPx(context, 50.0F);

		// Row separators are 1 pixel high and span listWidth.
		LayoutParams params = new LayoutParams(listWidth, 1);
		int size = hotTags.size();
		LinearLayout linearLayout = new LinearLayout(context);
		int row = 0;
		for (int index = 0; index < size; index++) {
			View btnView = LayoutInflater.from(context).inflate(
					R.layout.o2_poi_search_hottag_item, null);
			RelativeLayout layout = (RelativeLayout) btnView
					.findViewById(R.id.poi_item_relativelayout);

			TextView textView = (TextView) btnView.findViewById(R.id.poi_item_text);
			textView.setText(((SearchParams) hotTags.get(index)).getCity());
			if (((SearchParams) hotTags.get(index)).getRegion() != null) {
				// Tags whose region is "hot" get red text.
				if ("hot".equals(((SearchParams) hotTags.get(index)).getRegion())) {
					textView.setTextColor(Color.parseColor("#e60000"));
				}
			}
			
			View divider = btnView
					.findViewById(R.id.poi_item_relativelayout_divider);
			// The first button in a row hides its left divider; the others show a 1 pixel divider
			// as tall as the button.
			if (row == 0) {
				divider.setVisibility(View.GONE);
			}
			divider.getLayoutParams().width = 1;
			divider.getLayoutParams().height = btnHeight;


			// The index is stored on the view so the shared click listener can look the entry up
			// in hotTags.
			layout.setTag(R.string.tag_index, index);
			layout.setOnClickListener( hotTagClickListener);
			layout.setOnTouchListener(new CountryListTouchListener(this));
			row = row + 1;
			linearLayout.addView(btnView, new LinearLayout.LayoutParams(
					btnWidth2, btnHeight, 1.0F));
			// 每行放满4个标签或到最后一个标签时换行
			if (row == 4 || index == (size - 1)) {
				hotTagsLayout.addView(linearLayout);
				if (index < (size - 1)) {
					View lineView = new View(context);
					lineView.setBackgroundColor(Color.parseColor("#b4b4b4"));
					hotTagsLayout.addView(lineView, params);
				}
				linearLayout = new LinearLayout(context);
				row = 0;
			}
		}
	}

	/**
	 * Uses the current location first, then RouteState's second point, then 0,0; a non-null
	 * GeoPoint is returned in every case, so callers must check isValid. A valid point is also
	 * stored through EndPoint.setPoint.
	 */
	static GeoPoint getLocation() {
		Contact locationInfo = LocationInfoFactory.fromCurrentLocation();
		int x = 0;
		int y = 0;
		if (locationInfo != null) {
			x = locationInfo.getLatitude();
			y = locationInfo.getLongitude();
		} else {
			GeoPoint point = RouteState.getSecondPoint();
			if (point != null) {
				x = point.latitude;
				y = point.longitude;
			}
		}

		if (new GeoPoint(x, y).isValid()) {
			EndPoint.setPoint(new GeoPoint(x, y));
		}

		return new GeoPoint(x, y);
	}

	/**
	 * 初始化搜索历史列表
	 */
	private void initCountryList() {
		// History is loaded with kind 2, the same value as modeInput, under which
		// startResultActivity saves typed keywords.
		cityNames.clear();
		
		historyList = SearchHistoryManager.loadHistory(2);
		if (historyList != null) {
			// Null history items are skipped, and the clear-history label is appended only when
			// the total is positive, so it is always the last entry.
			if (historyList.getTotal() > 0) {
				cityNames.clear();
				RankedItem[] items = historyList.getItems();
				for (int i = 0; i < items.length; i++) {
					if (items[i] != null) {
						cityNames.add(items[i].getName());
					}
				}
				cityNames.add(getResources().getString(R.string.clear_history));
			}
			// The adapter is created once; later calls only notify, because cityNames is the same
			// list. If loadHistory returns null, nothing changes.
			if (countryAdapter == null) {
				countryAdapter = new TextListAdapter(context, cityNames);
				countryListView.setAdapter(countryAdapter);
			} else {
				countryAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Resets the guard without closing the dialog and returns false.
	 */
	static boolean clearSearching(SearchNameInCountryActor actor) {
		actor.searching = false;
		return false;
	}

	protected final void searchKeyword() {
		if (this.searching) {
			return;
		}

		this.searching = true;

		// The text is trimmed, so a keyword made only of spaces gets the empty-text toast and the
		// flag is reset.
		String keyword1 = searchEdit.getEditableText().toString().trim();

		if ("".equals(keyword1) || keyword1 == null) {
			UIActivity.showToast(R.string.empty_text);
			this.searching = false;
			return;
		}
		GeoPoint location = getLocation();
		// An invalid location resets the flag silently, with no dialog and no toast.
		if (location == null || !location.isValid()) {
			this.searching = false;
			return;
		}

		// The cancel listener is passed so that dismissing the dialog can end the search; after
		// this point the flag stays true until finishSearch runs.
		UIActivity.showDialog(context,
				getResources().getString(R.string.query_poi_wait_title),
				getResources().getString(R.string.query_poi_wait_text), true,
				true, dialogCancelListener);
		keyword = keyword1;
		searchTag = keyword;
		searchMode = modeInput;
		PoiSearchParams poiParams = new PoiSearchParams();
		poiParams.setType(9);
		poiParams.setRegion("全国");
		poiParams.setPosition(location);
		poiParams.setKeyword(keyword);
		poiParams.setPageIndex(1);
		SearchManager.searchPoi(poiParams);
	}

	public final void showPoiResult(PoiResult result) {
		try {
			// searchMode is reset here, so a later startResultActivity treats the search as a
			// non-input search.
			searchMode = 0;
			// If the edit box was emptied before the result arrived, the result is dropped and the
			// history list is shown instead.
			if ("".equals(searchEdit.getText().toString().trim())) {
				if (poiInfoList != null) {
					poiInfoList.clear();
				}
				resultLayout.setVisibility(View.GONE);
				countryListView.setVisibility(View.VISIBLE);
				hotTagsLayout.setVisibility(View.GONE);
				CellSearchNameViewPager.headerLayout.setVisibility(View.GONE);
				CellSearchNameViewPager.tabContainer.setVisibility(View.GONE);
				return;
			}

			poiItems.clear();

			resultLayout.setVisibility(View.VISIBLE);
			countryListView.setVisibility(View.GONE);
			hotTagsLayout.setVisibility(View.GONE);
			CellSearchNameViewPager.headerLayout.setVisibility(View.GONE);
			CellSearchNameViewPager.tabContainer.setVisibility(View.GONE);
			poiInfoList = null;

			if (result != null) {
				PoiNormalResult poiResult = result.asNormalResult();
				if (poiResult != null && poiResult.getPoiInfoList() != null) {
					poiInfoList = poiResult.getPoiInfoList();
				}
			}

			// Each row has three texts: the name highlighted with searchTag, the address and the
			// formatted distance.
			if (poiInfoList != null && poiInfoList.size() > 0) {
				for (Iterator i = poiInfoList.iterator(); i.hasNext();) {
					PoiInfo poiInfo = (PoiInfo) i.next();

					RowModel rowModel = new RowModel();
					rowModel.layoutRes = R.layout.o2_poi_search_item;

					TextItem textItem = new TextItem();
					textItem.height = R.id.list_item_title;
					textItem.width = 0;
					textItem.highlight = true;
					textItem.keyword = searchTag;
					textItem.text = poiInfo.getName();
					rowModel.items.add(textItem);

					TextItem textItem1 = new TextItem();
					textItem1.height = R.id.item_second_text;
					textItem1.width = 0;
					textItem1.text = poiInfo.getAddress();
					rowModel.items.add(textItem1);

					TextItem textItem2 = new TextItem();
					textItem2.height = R.id.item_third_text;
					textItem2.width = 0;
					textItem2.text = DisplayUtil
							.formatDistance(poiInfo.getDistance());
					rowModel.items.add(textItem2);

					poiItems.add(rowModel);
				}
			}

			// Both the empty and non-empty cases end here, so an empty result clears the visible
			// list.
			if (poiAdapter == null) {
				poiAdapter = new SimpleModeAdapter(context, poiItems);
				poiListView.setAdapter(poiAdapter);
			} else {
				poiAdapter.notifyDataSetChanged();
			}

			poiListView.smoothScrollToPosition(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected final void startResultActivity(PoiSearchParams params) {
		try {
			Intent intent = new Intent();
			// Only input-mode searches save the trimmed edit text to history, turn keyword
			// highlighting on and turn the centre POI off; other modes do the reverse.
			if (this.modeInput == searchMode) {
				String history = searchEdit.getText().toString().trim();
				if (history != null && !"".equals(history)) {
					SearchHistoryManager
							.saveHistory(modeInput, history);
				}
				intent.putExtra("isNeedHightLight", true);
				intent.putExtra("isShowSearchCentrePoi", false);
			} else {
				intent.putExtra("isNeedHightLight", false);
				intent.putExtra("isShowSearchCentrePoi", true);
			}

			intent.setClass(context, CellSearchTryOtherCitys.class);
			intent.putExtra("searchType", params.getType());
			intent.putExtra("isExistData", true);
			intent.putExtra("searchTagName", searchTag);
			intent.putExtra("searchKeywords", keyword);
			intent.putExtra("cityName", "全国");
			// REORDER_TO_FRONT brings an existing CellSearchTryOtherCitys instance to the front
			// instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);

			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void postSearchResult(PoiSearchParams params,
			PoiResult result, SearchStatus status) {
		// Can be called from the search callback thread; the handler runs on the UI thread, and
		// context must be an Activity or the cast throws ClassCastException.
		Runnable runnable = new SearchResultHandler(this,
				params, status, result);
		Activity activity = (Activity) context;
		activity.runOnUiThread(runnable);
	}

	/**
	 * Safe to call when no search is running, so focus changes and cancel paths can call it
	 * unconditionally.
	 */
	public final void finishSearch() {
		this.searching = false;
		UIActivity.closeDialog();
	}

	public final void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) searchEdit
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow( searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public final void resetMode() {
		searchMode = 0;
		hideKeyboard();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Regaining focus, for example on returning from the results activity, clears any leftover
		// guard and dialog and reloads history that may have just been saved.
		if (hasWindowFocus) {
			finishSearch();
			initCountryList();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a press removes focus from the edit box, but every touch event reaching the panel
		// hides the keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			searchEdit.clearFocus();
		}
		hideKeyboard();
		return super.onTouchEvent(event);
	}

	public final boolean restoreDefaultView() {
		// A hidden header means results or history are showing; the panel then resets to the hot
		// tag view and returns true so the caller treats back as handled.
		if (CellSearchNameViewPager.headerLayout.getVisibility() == View.GONE) {
			searchEdit.setText("");
			searchEdit.clearFocus();
			resultLayout.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			searchIcon.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);
			CellSearchNameViewPager.headerLayout.setVisibility(View.VISIBLE);
			CellSearchNameViewPager.tabContainer.setVisibility(View.VISIBLE);
			countryListView.setVisibility(View.GONE);
			hotTagsLayout.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	/**
	 * Unlike restoreDefaultView, this leaves the edit text and the shared header and tabs
	 * unchanged.
	 */
	public final void showTagsView() {
		resultLayout.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		searchIcon.setVisibility(View.VISIBLE);
		clearButton.setVisibility(View.GONE);
		countryListView.setVisibility(View.GONE);
		hotTagsLayout.setVisibility(View.VISIBLE);
	}

	public final void refreshCityList() {
		initCountryList();
	}

	ClearHistoryDialog2 helper;
	/**
	 * Holds the last list loaded by initCountryList.
	 */
	private RankedList historyList;

}
