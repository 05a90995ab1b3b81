/*
 * City picker screen: onCreate reads comeFromType and isShowLocationLayout from the intent, builds
 * the views (current location and recent cities when allowed) and fills an expandable
 * province/city list from CityLibrary.cities. Typing in the search box swaps the recent list for
 * rows from CityLibrary.search and swaps back when the text is blank. Listener objects built in
 * field initializers receive this activity and reach its package-visible fields and methods.
 * Whatever the choice, finishWithResult closes the screen once, either notifying CityPicker,
 * opening its target class or returning RESULT_OK. onResume clears the finished flag so a later
 * choice can close it again.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uu.engine.city.CityEngine;
import com.uu.engine.city.CityLibrary;
import com.uu.engine.city.model.CityEntry;
import com.uu.engine.city.model.CityRecord;
import com.uu.engine.city.model.CitySearchResult;
import com.uu.lib.location.LocationHelper;
import com.uu.lib.location.model.LocationInfo;
import com.uu.service.CityService;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.AdapterItem;
import com.uu.uueeye.adapter.CityChild;
import com.uu.uueeye.adapter.CityGroup;
import com.uu.uueeye.adapter.CityGroupAdapter;
import com.uu.uueeye.adapter.FenceLineItem;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.common.CityPicker;
import com.uu.uueeye.common.LocationState;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询城市地区选择界面
 */
public class CellVioCitySetting extends UIActivity {

	LocationInfo currentLocation;
	CitySettingHandler pageHandler;
	private TextView locationText;
	private String locationName;
	protected ExpandableListView cityListView;
	private CityGroupAdapter cityAdapter;
	private RelativeLayout searchResultLayout;
	private ListView historyList;
	private LinearLayout historyLayout;
	private EditText searchInput;
	private ListView searchResultList;
	private SimpleModeAdapter searchAdapter;
	private List searchResults;
	/**
	 * Set by finishWithResult and cleared in onResume; while true, further finish requests do
	 * nothing.
	 */
	private boolean finished = false;
	ArrayList cityGroups;
	/**
	 * Pixel height of one group row, read in onCreate before loadCityGroups uses it to size
	 * cityListView.
	 */
	int itemHeight;
	ScrollView scrollView;
	/**
	 * CityEntry objects in the same order as the rows built in loadHistory, so a row position maps
	 * to its entry.
	 */
	List historyCities = new ArrayList();
	int selectedIndex = -1;
	/**
	 * Recent list height plus its header height, computed in loadHistory.
	 */
	int historyListHeight;
	/**
	 * From the intent, -1 if absent; 3 changes only the title, 5 changes the title, the search
	 * scope and how finishWithResult ends.
	 */
	int comeFromType;
	CitySearchResult searchResult;
	private List searchCities = new ArrayList();
	private ArrayList searchItems = new ArrayList();
	private boolean showLocation = true;

	/**
	 * Integer.parseInt throws NumberFormatException if the entry code is not a plain decimal
	 * integer.
	 */
	private CityRecord toCityInfo(CityEntry c) {
		CityRecord record = new CityRecord();
		record.code = Integer.parseInt(c.code);
		record.name = c.name;
		record.tag = c.tag;
		record.supported = c.supported;
		return record;
	}

	/**
	 * 选择城市后执行,返回结果或跳转到指定界面
	 */
	final synchronized void finishWithResult() {
		if (!finished) {
			finished = true;

			// For type 5 the result goes through CityPicker.notifyResult and no Intent is built.
			if (comeFromType == 5) {
				CityPicker.notifyResult(5);

			} else {
				Intent intent = new Intent();

				// With isToClass the screen opens CityPicker's target class; otherwise the caller
				// gets RESULT_OK with an Intent that carries no extras.
				if (getIntent().getBooleanExtra("isToClass", false)) {
					intent.setClass(this, CityPicker.getTargetClass());
					startActivity(intent);
				} else {
					setResult(RESULT_OK, intent);
				}
			}
			// Reached on every path of the first call, so the activity always closes then.
			finish();
		}
	}

