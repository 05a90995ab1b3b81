/*
 * A search panel view that lets the user type a place name, send a POI search for the chosen city
 * and show the hits. It also shows saved search history and hands searches off to result or
 * other-city pages. The constructor inflates the layout, picks the city (saved user area,
 * otherwise a fixed default, then the engine cache) and wires the widgets to listener objects,
 * each of which receives this view. doSearch and searchInOtherCity build PoiSearchParams and call
 * SearchManager.searchPoi. Results come back through onSearchDone and are put on the UI thread,
 * and showResults turns them into list rows. The searching flag blocks repeat searches until
 * resetSearchState, and the host's static titleBar, searchPanel and tabArea are toggled along with
 * this view's own panels.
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
import com.uu.engine.address.AddressLoader;
import com.uu.engine.address.CityData;
import com.uu.engine.place.Place;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.lib.overlay2.LocationInfoFactory;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.model.AreaInfo;
import com.uu.lib.label.Contact;
import com.uu.model.RankedItem;
import com.uu.model.RankedList;
import com.uu.app.service.SearchHistoryManager;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.adapter.TextListAdapter;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EndPoint;
import com.uu.uueeye.state.EngineCache;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.uicell.CellRouteSelectPos;
import com.uu.uueeye.uicell.CellSearchNameResult;
import com.uu.uueeye.uicell.CellSearchTryOtherCitys;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 命名搜索视图
 * 
 */
public class SearchNameView extends RelativeLayout {

