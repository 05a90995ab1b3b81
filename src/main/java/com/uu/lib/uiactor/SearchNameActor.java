/*
 * A search-by-name panel built as a RelativeLayout. It wires its input box, buttons and lists to
 * listener objects that call back into it. Text changes feed showSuggestions. doSearch,
 * searchAround and searchByTag each build a PoiSearchParams from currentPlace and getSearchPoint
 * and pass it to SearchManager.searchPoi. Results come back through onSearchResult, which posts a
 * PoiResultHandler to the UI thread. From there startResultActivity or handleSearchParams
 * continues, depending on sourceType. The searching flag blocks overlapping searches and is
 * cleared by closeLoadingDialog or resetSearching. The context must be an Activity, and the static
 * views of CellSearchNameViewPager must exist before construction, because both constructors write
 * to them.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.app.service.SearchHistoryManager;
import com.uu.engine.address.AddressLoader;
import com.uu.engine.address.CityData;
import com.uu.engine.place.Place;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.engine.quicktag.QuickTagCache;
import com.uu.engine.quicktag.TagType;
import com.uu.engine.request.SearchParams;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.lib.model.AreaInfo;
import com.uu.lib.label.Contact;
import com.uu.lib.overlay2.LocationInfoFactory;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.model.RankedItem;
import com.uu.model.RankedList;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.adapter.TextListAdapter;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EndPoint;
import com.uu.uueeye.state.EngineCache;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.uicell.CellSearchNameResult;
import com.uu.uueeye.uicell.CellSearchNameViewPager;
import com.uu.uueeye.uicell.CellSearchTryOtherCitys;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchNameActor extends RelativeLayout {

	/**
	 * Possible values of sourceType; resetSearchMode sets sourceType to 0, which matches none of
	 * them, so the mode-specific branches in startResultActivity and handleSearchParams are
	 * skipped.
	 */
	public final int modeSearch = 1;
	public final int modeAround = 3;
	public final int modeCity = 4;
	/**
	 * Records which entry point started the current search; doSearch sets modeSearch and
	 * searchAround sets modeAround, and result handling branches on it.
	 */
	public int sourceType = 0;
	public ScrollView scrollView;
	public EditText searchEdit;
	List cityTags;
	Context context;
	ClearHistoryDialog clearHistoryDialog;
	LinearLayout cityLayout;
	LinearLayout mainLayout;
	LinearLayout searchResultLayout;
	SimpleModeAdapter adapter;
	NoResultDialog noResultDialog;
	ListView resultListView;
	ListView historyListView;
	List poiInfos;
	List rowModels;
	TextListAdapter historyAdapter;
	ArrayList historyNames;
	Button searchButton;
	ImageButton clearButton;
	ImageView searchIcon;
	private LinearLayout backLayout;
	private LinearLayout menuLayout;
	private TextView locationText;
	private TextView rightText;
	private RankedList historyList;
	/**
	 * Set by bindViews and refreshed by refreshLocation; its postCode and name form the region
	 * string of every search, and its id is sent as cityCode to the result screens.
	 */
	Place currentPlace;
	String address;
	private int cityCode;
	/**
	 * True when the city in use differs from the saved user area; getSearchPoint then prefers the
	 * city's own location over the device position.
	 */
	private boolean isChangeCity;
	public DialogInterface.OnCancelListener dismissListener;
	DialogInterface.OnCancelListener cancelListener;
	String searchKeywords;
	/**
	 * Guard set by doSearch and searchByTag and cleared by closeLoadingDialog, resetSearching or
	 * an early exit, so a second tap cannot start a parallel search.
	 */
	boolean searching;
	String searchTagName;
	String searchType;
	SearchParams searchParams;
	/**
	 * Assigned only by the three-argument constructor; loadCityTags derives its row and cell
	 * widths from it.
	 */
	int width;
	private AdapterView.OnItemClickListener historyItemClickListener;
	private AdapterView.OnItemClickListener itemClickListener;
	private TextWatcher textWatcher;
	private OnTouchListener touchListener;
	private OnClickListener searchClickListener;
	private OnKeyListener keyListener;
	View.OnClickListener itemTagClickListener;
	private OnClickListener clearListener;
	private OnClickListener busRouteListener;
	private OnClickListener intersectionListener;
	private OnClickListener aroundListener;
	
	/**
	 * The order matters: the layout must be inflated before bindViews looks up views, bindViews
	 * must set currentPlace and locationText before refreshLocation uses them, and historyListView
	 * must exist before refreshHistory attaches its adapter.
	 */
	public SearchNameActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		searching = false;
		searchKeywords = "";
		searchTagName = "";
		searchType = "";
		cityTags = new ArrayList();
		searchParams = new SearchParams();
		historyNames = new ArrayList();
		cityCode = -1;
		rowModels = new ArrayList();
		isChangeCity = false;
		historyItemClickListener = new SearchHistoryItemClickListener(this);
		itemClickListener = new SearchNameItemClickListener(this);
		textWatcher = new SearchNameTextWatcher(this);
		touchListener = new SearchNameTouchListener(this);
		searchClickListener = new SearchNameClickListener(this);
		keyListener = new SearchNameKeyListener(this);
		cancelListener = new SearchNameCancelListener(this);
		dismissListener = new SearchNameDismissListener(this);
		itemTagClickListener = new SearchNameItemTagClickListener(this);
		clearListener = new SearchClickListener(this);
		busRouteListener = new BusRouteClickListener(this);
		intersectionListener = new IntersectionClickListener(this);
		aroundListener =  new SearchAroundClickListener(this);
		LayoutInflater.from(context).inflate(R.layout.search_name_actor, this, true);
		
		this.context = context;
		// The POI data loader runs on its own thread and is not awaited, so it overlaps with the
		// view setup below.
		startLoadPoiData();
		bindViews();
		refreshLocation();
		refreshHistory();
		loadCityTabs();
	}

	/**
	 * Same setup as the two-argument constructor, except that attrs is not passed to the
	 * superclass and the grid width used by loadCityTags is stored.
	 */
	public SearchNameActor(Context context, AttributeSet attrs, int gridWidth) {
		super(context, null);
		searching = false;
		searchKeywords = "";
		searchTagName = "";
		searchType = "";
		cityTags = new ArrayList();
		searchParams = new SearchParams();
		historyNames = new ArrayList();
		cityCode = -1;
		rowModels = new ArrayList();
		isChangeCity = false;
		historyItemClickListener = new SearchHistoryItemClickListener(this);
		itemClickListener = new SearchNameItemClickListener(this);
		textWatcher = new SearchNameTextWatcher(this);
		touchListener = new SearchNameTouchListener(this);
		searchClickListener = new SearchNameClickListener(this);
		keyListener = new SearchNameKeyListener(this);
		cancelListener = new SearchNameCancelListener(this);
		dismissListener = new SearchNameDismissListener(this);
		itemTagClickListener = new SearchNameItemTagClickListener(this);
		clearListener = new SearchClickListener(this);
		busRouteListener = new BusRouteClickListener(this);
		intersectionListener = new IntersectionClickListener(this);
		aroundListener =  new SearchAroundClickListener(this);
		LayoutInflater.from(context).inflate(R.layout.search_name_actor, this, true);
		
		this.context = context;
		width = gridWidth;
		startLoadPoiData();
		bindViews();
		refreshLocation();
		refreshHistory();
		loadCityTabs();
	}

	/** Fills the suggestion list from the result, or shows the history list when the input is empty. */
	static void showSuggestions(SearchNameActor actor, PoiResult result) {
		try {
			// An input that is blank after trimming switches back to the history list and hides
			// the panels used for suggestions.
			if ("".equals(actor.searchEdit.getText().toString().trim())) {
				if (actor.poiInfos != null)
					actor.poiInfos.clear();
				actor.searchResultLayout.setVisibility(View.GONE);
				actor.historyListView.setVisibility(View.VISIBLE);
				actor.mainLayout.setVisibility(View.GONE);
				CellSearchNameViewPager.headerLayout.setVisibility(View.GONE);
				actor.scrollView.setVisibility(View.GONE);
				CellSearchNameViewPager.tabContainer.setVisibility(View.GONE);
			} else {
				// rowModels is the adapter's backing list, so it is emptied in place rather than
				// replaced; otherwise the adapter would keep showing the old rows.
				actor.rowModels.clear();
				actor.searchResultLayout.setVisibility(View.VISIBLE);
				actor.historyListView.setVisibility(View.GONE);
				actor.mainLayout.setVisibility(View.GONE);
				CellSearchNameViewPager.headerLayout.setVisibility(View.GONE);
				actor.scrollView.setVisibility(View.GONE);
				CellSearchNameViewPager.tabContainer.setVisibility(View.GONE);
				// Cleared first so that a null result, or one that is not a normal result, leaves
				// no suggestion rows from an earlier query.
				actor.poiInfos = null;
				if (result != null) {
					PoiNormalResult normalResult = result.asNormalResult();
					if (normalResult != null && normalResult.getPoiInfoList() != null)
						actor.poiInfos = normalResult.getPoiInfoList();
				}
				if (actor.poiInfos != null && actor.poiInfos.size() > 0) {
					// Each PoiInfo becomes one row with three text items, for name, address and
					// formatted distance; only the name item highlights the text held in
					// searchTagName.
					for (PoiInfo info : (List<PoiInfo>) actor.poiInfos) {
						RowModel row = new RowModel();
						row.layoutRes = R.layout.search_name_suggest_row;
						TextItem nameItem = new TextItem();
						nameItem.height = R.id.nameSearchResultName;
						nameItem.width = 0;
						nameItem.highlight = true;
						nameItem.keyword = actor.searchTagName;
						nameItem.text = info.getName();
						row.items.add(nameItem);
						TextItem addressItem = new TextItem();
						addressItem.height = R.id.nameSearchResultAddress;
						addressItem.width = 0;
						addressItem.text = info.getAddress();
						row.items.add(addressItem);
						TextItem distanceItem = new TextItem();
						distanceItem.height = R.id.nameSearchResultDist;
						distanceItem.width = 0;
						distanceItem.text = DisplayUtil.formatDistance(info.getDistance());
						row.items.add(distanceItem);
						actor.rowModels.add(row);
					}
				}
				// The adapter is created once on the first non-empty query; later calls only
				// notify it, because it holds the same rowModels list.
				if (actor.adapter == null) {
					actor.adapter = new SimpleModeAdapter(actor.context, actor.rowModels);
					actor.resultListView.setAdapter(actor.adapter);
				} else {
					actor.adapter.notifyDataSetChanged();
				}
				actor.resultListView.smoothScrollToPosition(0);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Starts a type 1 POI search around the current search point without checking or setting the
	 * searching flag and without a progress dialog; it hides every panel, including the history
	 * list.
	 */
	static void searchAround(SearchNameActor actor, String keyword) {
		actor.searchResultLayout.setVisibility(View.GONE);
		actor.historyListView.setVisibility(View.GONE);
		actor.mainLayout.setVisibility(View.GONE);
		CellSearchNameViewPager.headerLayout.setVisibility(View.GONE);
		CellSearchNameViewPager.tabContainer.setVisibility(View.GONE);
		GeoPoint point = actor.getSearchPoint();
		EndPoint.setPoint(point);
		actor.searchKeywords = keyword;
		actor.searchTagName = keyword;
		actor.sourceType = actor.modeAround;
		PoiSearchParams params = new PoiSearchParams();
		params.setType(1);
		// Region is postCode then name with all hyphens removed; for example a postCode of "A-B"
		// and a name of "C" give "ABC". A null postCode is skipped.
		String region = "";
		if (actor.currentPlace.postCode != null)
			region = region + actor.currentPlace.postCode;
		region = region + actor.currentPlace.name;
		region = region.replaceAll("-", "");
		params.setRegion(region);
		params.setPosition(point);
		params.setKeyword(actor.searchKeywords);
		params.setPageIndex(1);
		SearchManager.searchPoi(params);
	}

	/**
	 * Only a tag whose page is null, empty or "classsearch" starts a search (type 4). In that case
	 * searching stays true until the result path clears it. A null tag, a "groupsearch" page and
	 * any other page all reset the flag without searching.
	 */
	static void searchByTag(SearchNameActor actor, SearchParams tag) {
		if (!actor.searching) {
			actor.searching = true;
			if (tag != null) {
				actor.searchType = tag.getPage();
				if (actor.searchType == null || "".equals(actor.searchType)
						|| "classsearch".equals(actor.searchType)) {
					// The tag's city field is used as the display name for highlighting, while its
					// keyword field is the text that is actually searched.
					actor.searchTagName = tag.getCity();
					actor.searchKeywords = tag.getKeyword();
					GeoPoint point = actor.getSearchPoint();
					EndPoint.setPoint(point);
					UIActivity.showDialog(actor.context, actor.getResources().getString(R.string.please_wait),
							actor.getResources().getString(R.string.searching_please_wait), true, true, actor.cancelListener);
					PoiSearchParams params = new PoiSearchParams();
					params.setType(4);
					String region = "";
					if (actor.currentPlace.postCode != null)
						region = region + actor.currentPlace.postCode;
					region = region + actor.currentPlace.name;
					region = region.replaceAll("-", "");
					params.setRegion(region);
					params.setPosition(point);
					params.setKeyword(actor.searchKeywords);
					params.setPageIndex(1);
					SearchManager.searchPoi(params);
					return;
				}
				// Pages other than "groupsearch" get a toast and no search; "groupsearch" falls
				// through to the reset below.
				if (!"groupsearch".equals(actor.searchType)) {
					actor.searching = false;
					UIActivity.showToast("\u8bf7\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c");
					return;
				}
			}
			actor.searching = false;
		}
	}

	public static void release() {
	}

	private void startLoadPoiData() {
		try {
			(new Thread(new LoadPoiDataRunnable(this))).start();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Besides binding views, this chooses currentPlace: the city cached in EngineCache slot 3
	 * first, then the saved user area, then a fixed built-in place.
	 */
	private void bindViews() {
		searchEdit = (EditText) findViewById(R.id.search_content);
		// Key, text-change and touch events on the input box all go to listener objects that call
		// back into this actor.
		searchEdit.setOnKeyListener(keyListener);
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setOnTouchListener(touchListener);

		searchButton = (Button) findViewById(R.id.name_search_btn);
		searchButton.setOnClickListener(searchClickListener);

		searchIcon = (ImageView) findViewById(R.id.name_search_img);
		// Starting state: the search icon is visible and the clear button is hidden;
		// showSearchHome and showMainPanel restore this same pair.
		searchIcon.setVisibility(View.VISIBLE);
		clearButton = (ImageButton) findViewById(R.id.name_search_back);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(clearListener);

		scrollView = (ScrollView) findViewById(R.id.scrollview);

		mainLayout = (LinearLayout) findViewById(R.id.search_name_table_layout);

		backLayout = (LinearLayout) findViewById(R.id.search_name_actor_bus_layout);
		backLayout.setOnClickListener(busRouteListener);

		menuLayout = (LinearLayout) findViewById(R.id.search_name_actor_road_layout);
		menuLayout.setOnClickListener(intersectionListener);

		// The location label may be at most the screen width minus DisplayUtil.dpToPx(context,
		// 120F) pixels wide; the cast requires the context to be an Activity.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		locationText = (TextView) findViewById(R.id.search_name_location_text);
		locationText.setMaxWidth(metrics.widthPixels
				- DisplayUtil.dpToPx(context, 120F));

		rightText = (TextView) findViewById(R.id.search_name_more);
		rightText.setOnClickListener(aroundListener);

		historyListView = (ListView) findViewById(R.id.search_history_record);
		historyListView.setOnItemClickListener(historyItemClickListener);
		historyListView
				.setOnTouchListener(new SearchNameActor.HideInputOnTouchListener(
						this));
		searchResultLayout = (LinearLayout) findViewById(R.id.hideLayout);
		resultListView = (ListView) findViewById(R.id.association_rslt);
		resultListView.setOnItemClickListener(itemClickListener);
		resultListView
				.setOnTouchListener(new SearchNameActor.DismissPanelOnTouchListener(
						this));
		Place place = EngineCache.getCity(3);
		AreaInfo area = SavedInfoReader.loadUserArea();
		if (place != null)
			currentPlace = place;
		else {
			// For a saved area the province is stored as postCode unless AddressLoader marks the
			// area code as a municipality, so such cities get a region string without a province
			// prefix.
			if (area != null) {
				currentPlace = new Place();
				currentPlace.id = area.getAreaCode();
				currentPlace.name = area.getCity();
				if (!AddressLoader.isMunicipality(area.getAreaCode()))
					currentPlace.postCode = area.getProvince();
			}
			// The fixed fallback has an empty postCode, so its region string is just its name.
			if (currentPlace == null) {
				currentPlace = new Place();
				currentPlace.id = 110000;
				currentPlace.name = "\u5317\u4EAC\u5E02";
				currentPlace.postCode = "";
			}
			EngineCache.setCity(3, place);
		}
		cityCode = currentPlace.id;
		// With no saved area, isChangeCity keeps its false default here; refreshLocation
		// recomputes it right after construction.
		if (area != null)
			isChangeCity = !DisplayUtil.isSameRegion(area.getAreaCode(),
					cityCode);
		CellSearchNameViewPager.areaTab.setText(currentPlace.name);
	}

	/**
	 * Fallback order when the city changed: the city's stored location if it is valid, then the
	 * current device location, then the saved user location, then
	 * SavedInfoReader.defaultLocation(). When the city did not change, the city location is
	 * skipped and the other three are tried in the same order.
	 */
	final GeoPoint getSearchPoint() {
		GeoPoint point = new GeoPoint(0, 0);
		if (isChangeCity) {
			Place place = CityData.findCityByCodeDeep(cityCode);
			GeoPoint cityPoint = null;
			if (place != null)
				cityPoint = place.location;
			
			if (cityPoint == null || !cityPoint.isValid()) {
				Contact location = LocationInfoFactory.fromCurrentLocation();
				if (location != null) {
					point.setLatitude(location.getLatitude());
					point.setLongitude(location.getLongitude());
				} else {
					cityPoint = SavedInfoReader.loadUserLocation();
					if (cityPoint != null && cityPoint.isValid()) {
						point.setLatitude(cityPoint.getLatitude());
						point.setLongitude(cityPoint.getLongitude());
					} else {
						point = SavedInfoReader.defaultLocation();
						return point;
					}
				}
			} else {
				// The city location is copied through its raw latitude and longitude fields into a
				// new GeoPoint, so the returned point is never the city's own object.
				int lat = cityPoint.latitude;
				int lon = cityPoint.longitude;
				point.setLatitude(lat);
				point.setLongitude(lon);
				return point;
			}
		} else {
			Contact contact = LocationInfoFactory.fromCurrentLocation();
			if (contact != null) {
				point.setLatitude(contact.getLatitude());
				point.setLongitude(contact.getLongitude());
			} else {
				GeoPoint savedPoint = SavedInfoReader.loadUserLocation();
				if (savedPoint != null && savedPoint.isValid()) {
					point.setLatitude(savedPoint.getLatitude());
					point.setLongitude(savedPoint.getLongitude());
				} else
					point = SavedInfoReader.defaultLocation();
			}
		}
		return point;
	}

	/**
	 * Always returns false after clearing the flag, so a caller can use it directly as a handler's
	 * return value.
	 */
	static boolean resetSearching(SearchNameActor actor) {
		actor.searching = false;
		return false;
	}

	/**
	 * historyNames is the adapter's backing list, so it is cleared and refilled, never reassigned.
	 * When loadHistory returns null, the adapter is neither created nor notified.
	 */
	private void refreshHistory() {
		historyNames.clear();
		historyList = SearchHistoryManager.loadHistory(2);
		if (historyList != null) {
			// When the total is zero, historyNames stays empty from the clear above, so no
			// clear-history row is shown either.
			if (historyList.getTotal() > 0) {
				historyNames.clear();
				RankedItem aranked[] = historyList.getItems();
				// Null slots in the ranked items are skipped, so the list can hold fewer names
				// than getTotal reports.
				for (int i = 0; i < aranked.length; i++)
					if (aranked[i] != null)
						historyNames.add(aranked[i].getName());

				// The clear-history text is appended as the last row, so the list has one row more
				// than the number of history names.
				historyNames.add(getResources().getString(R.string.clear_history_entry));
			}
			if (historyAdapter == null) {
				historyAdapter = new TextListAdapter(context, historyNames);
				historyListView.setAdapter(historyAdapter);
			} else {
				historyAdapter.notifyDataSetChanged();
			}
		}
	}

	final void dismissNoResultDialog() {
		if (noResultDialog != null && noResultDialog.isShowing())
			noResultDialog.dismiss();
	}

	/**
	 * Shows a non-cancelable loading dialog. OpenViewPagerRunnable continues the work on a
	 * background thread, and its SearchPanelRefresher closes the dialog.
	 */
	private void loadCityTabs() {
		UIActivity.showDialog(context, getResources().getString(R.string.please_wait),
				getResources().getString(R.string.loading_city_data), true, false, null);
		(new Thread(new OpenViewPagerRunnable(this))).start();
	}

	/** Builds the grid of city search tags, three per row with divider lines between rows. */
	static void loadCityTags(SearchNameActor actor) {
		// Tags are appended to cityTags, which is never cleared here, so each call adds the cached
		// tags again.
		List list = QuickTagCache.getInstance().getTags(TagType.CITY_SEARCH_TAG);
		if (list != null)
			actor.cityTags.addAll(list);
		if (actor.cityTags != null && actor.cityTags.size() > 0) {
			actor.cityLayout = new LinearLayout(actor.context);
			actor.cityLayout.setOrientation(LinearLayout.VERTICAL);
			actor.scrollView.setVisibility(View.VISIBLE);
			// Both sizes subtract a 20 dp margin from width; for example, if width is 720 and
			// dpToPx returns 40, lineWidth is 680 and each of the three cells is 680 / 3 = 226
			// pixels wide after integer division.
			int lineWidth = actor.width - DisplayUtil.dpToPx(actor.context, 20F);
			int cellWidth = (actor.width - DisplayUtil.dpToPx(actor.context, 20F)) / 3;
			int cellHeight = DisplayUtil.dpToPx(actor.context, 42F);
			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(lineWidth, 1);
			int size = actor.cityTags.size();
			LinearLayout rowLayout = new LinearLayout(actor.context);
			int column = 0;
			for (int i = 0; i < size; i++) {
				View view = LayoutInflater.from(actor.context).inflate(R.layout.search_name_tag_item, null);
				RelativeLayout tagLayout = (RelativeLayout) view.findViewById(R.id.search_more_item_layout);
				TextView tagText = (TextView) view.findViewById(R.id.search_more_item_text);
				tagText.setText(((SearchParams) actor.cityTags.get(i)).getCity());
				// Tags whose region is "hot" get a fixed highlight text color; all others keep the
				// layout's color.
				if (((SearchParams) actor.cityTags.get(i)).getRegion() != null
						&& "hot".equals(((SearchParams) actor.cityTags.get(i)).getRegion()))
					tagText.setTextColor(Color.parseColor("#e60000"));
				View divider = view.findViewById(R.id.search_more_item_line);
				// The first cell of each row hides its left divider, so vertical dividers appear
				// only between cells.
				if (column == 0)
					divider.setVisibility(View.GONE);
				divider.getLayoutParams().width = 1;
				divider.getLayoutParams().height = cellHeight;
				// The tag's position is stored on the view so the shared itemTagClickListener can
				// look up the matching SearchParams in cityTags.
				tagLayout.setTag(R.string.tag_index, Integer.valueOf(i));
				tagLayout.setOnClickListener(actor.itemTagClickListener);
				tagLayout.setOnTouchListener(new CityTagTouchListener(actor));
				column++;
				rowLayout.addView(view, new LinearLayout.LayoutParams(cellWidth, cellHeight, 1.0F));
				// A row is flushed after its third cell or at the last tag, with a separator line
				// after every row but the final one; for example, 7 tags give rows of 3, 3 and 1
				// with 2 separator lines.
				if (column == 3 || i == size - 1) {
					actor.cityLayout.addView(rowLayout);
					if (i < size - 1) {
						View line = new View(actor.context);
						line.setBackgroundColor(Color.parseColor("#b4b4b4"));
						actor.cityLayout.addView(line, lineParams);
					}
					rowLayout = new LinearLayout(actor.context);
					column = 0;
				}
			}
		}
	}

	public final void refreshLocation() {
		try {
			// currentPlace and cityCode are replaced from the cache only when slot 3 reports an
			// update, and only if the cached place is not null.
			if (EngineCache.isUpdated(3)) {
				Place place = EngineCache.getCity(3);
				if (place != null) {
					currentPlace = place;
					cityCode = place.id;
				}
				// The tab text is rewritten only when it differs from the place name.
				String tabText = CellSearchNameViewPager.areaTab.getText().toString();
				if (!currentPlace.name.equals(tabText))
					CellSearchNameViewPager.areaTab.setText(currentPlace.name);
			}
			// With no saved area, only a chosen city (EngineCache slot 3) counts as a change.
			AreaInfo area = SavedInfoReader.loadUserArea();
			if (area != null ? DisplayUtil.isSameRegion(area.getAreaCode(), cityCode) : EngineCache.getCity(3) == null)
				isChangeCity = false;
			else
				isChangeCity = true;
			// Unlike isChangeCity, this needs both a saved area and a chosen city; only when the
			// two differ does the label name the chosen city instead of showing the fixed
			// current-position text.
			boolean otherCity = false;
			Place chosen = EngineCache.getCity(3);
			AreaInfo savedArea = SavedInfoReader.loadUserArea();
			if (savedArea != null && chosen != null)
				otherCity = !DisplayUtil.isSameRegion(savedArea.getAreaCode(),
						chosen.id);
			else
				otherCity = false;
			if (otherCity) {
				// The label is the chosen city's postCode and name with hyphens removed plus a
				// fixed suffix; an empty postCode is skipped here, unlike in the search region
				// strings.
				String label = "";
				if (chosen.postCode != null && !"".equals(chosen.postCode))
					label = label + chosen.postCode;
				label = label + chosen.name;
				label = label.replaceAll("-", "");
				label = label + "\u4E2D\u5FC3";
				address = label;
			} else {
				address = "\u5F53\u524D\u4F4D\u7F6E";
			}
			// 0 is View.VISIBLE, so the location row is shown whenever this method runs without an
			// exception.
			findViewById(R.id.search_name_location_layout).setVisibility(0);
			locationText.setText("\u5728\u201C" + address);
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Passes the search state and city details to CellSearchNameResult; the city name is built the
	 * same way as the search region string.
	 */
	protected final void startResultActivity(int type) {
		try {
			Intent intent = new Intent();
			intent.setClass(context, CellSearchNameResult.class);
			intent.putExtra("searchTagName", searchTagName);
			intent.putExtra("searchKeywords", searchKeywords);
			intent.putExtra("searchType", type);
			String cityName = "";
			if (currentPlace.postCode != null)
				cityName = cityName + currentPlace.postCode;
			cityName = cityName + currentPlace.name;
			cityName = cityName.replaceAll("-", "");
			intent.putExtra("cityName", cityName);
			intent.putExtra("cityCode", currentPlace.id);
			intent.putExtra("isChangeCity", isChangeCity);
			intent.putExtra("address", address);
			// A direct search saves its non-empty trimmed text to history slot 2 and asks for
			// highlighting; a city search turns highlighting off only for class searches and
			// always asks to show the centre POI.
			if (modeSearch == sourceType) {
				if (!"".equals(searchEdit.getText().toString().trim()))
					SearchHistoryManager.saveHistory(2,
							searchEdit.getText().toString().trim());
				intent.putExtra("isNeedHightLight", true);
			} else if (modeCity == sourceType) {
				if ((searchType == null || "".equals(searchType))
						|| "classsearch".equals(searchType))
					intent.putExtra("isNeedHightLight", false);
				intent.putExtra("isShowSearchCentrePoi", true);
			}
			// If a result screen is already open, UIActivity.ExitToActivityBefore is called for it
			// before the new one is started.
			if (UIActivity.IsActivityOpened(CellSearchNameResult.class))
				UIActivity.ExitToActivityBefore(CellSearchNameResult.class);
			// The around-search radius and count in PoiResultCache are reset to 1 and 0 before
			// each new result screen opens.
			PoiResultCache.setAroundRadius(1);
			PoiResultCache.setAroundCount(0);
			context.startActivity(intent);
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * For a direct search it saves the keyword and replaces any open NoResultDialog with a new
	 * one. For a city search it opens CellSearchTryOtherCitys, reusing an existing instance
	 * through FLAG_ACTIVITY_REORDER_TO_FRONT. For any other sourceType it does nothing.
	 */
	protected final void handleSearchParams(PoiSearchParams params) {
		try {
			if (modeSearch == sourceType) {
				String keyword = searchEdit.getText().toString().trim();
				if (keyword != null && !"".equals(keyword))
					SearchHistoryManager.saveHistory(2, keyword);
				dismissNoResultDialog();
				noResultDialog = new NoResultDialog(this, context,
						params.getType());
				noResultDialog.show();
			} else if (modeCity == sourceType) {
				Intent intent = new Intent();
				intent.setClass(context, CellSearchTryOtherCitys.class);
				intent.putExtra("isExistData", true);
				intent.putExtra("cityCode", currentPlace.id);
				intent.putExtra("isChangeCity", isChangeCity);
				intent.putExtra("searchType", params.getType());
				intent.putExtra("searchTagName", searchTagName);
				intent.putExtra("searchKeywords", searchKeywords);
				intent.putExtra("isNeedHightLight", false);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(intent);
			}
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * May be called from a search thread, so the handling is posted to the UI thread inside a
	 * PoiResultHandler; the context must be an Activity.
	 */
	public final void onSearchResult(final PoiSearchParams para, final PoiResult result, final SearchStatus status) {
		((Activity) context).runOnUiThread(new PoiResultHandler(this, para, status,
				result));
	}

	public final void setSearchText(String text) {
		if (searchEdit != null && text != null) {
			searchEdit.setText(text);
			try {
				// The cursor is moved to the end of the new text; if setSelection throws, the text
				// stays set and the error is ignored.
				searchEdit.setSelection(text.length());
			} catch (Exception exception) {
				return;
			}
		}
	}

	public final void onRefresh() {
		// Closing the dialog also clears the searching flag before location and history are
		// refreshed.
		closeLoadingDialog();
		refreshLocation();
		refreshHistory();
	}

	/**
	 * Runs a type 2 keyword search. An empty trimmed keyword shows a toast and releases the flag.
	 * Otherwise the flag stays set until closeLoadingDialog or resetSearching clears it, and the
	 * user can cancel the dialog through cancelListener.
	 */
	protected final void doSearch() {
		if (!searching) {
			searching = true;
			String keyword = searchEdit.getEditableText().toString().trim();
			if ("".equals(keyword) || keyword == null) {
				UIActivity.showToast(R.string.road_keyword_empty);
				this.searching = false;
				return;
			}
			GeoPoint point = getSearchPoint();
			EndPoint.setPoint(point);
			UIActivity.showDialog(context, getResources().getString(R.string.please_wait),
					getResources().getString(R.string.searching_please_wait), true, true, cancelListener);
			searchKeywords = keyword;
			searchTagName = keyword;
			sourceType = modeSearch;
			PoiSearchParams params = new PoiSearchParams();
			params.setType(2);
			String region = "";
			if (currentPlace.postCode != null)
				region = region + currentPlace.postCode;
			region = region + currentPlace.name;
			region = region.replaceAll("-", "");
			params.setRegion(region);
			params.setPosition(point);
			params.setKeyword(searchKeywords);
			params.setPageIndex(1);
			SearchManager.searchPoi(params);
		}
	}

	/**
	 * This and resetSearching are the two ways the searching flag is cleared after a search has
	 * started.
	 */
	public final void closeLoadingDialog() {
		searching = false;
		UIActivity.closeDialog();
	}

	/**
	 * "input_method" is the input method service name, and HIDE_NOT_ALWAYS hides the keyboard
	 * unless it was shown explicitly by the user.
	 */
	public final void hideKeyboard() {
		((InputMethodManager) searchEdit.getContext().getSystemService(
				"input_method")).hideSoftInputFromWindow(
				searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public final void resetSearchMode() {
		sourceType = 0;
		hideKeyboard();
	}

	/**
	 * Acts only while the shared header is hidden: it clears the input, restores the home panels
	 * and returns true; otherwise it changes nothing and returns false.
	 */
	public final boolean showSearchHome() {
		boolean shown;
		if (CellSearchNameViewPager.headerLayout.getVisibility() == View.GONE) {
			searchEdit.setText("");
			searchEdit.clearFocus();
			searchResultLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.GONE);
			searchIcon.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);
			CellSearchNameViewPager.headerLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			CellSearchNameViewPager.tabContainer.setVisibility(View.VISIBLE);
			historyListView.setVisibility(View.GONE);
			shown = true;
		} else {
			shown = false;
		}
		return shown;
	}

	/**
	 * Unlike showSearchHome, this keeps the input text and does not touch the shared header, tab
	 * container or scroll view.
	 */
	public final void showMainPanel() {
		searchResultLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.GONE);
		searchIcon.setVisibility(View.VISIBLE);
		clearButton.setVisibility(View.GONE);
		historyListView.setVisibility(View.GONE);
	}

	public final void reloadHistory() {
		refreshHistory();
	}

	static class DismissPanelOnTouchListener implements
			android.view.View.OnTouchListener {

		private SearchNameActor captureSearchName;

		DismissPanelOnTouchListener(SearchNameActor actor) {
			captureSearchName = actor;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// If the input has no focus, the header is made visible first, so the showSearchHome
			// call below returns false and only the keyboard is hidden; with focus and a hidden
			// header, the home panel is restored instead.
			if (captureSearchName.searchEdit == null
					|| !captureSearchName.searchEdit.hasFocus())
				CellSearchNameViewPager.headerLayout.setVisibility(View.VISIBLE);
			if (!captureSearchName.showSearchHome())
				captureSearchName.hideKeyboard();
			// Returning false leaves the touch unconsumed, so the list still scrolls and handles
			// clicks.
			return false;
		}
	}

	static class HideInputOnTouchListener implements
			android.view.View.OnTouchListener {

		private SearchNameActor captureSearchName;

		HideInputOnTouchListener(SearchNameActor snactor) {
			captureSearchName = snactor;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Hides the keyboard on any touch of the history list and returns false so that item
			// clicks still reach the list.
			captureSearchName.hideKeyboard();
			return false;
		}
	}
}