	/**
	 * 「搜索结果」列表点击事件
	 */
	private AdapterView.OnItemClickListener searchItemClickListener = new SearchResultItemClickListener(this);

	/**
	 * 城市分组点击事件
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new CityGroupClickListener(this);

	/**
	 * 城市分组展开事件
	 */
	private ExpandableListView.OnGroupExpandListener groupExpandListener = new CityGroupExpandListener(this);

	/**
	 * 城市分组折叠事件
	 */
	private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new CityGroupCollapseListener(this);

	/**
	 * 城市分组中的子项目点击事件
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new CityChildClickListener(this);

	/**
	 * 搜索城市输入事件
	 */
	private TextWatcher searchTextWatcher = new CitySearchTextWatcher(this);

	/**
	 * 搜索城市输入事件
	 * 
	 * @param text
	 */
	void onSearchTextChanged(CharSequence text) {
		// Trimming makes whitespace-only input count as empty, which restores the recent list
		// instead of searching.
		String textStr = text.toString().trim();

		if ("".equals(textStr)) {
			searchResultLayout.setVisibility(View.GONE);
			searchResultList.setVisibility(View.GONE);
			historyList.setVisibility(View.VISIBLE);
			return;
		}

		// The engine is loaded before every query, then the search is scoped by comeFromType.
		CityEngine.load();
		searchResult = CityLibrary.search(textStr, comeFromType);

		// A null result only hides the result list; the result header and recent list keep their
		// current visibility.
		if (searchResult == null) {
			searchResultList.setVisibility(View.GONE);
			return;
		}

		this.searchCities.clear();
		searchResultLayout.setVisibility(View.VISIBLE);
		searchResultList.setVisibility(View.VISIBLE);
		historyList.setVisibility(View.GONE);
		int count = searchResult.getCount();
		CityEntry[] cities = searchResult.getCities();
		// Local row height, distinct from the field itemHeight: dimen plus divider, so 3 results
		// with 100px rows and 2px dividers set the list to 306px and show every result at full
		// height.
		int itemHeight = (int) (getResources().getDimension(
				R.dimen.goal_custom_divider_area_height) + searchResultList
				.getDividerHeight());
		searchResultList.getLayoutParams().height = count * itemHeight;
		searchItems.clear();
		for (int i = 0; i < count; i++) {
			CityEntry city = cities[i];
			String cityName = city.name;
			// A null name is kept as null; any other name is wrapped by the violation_city_name
			// format.
			if (city.name != null) {
				cityName = String.format(getResources().getString(
						R.string.violation_city_name), cityName);
			}
			AdapterItem adapterItem = new AdapterItem();
			adapterItem.layoutId = R.layout.map_basic_search_fence_cell;
			FenceLineItem fenceLineItem = new FenceLineItem();
			fenceLineItem.viewId = R.id.goToLocationItemName;
			fenceLineItem.type = 0;
			fenceLineItem.text = cityName;
			// Marks the typed keyword for highlighting within the row text.
			fenceLineItem.highlight = true;
			fenceLineItem.keyword = textStr;
			adapterItem.items.add(fenceLineItem);
			searchItems.add(adapterItem);
		}

		// A new adapter is built for every query over the refilled searchItems list.
		SimpleModeAdapter adapter = new SimpleModeAdapter(this, searchItems);
		searchResultList.setAdapter(adapter);
	}

	/**
	 * 点击「当前城市」事件
	 */
	private View.OnClickListener locationClickListener = new LocationClickListener(this);

	/**
	 * 返回按钮点击事件
	 */
	private View.OnClickListener backClickListener = new CityBackClickListener(this);

	/**
	 * 历史选择城市(最近查询城市)选择
	 */
	private AdapterView.OnItemClickListener historyItemClickListener = new HistoryItemClickListener(this);

	/**
	 * 获取当前位置
	 * 
	 * @return 是否获取到当前位置
	 */
	protected boolean fetchLocation() {
		// A state of 0 is handled like an unusable fix: no location and the no_position text.
		if (LocationState.getState() != 0) {
			currentLocation = LocationHelper.getLastLocation();
			// The last fix is accepted only with a non-zero city code and a non-null city name.
			if (currentLocation != null && currentLocation.getCityCode() != 0
					&& currentLocation.getCityName() != null) {
				locationName = currentLocation.getCityName();
				return true;
			} else {
				currentLocation = null;
				locationName = getResources().getString(R.string.no_position);
				return false;
			}
		} else {
			currentLocation = null;
			locationName = getResources().getString(R.string.no_position);
			return false;
		}
	}