	/**
	 * searchTagName and searchKeywords are set to the same trimmed keyword by doSearch and
	 * searchInOtherCity; searchTagName is also the highlight keyword for result names.
	 */
	String searchTagName = "";
	String searchKeywords = "";
	/**
	 * Set by updateCityInfo to either "<region><city>中心" or "当前位置", and sent to the result page as
	 * the "address" extra.
	 */
	private String addressLabel;
	public EditText searchInput;
	ImageButton clearButton;
	Button searchButton;
	ClearHistoryDialog3 nameHolder;
	LinearLayout searchPanel;
	ImageView searchIcon;
	LinearLayout resultPanel;
	TextListAdapter historyAdapter;
	private SimpleModeAdapter resultAdapter;
	/**
	 * Backing list of historyAdapter; loadHistory clears and refills it in place so the adapter
	 * keeps pointing at the same list.
	 */
	ArrayList<String> historyNames = new ArrayList<String>();
	private RankedList historyList;
	ListView historyView;
	private ListView resultView;
	/**
	 * Set true by doSearch and cleared by resetSearchState or by an empty keyword; while it is
	 * true, doSearch returns without doing anything.
	 */
	public boolean searching = false;
	Activity activity;
	/**
	 * Holds -1 only until the constructor copies cityInfo.id; updateCityInfo later replaces it
	 * with the id of the engine-cache city.
	 */
	private int cityCode = -1;
	Place cityInfo;
	/**
	 * 0 before any search, modeNameSearch (1) after doSearch, modeOtherCity (3) after
	 * searchInOtherCity.
	 */
	public int searchMode = 0;
	public final int modeNameSearch = 1;
	public final int modeOtherCity =3;
	/**
	 * Raw PoiInfo list from the last shown result, or null when the result had none.
	 */
	List poiList;
	/**
	 * Row models shown by resultAdapter; rebuilt in place by showResults.
	 */
	private List resultItems = new ArrayList();
	private boolean cityChanged = false;
	public SearchNameView(Activity activity) {
		super(activity,null);
		LayoutInflater.from(activity).inflate(R.layout.search_name, this,
				true);
		this.activity=activity;
		try {
			// The loader thread starts before any view is looked up and is given this view; a
			// failure to start is printed and construction continues.
			new Thread(new PoiDataLoadTask(this)).start();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		searchInput = (EditText) this.findViewById(R.id.search_keyword_input);
		final String hint ="输入名称、地址...";
		searchInput.setHint(hint);
		searchIcon = (ImageView) this.findViewById(R.id.search_input_icon);
		searchIcon.setVisibility(View.VISIBLE);
		clearButton = (ImageButton) this.findViewById(R.id.icon_search_clear);
		clearButton.setVisibility(View.GONE);
		// The listener fields declared further down are field initializers, so they are already
		// assigned when the constructor body registers them here.
		clearButton.setOnClickListener(onClearClick);
		
		searchButton = (Button) this.findViewById(R.id.search_name_button);
		searchButton.setOnClickListener(onSearchClick);
		searchPanel = (LinearLayout) this.findViewById(R.id.search_other_panel);
		searchPanel.setOnTouchListener(onPanelTouch);

		historyView = (ListView) this.findViewById(R.id.search_result_suggest);
		historyView.setOnTouchListener(onPanelTouch);
		historyView.setOnItemClickListener(onHistoryClick);

		resultView = (ListView) this.findViewById(R.id.search_result_content);
		resultView.setOnItemClickListener(onResultClick);
		resultView.setOnTouchListener(onPanelTouch);
		resultPanel = (LinearLayout) this
				.findViewById(R.id.search_result_panel);

		searchInput.setOnKeyListener(onInputKey);
		searchInput.addTextChangedListener(searchTextWatcher);
		searchInput.setOnTouchListener(onInputTouch);
		 
		// For a city that is not a municipality, the province is stored in postCode so that it
		// becomes the prefix of the region string built for searches.
		AreaInfo areaInfo = SavedInfoReader.loadUserArea();
		if (areaInfo != null) {
			cityInfo = new Place();
			cityInfo.id = areaInfo.getAreaCode();
			cityInfo.name = areaInfo.getCity();
			// 非直辖市 设置邮编
			if (!AddressLoader.isMunicipality(areaInfo.getAreaCode())) {
				cityInfo.postCode = areaInfo.getProvince();
			}
		}
		// With no saved user area, the city falls back to the fixed entry 110000 / "北京市" with an
		// empty prefix.
		if (cityInfo == null) {
			cityInfo = new Place();
			cityInfo.id = 110000;
			cityInfo.name = "北京市";
			cityInfo.postCode = "";
		}

		cityCode = cityInfo.id;
		CellRouteSelectPos.tabArea.setText(cityInfo.name);

		Button button_other_city = (Button) searchPanel
				.findViewById(R.id.button_other_city);
		Button button_locate = (Button) searchPanel
				.findViewById(R.id.button_locate);

		button_other_city.setOnClickListener(onOtherCityClick);
		button_other_city.setOnTouchListener(onPanelTouch);
		button_locate.setOnClickListener(onLocateClick);
		button_locate.setOnTouchListener(onPanelTouch);
		// updateCityInfo may replace cityInfo with the engine-cache city, so it has to run after a
		// default city is in place.
		updateCityInfo();
		loadHistory();
	}

	/**
	 * 打开其他城市的搜索结果页面
	 */
	void openOtherCitiesPage(PoiSearchParams params) {
		// Saves the trimmed input as type-2 history when it is not blank. It then starts
		// CellSearchTryOtherCitys with the bare city name and forwards params.getType() and the
		// caller's sourceType. Any exception is printed and swallowed.
		try {
			// 保存搜索关键字
			if (!"".equals(searchInput.getText().toString().trim())) {
				SearchHistoryManager.saveHistory(2,
						searchInput.getText().toString().trim());
			}
			Intent intent = new Intent();
			intent.setClass(activity, CellSearchTryOtherCitys.class);
			intent.putExtra("searchTagName", searchTagName);
			intent.putExtra("searchKeywords", searchTagName);
			intent.putExtra("isNeedHightLight", true);
			intent.putExtra("isExistData", true);
			intent.putExtra("cityName", cityInfo.name);
			intent.putExtra("searchType", params.getType());
			int sourceType = this.activity.getIntent().getIntExtra("sourceType", 0);
			intent.putExtra("sourceType", sourceType);
			// 只加载一个页面
			if (UIActivity
					.IsActivityOpened(CellSearchTryOtherCitys.class)) {
				UIActivity
						.ExitToActivityBefore(CellSearchTryOtherCitys.class);
			}
			activity.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 按其他城市方式发起搜索
	 */
	void searchInOtherCity(String keywords) {
		// Hides this view's panels and the host's title bar and search panel; nothing is shown
		// again until showResults or dismissResults runs.
		resultPanel.setVisibility(View.GONE);
		searchPanel.setVisibility(View.GONE);
		historyView.setVisibility(View.GONE);
		CellRouteSelectPos.titleBar.setVisibility(View.GONE);
		CellRouteSelectPos.searchPanel
				.setVisibility(View.GONE);
		// The search origin is also stored in EndPoint, as in doSearch.
		GeoPoint curPoint =getCurrentPoint();
		EndPoint.setPoint(curPoint);

		searchKeywords = keywords;
		searchTagName = keywords;
		searchMode = this.modeOtherCity;

		// Region string is prefix plus name with every hyphen removed, e.g. postCode "A-" and name
		// "B" give "AB"; a null prefix gives just the name.
		String cityName = "";
		if (cityInfo.postCode != null) {
			cityName = cityName + cityInfo.postCode;
		}
		cityName = cityName + cityInfo.name;
		cityName = cityName.replaceAll("-", "");

		PoiSearchParams params = new PoiSearchParams();
		// Type 1 marks this other-city search; doSearch sends type 2. The searching flag is not
		// touched here.
		params.setType(1);
		params.setRegion(cityName);
		params.setPosition(curPoint);
		params.setKeyword(searchKeywords);
		params.setPageIndex(1);
		SearchManager.searchPoi(params);
	}

	/**
	 * Starts from (0,0). When cityChanged is set, the chosen city's location from CityData wins if
	 * it is valid. Otherwise, or after that, the lookup falls back in turn to the current
	 * location, then to a valid saved user location, then to SavedInfoReader.defaultLocation(),
	 * which replaces the point object outright instead of copying coordinates.
	 */
	final GeoPoint getCurrentPoint(){
		GeoPoint point = new GeoPoint(0, 0);
		if (cityChanged) {
			Place place = CityData.findCityByCodeDeep(cityCode);
			GeoPoint placeloc = null;
			if (place != null) {
				placeloc = place.location;
			}
			if (placeloc != null && placeloc.isValid()) {
				// Coordinates are copied as int fields, so no unit conversion happens here.
				int lat = placeloc.latitude;
				int lon = placeloc.longitude;
				point.setLatitude(lat);
				point.setLongitude(lon);
			} else {
				Contact curInfo = LocationInfoFactory
						.fromCurrentLocation();
				if (curInfo != null) {
					point.setLatitude(curInfo.getLatitude());
					point.setLongitude(curInfo.getLongitude());
				} else {
					GeoPoint loc = SavedInfoReader.loadUserLocation();
					if (loc != null && loc.isValid()) {
						point.setLatitude(loc.getLatitude());
						point.setLongitude(loc.getLongitude());
					} else {
						point= SavedInfoReader.defaultLocation();
					}
				}
			}
		} else {
			Contact curInfo = LocationInfoFactory
					.fromCurrentLocation();
			if (curInfo != null) {
				point.setLatitude(curInfo.getLatitude());
				point.setLongitude(curInfo.getLongitude());
			} else {
				GeoPoint loc = SavedInfoReader.loadUserLocation();
				if (loc != null && loc.isValid()) {
					point.setLatitude(loc.getLatitude());
					point.setLongitude(loc.getLongitude());
				} else {
					point= SavedInfoReader.defaultLocation();
				}
			}
		}
		return point;
	}
	/**
	 * 读取数据
	 */
	private void loadHistory() {

		// The list is cleared first, so a null or empty history leaves no rows. A null history
		// also leaves the adapter untouched.
		historyNames.clear();
		historyList = SearchHistoryManager
				.loadHistory(2);
		if (historyList != null) {
			if (historyList.getTotal() > 0) {
				historyNames.clear();
				// Null entries in the item array are skipped rather than shown as blank rows.
				RankedItem[] items = historyList.getItems();
				for (int i = 0; i < items.length; i++) {
					if (items[i] != null) {
						historyNames.add(items[i].getName());
					}
				}
				// 设置按钮
				historyNames.add(getResources().getString(
						R.string.search_clear_suggest));
			}
			if (historyAdapter == null) {
				historyAdapter = new TextListAdapter(
						activity, historyNames);
				historyView.setAdapter(historyAdapter);
			} else {
				historyAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 重设界面
	 */
	public final void reset() {
		// Order: clear the search flag and dialog, then refresh the city (which sets cityChanged
		// and addressLabel), then reload history.
		resetSearchState();
		updateCityInfo();
		loadHistory();
	}
	
	/**
	 * Builds the same region string as the searches and passes the city id, cityChanged as
	 * isChangeCity, and addressLabel. Nonblank input is saved to type-2 history, and any open
	 * result page is exited before the new one starts. Exceptions are printed and swallowed.
	 */
	protected final void openResultPage(final int searchType) {
		try {
			Intent intent = new Intent();
			intent.setClass( activity, CellSearchNameResult.class);
			// 传递数据
			intent.putExtra("searchTagName", searchTagName);
			intent.putExtra("searchKeywords", searchKeywords);
			intent.putExtra("searchType", searchType);
			String cityName = "";
			if (cityInfo.postCode != null) {
				cityName = cityName + cityInfo.postCode;
			}
			cityName = cityName + cityInfo.name;
			cityName = cityName.replaceAll("-", "");
			intent.putExtra("cityName", cityName);
			intent.putExtra("cityCode", cityInfo.id);
			intent.putExtra("isChangeCity", cityChanged);
			intent.putExtra("address", addressLabel);
			int sourceType = this.activity.getIntent().getIntExtra("sourceType", 0);
			
			intent.putExtra("sourceType", sourceType);
			// 保存搜索关键字
			if (!"".equals(searchInput.getText().toString().trim())) {
				SearchHistoryManager.saveHistory(
						2, searchInput.getText()
								.toString().trim());
			}
			intent.putExtra("isNeedHightLight", true);
			// 只加载一个页面
			if (UIActivity
					.IsActivityOpened(CellSearchNameResult.class)) {
				UIActivity
						.ExitToActivityBefore(CellSearchNameResult.class);
			}
			// Around-search cache values are reset to radius 1 and count 0 before the result page
			// starts.
			PoiResultCache.setAroundRadius(1);
			PoiResultCache.setAroundCount(0);
			activity.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * 显示搜索结果
	 * 
	 * @param result
	 *            搜索结果
	 */
	public final void showResults(final PoiResult result)
	{	 
		try
		{
			// An empty input (untrimmed) means the result is dropped: the old list is cleared and
			// the history list is shown instead.
			if ("".equals(searchInput.getText().toString()))
			{
				if (poiList != null)
				{
					poiList.clear();
				}
				resultPanel.setVisibility(View.GONE);
				searchPanel.setVisibility(View.GONE);
				historyView.setVisibility(View.VISIBLE);
				CellRouteSelectPos.titleBar.setVisibility(View.GONE);
				CellRouteSelectPos.searchPanel
						.setVisibility(View.GONE);
			} else
			{
				/// 搜索数据列表
				{
					resultItems.clear();
					resultPanel.setVisibility(View.VISIBLE);
					searchPanel.setVisibility(View.GONE);
					historyView.setVisibility(View.GONE);
					CellRouteSelectPos.titleBar.setVisibility(View.GONE);
					CellRouteSelectPos.searchPanel
							.setVisibility(View.GONE);
					
					//初始化
					poiList = null;
					
					if(result!=null){
						final PoiNormalResult data =result.asNormalResult();
						if(data != null && data.getPoiInfoList()!=null){
							poiList = data.getPoiInfoList();
						}
					}
					if (poiList != null && poiList.size() > 0) {
						for (Iterator iterator = poiList.iterator(); iterator
								.hasNext();) {
							PoiInfo poiInfo = (PoiInfo) iterator.next();
							RowModel rowModel =new RowModel();
							// Each row has three TextItems; the height field carries the target
							// view id and width is 0. Only the name is highlighted with
							// searchTagName.
							rowModel.layoutRes =R.layout.row_search_result;
							//地点名称
							TextItem item1 =new TextItem();
							item1.height = R.id.search_item_name;
							item1.width =0;
							item1.highlight =true;
							item1.keyword=searchTagName; 
							item1.text =poiInfo.getName(); 
							rowModel.items.add(item1);
							//地址
							TextItem item2 =new TextItem();
							item2.height = R.id.search_item_address;
							item2.width =0;
							item2.text =poiInfo.getAddress(); 
							rowModel.items.add(item2);

							//距离
							TextItem item3 =new TextItem();
							item3.height = R.id.poi_item_distance;
							item3.width =0; 
							item3.text =DisplayUtil.formatDistance(poiInfo.getDistance()); 
							rowModel.items.add(item3);
							
							resultItems.add(rowModel);
						}
					}
					// The adapter is created once over resultItems; later calls only notify,
					// because the list is mutated in place.
					if (resultAdapter == null) {
						resultAdapter = new SimpleModeAdapter(
								activity, resultItems);
						resultView.setAdapter(resultAdapter);
					} else {
						resultAdapter.notifyDataSetChanged();
					}
					// Every new result scrolls the list back to the top.
					resultView.smoothScrollToPosition(0);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each listener holds this view and calls back into its package-level members.
	 */
	private ListView.OnItemClickListener onHistoryClick =
			new SearchNameSuggestItemClickListener( this);

	private View.OnTouchListener onPanelTouch = new SearchNameTouchListener2(this);

	private ListView.OnItemClickListener onResultClick = new SearchNameResultItemClickListener(this);

	private TextWatcher searchTextWatcher =
			new SearchNameTextWatcher2(this);

	private View.OnTouchListener onInputTouch =
			new SearchNameEmptyTouchListener(this);

	private View.OnClickListener onSearchClick =
			new SearchNameClickListener2(this);

	// 针对软键盘的按键处理
	private OnKeyListener onInputKey = 
			new SearchNameKeyListener2(this);

	private DialogInterface.OnCancelListener onDialogCancel =
			new SearchNameCancelListener2(this);

	public DialogInterface.OnCancelListener onProgressCancel =
			new SearchNameDismissListener2(this);

	private View.OnClickListener onClearClick = 
			new SearchNameButtonClickListener(this);

	private OnClickListener onOtherCityClick = new SearchNameRouteClickListener(this);

	private OnClickListener onLocateClick = 
			new SearchNameMarkPointClickListener(this);
	
	
	public final void onSearchDone(PoiSearchParams params, PoiResult result,
	        SearchStatus status){
		// Delivers the search outcome on the UI thread: runOnUiThread runs the task at once when
		// the caller is already on the UI thread, and queues it otherwise.
		activity.runOnUiThread(new SearchNameResultTask(this,params,status,result));
	}
	 

	/**
	 * 根据用户当前所在城市 更新城市SearchNameView池中原有值
	 */
	public final void updateCityInfo() {
		// Only when engine-cache slot 3 reports an update is the city adopted, and tabArea is
		// rewritten only if its text differs from the new name.
		try {
			if (EngineCache.isUpdated(3)) {
				Place place = EngineCache
						.getCity(3);
				if (place != null) {
					this.cityInfo = place;
					this.cityCode = place.id;
				}
				String areaStr = CellRouteSelectPos.tabArea
						.getText().toString();
				if (!this.cityInfo.name.equals(areaStr)) {
					CellRouteSelectPos.tabArea.setText(this.cityInfo.name);
				}

			}
			// cityChanged compares the saved user area with cityCode. It chooses the origin in
			// getCurrentPoint and is passed to the result page as isChangeCity. With no saved
			// area, only a chosen city (EngineCache slot 3) counts as a change.
			AreaInfo userArea = SavedInfoReader.loadUserArea();
			if (userArea != null ? DisplayUtil.isSameRegion(userArea.getAreaCode(),
					this.cityCode) : EngineCache.getCity(3) == null) {
				cityChanged = false;
			} else {
				cityChanged = true;
			}
			//更新当前中心点
			Place place = EngineCache
					.getCity(3);
			boolean hasCityChanged =false;
			AreaInfo areaInfo=SavedInfoReader.loadUserArea();
			if (areaInfo==null || place== null) {
				hasCityChanged=false;
			}else{
				hasCityChanged = !DisplayUtil.isSameRegion(areaInfo.getAreaCode(),
						place.id);	
			}
			
			if(hasCityChanged){ 
				String cityName = "";
				if (place.postCode != null &&
						!"".equals(place.postCode))
				{
					cityName = cityName + place.postCode;
				}
				cityName = cityName + place.name;
				cityName = cityName.replaceAll("-", "");
				addressLabel = cityName+"中心";
			}
			else
			{
				addressLabel="当前位置";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected final void doSearch() { 
		// The flag is set before the keyword is checked. An empty keyword shows a toast and clears
		// it again, while a real search keeps it set until resetSearchState.
		if (!searching) {
			searching = true;
			String keywords = searchInput.getEditableText().toString()
					.trim();
			if (!"".equals(keywords) && keywords != null) {
				GeoPoint curPoint =getCurrentPoint();
				EndPoint.setPoint(curPoint);
				// A cancellable progress dialog is shown; cancelling it goes to onDialogCancel.
				UIActivity.showDialog(activity, getResources()
						.getString(R.string.waiting), getResources()
						.getString(R.string.search_hint_load), true, true,
						onDialogCancel);

				// 保存数据
				searchKeywords = keywords;
				searchTagName = searchKeywords;
				searchMode = this.modeNameSearch;

				String cityName = "";
				if (cityInfo.postCode != null) {
					cityName = cityName + cityInfo.postCode;
				}
				cityName = cityName + cityInfo.name;
				cityName = cityName.replaceAll("-", "");

				// 开始搜索
				PoiSearchParams params = new PoiSearchParams();
				// Type 2 is the ordinary name search, always starting at page 1 with the same
				// region string and origin that searchInOtherCity builds.
				params.setType(2);
			    params.setRegion(cityName);
			    params.setPosition(curPoint); 
			    params.setKeyword(searchKeywords);
			    params.setPageIndex(1);
			    SearchManager.searchPoi(params);
			} else {
				UIActivity.showToast(R.string.search_key_null);
				searching = false;
			}
		}
	}

	/**
	 * 重设搜索状态
	 */
	protected final void resetSearchState() {
		searching = false;

		// Closes whatever dialog UIActivity is currently showing, including the search progress
		// dialog.
		UIActivity.closeDialog();
	}

	/**
	 * 隐藏键盘
	 */
	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) searchInput.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless the user forced it open.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 关闭结果显示面板
	 * 
	 * @return 是否真的已关闭
	 */
	public final boolean dismissResults()
	{
		// A GONE host title bar is taken to mean that the search UI is covering the screen. In
		// that case the default layout is restored and true is returned; otherwise nothing changes
		// and false is returned.
		if (CellRouteSelectPos.titleBar
				.getVisibility() == View.GONE)
		{
			// Clearing the text also fires searchTextWatcher.
			searchInput.setText("");
			searchInput.clearFocus();
			resultPanel.setVisibility(View.GONE);
			CellRouteSelectPos.titleBar
					.setVisibility(View.VISIBLE);
			CellRouteSelectPos.searchPanel
					.setVisibility(View.VISIBLE);
			searchPanel.setVisibility(View.VISIBLE);
			historyView.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			searchIcon.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * 恢复初始面板
	 */
	public final void showHistoryPanel()
	{
		// Shows the other-city/locate panel and hides both the results and the history list; the
		// host's bars are left as they are.
		resultPanel.setVisibility(View.GONE);
		searchPanel.setVisibility(View.VISIBLE);
		historyView.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		searchIcon.setVisibility(View.VISIBLE);
		clearButton.setVisibility(View.GONE);
	}
	public final void refreshHistory(){
		loadHistory();
	}

}