	/**
	 * 从Service中读取最近查询的地区列表
	 */
	protected void loadHistory() {
		// Cleared first so repeated calls do not duplicate entries.
		historyCities.clear();
		CityService service = CityService.getInstance();
		List cities = service.getHistory(comeFromType);
		if (cities != null && cities.size() > 0) {
			historyLayout.setVisibility(View.VISIBLE);
			searchResults = new ArrayList();
			int size = cities.size();
			// Rows times (row height plus divider), e.g. 4 cities with 100px rows and 2px dividers
			// give 408px; historyListHeight then adds the header height.
			int itemHeight = (int) (getResources().getDimension(
					R.dimen.goal_custom_divider_area_height) + historyList
					.getDividerHeight())
					* size;
			historyList.getLayoutParams().height = itemHeight;
			historyListHeight = itemHeight
					+ (int) getResources().getDimension(
							R.dimen.goal_custom_listItem_head_height);
			for (int i = 0; i < size; i++) {
				CityRecord city = (CityRecord) cities.get(i);
				CityEntry entry = CityEntry.fromRecord(city);
				AdapterItem adapterItem = new AdapterItem();
				adapterItem.layoutId = R.layout.bottom_dialog_row_cell;
				FenceLineItem fenceItem = new FenceLineItem();
				fenceItem.viewId = R.id.bottom_cell_text_view;
				fenceItem.type = 0;
				String name = entry.name;
				// Null or empty names are shown as they are, without the format wrapper.
				if (entry.name != null && !"".equals(entry.name)) {
					name = String.format(
							getResources().getString(
									R.string.violation_city_name), entry.name);
				}
				fenceItem.text = name;
				adapterItem.items.add(fenceItem);
				searchResults.add(adapterItem);
				historyCities.add(entry);
			}

			// The first call creates the adapter and attaches it; later calls only notify the
			// existing adapter.
			if (searchAdapter == null) {
				searchAdapter = new SimpleModeAdapter(this, searchResults);
				historyList.setAdapter(searchAdapter);
			} else {
				searchAdapter.notifyDataSetChanged();
			}

		} else {
			historyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化城市选择界面
	 * 
	 */
	protected void initViews() {
		TextView title = (TextView) findViewById(R.id.titleText);
		String titleText = "城市选择";
		// Title depends on the caller: 5 and 3 have their own titles, any other value including -1
		// gets the default.
		if (comeFromType == 5) {
			titleText = "省市县搜索";
		} else if (comeFromType == 3) {
			titleText = "切换城市";
		}
		title.setText(titleText);
		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(backClickListener);
		ImageButton searchButton = (ImageButton) findViewById(R.id.head_info);
		// The header info button is reused as the search button by giving it the search icon.
		searchButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.goal_custom_search_icon));
		searchButton.setOnClickListener(new CitySearchButtonClickListener(this));
		cityAdapter = new CityGroupAdapter(this);

		scrollView = (ScrollView) findViewById(R.id.goal_bike_scrollView);
		cityListView = (ExpandableListView) findViewById(R.id.goal_add_bike_listView);
		cityListView.setGroupIndicator(null);
		cityListView.setOnGroupExpandListener(groupExpandListener);
		cityListView.setOnGroupCollapseListener(groupCollapseListener);
		cityListView.setOnGroupClickListener(groupClickListener);
		cityListView.setOnChildClickListener(childClickListener);
		cityListView.setOnTouchListener(listTouchListener);
		cityListView.setScrollingCacheEnabled(false);
		cityListView.setDrawingCacheEnabled(false);
		searchInput = (EditText) findViewById(R.id.goalSearchText);
		searchInput.addTextChangedListener(searchTextWatcher);
		searchResultLayout = (RelativeLayout) findViewById(R.id.deviceSearchHead);
		searchResultList = (ListView) findViewById(R.id.goal_setting_alert_item_list_SearchTextView);
		searchResultList.setOnItemClickListener(searchItemClickListener);
		searchResultList.setScrollingCacheEnabled(false);
		searchResultList.setDrawingCacheEnabled(false);
		searchResultList.setOnTouchListener(listTouchListener);
		historyLayout = (LinearLayout) findViewById(R.id.bottom_dialog_head_layout);
		historyList = (ListView) findViewById(R.id.goal_setting_alert_item_list);

		locationText = (TextView) findViewById(R.id.nowTownNameText);
		LinearLayout locationLayout = (LinearLayout) findViewById(R.id.nowTownNameLayout);
		// When the caller hides the location block, the recent-cities area is hidden too and
		// history is never loaded or made clickable.
		if (!showLocation) {
			locationLayout.setVisibility(View.GONE);
			findViewById(R.id.bottom_dialog_layout).setVisibility(View.GONE);
		} else {
			boolean isSuccess = fetchLocation();
			locationText.setText(locationName);
			// Tapping the location text is enabled only when fetchLocation found a usable city.
			if (isSuccess && currentLocation != null) {
				locationText.setOnClickListener(locationClickListener);
			}
			historyList.setOnItemClickListener(historyItemClickListener);
			loadHistory();
		}
	}

	/**
	 * 加载城市列表
	 */
	protected void loadCityGroups() {
		// Static city data; if it is null the list is left untouched.
		ArrayList data = CityLibrary.cities;
		if (data != null) {
			cityAdapter.clear();
			cityAdapter.notifyDataSetChanged();
			cityGroups = new ArrayList();
			int size = data.size();

			for (int i = 0; i < size; i++) {
				CityEntry city = (CityEntry) data.get(i);
				CityGroup cityGroup = new CityGroup();
				int childCount = 0;
				ArrayList children = new ArrayList();
				// Only supported children are listed, but childCount keeps the full array length:
				// 10 children with 7 supported in a supported province give 8 rows (with the extra
				// entry below) and childCount 10.
				if (city.children != null) {
					childCount = city.children.length;
					for (int j = 0; j < childCount; j++) {
						if (city.children[j].supported) {
							CityChild child = new CityChild();
							child.city = city.children[j];
							children.add(child);
						}
					}
					// A supported province gets a copy of itself named "全部城市" placed first; groups
					// without a children array get an empty list and no such entry.
					if (city.supported) {
						CityChild child = new CityChild();
						child.city = city.copy();
						child.city.name = "全部城市";
						children.add(0, child);
					}
				}
				cityGroup.city = city;
				cityGroup.children = children;
				cityGroup.childCount = childCount;
				// Every group starts expanded.
				cityGroup.expanded = true;
				cityGroups.add(cityGroup);
			}
			cityAdapter.setGroups(cityGroups);
			// Fixed height = groups times row height plus one divider between each pair, e.g. 34
			// groups of 100px with 2px dividers give 3400 + 66 = 3466px.
			cityListView.getLayoutParams().height = cityGroups.size()
					* itemHeight
					+ (cityGroups.size() - 1)
					* cityListView.getDividerHeight();
			cityListView.setAdapter(cityAdapter);
		}
	}

	/**
	 * 城市列表及搜索结果列表的触摸事件
	 */
	private View.OnTouchListener listTouchListener = new CityListTouchListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.goal_custom_city_setting);
		// Read before initViews and loadCityGroups, which both depend on this row height.
		itemHeight = (int) getResources().getDimension(
				R.dimen.goal_custom_divider_area_height);
		Intent intent = getIntent();
		// Missing extras default to type -1 and to showing the location block.
		comeFromType = intent.getIntExtra("comeFromType", -1);
		showLocation = intent.getBooleanExtra("isShowLocationLayout", true);

		// 初始化界面
		initViews();

		// 加载地区列表
		loadCityGroups();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Any exception while hiding the keyboard is printed so that super.onPause is still
		// reached.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets the activity be finished again after returning, e.g. from a screen opened by
		// finishWithResult.
		finished = false;
	}
}
