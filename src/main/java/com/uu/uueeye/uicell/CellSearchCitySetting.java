/*
 * Shows a city picker made of the saved current location, a list of cached entries, a keyword
 * search over CityData and an expandable list of provinces and municipalities built from
 * CityData.cities. onCreate reads comeFromType and isShowLocationLayout from the launching intent,
 * creates listener objects that each receive this activity, fills the location and nearby areas,
 * and calls buildGroups last. The comeFromType value decides which places become groups, children
 * and search results. updateSearch rebuilds the result rows from the current input.
 * finishWithResult closes the screen once, guarded by the finished flag that onResume clears.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.address.CityData;
import com.uu.engine.place.Place;
import com.uu.engine.place.PlaceResult;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.model.AreaInfo;
import com.uu.app.service.LockedEngineCache;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ChildItem;
import com.uu.uueeye.adapter.GroupItem;
import com.uu.uueeye.adapter.GroupListAdapter;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.EngineCache;
import com.uu.uueeye.state.MapState;
import com.uu.uueeye.state.StatusCode;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择、省市县搜索的UI类
 */
public class CellSearchCitySetting extends UIActivity {
	
	private LinearLayout nearbyLayout;
	private ListView nearbyList;
	private TextView locationText;
	protected ExpandableListView cityExpandList;
	private EditText searchInput;
	private RelativeLayout searchResultLayout;
	private ListView searchResultList;
	
	private String locationName;
	/**
	 * Entries from LockedEngineCache for the current comeFromType, each cast to Place when rows
	 * are built; null or empty hides the nearby layout, and it stays null when the location area
	 * is hidden.
	 */
	List nearbyCities;
	/**
	 * Nearby list body height plus one group header height, e.g. 3 entries at a 49 px unit with a
	 * 40 px header give 147 + 40 = 187.
	 */
	int nearbyListHeight;
	/**
	 * Holds the saved user area only when the status code is nonzero and the area has a nonzero
	 * code and a name; otherwise null.
	 */
	AreaInfo currentLocation;
	
	private GroupListAdapter groupAdapter;
	private SimpleModeAdapter nearbyAdapter;
	private List searchItems = new ArrayList();
	private List nearbyItems;
	PlaceResult searchResult;
	/**
	 * Rebuilt by every buildGroups call; the same list object is handed to groupAdapter.
	 */
	ArrayList groups;
	ScrollView scrollContainer;
	private ArrayList<RowModel> searchRows = new ArrayList<RowModel>();
	
	/**
	 * Read from the intent with a default of -1; values other than 0, 1 and 2 fall into the else
	 * branches of buildGroups, which keep every place and its sub places.
	 */
	int comeFromType;
	/**
	 * Pixel height of one row, used to size the expandable list from the number of groups.
	 */
	int itemHeight;
	private boolean showLocation = true;
	
	CityChildDialog childDialog;
	/**
	 * Set by the first finishWithResult call so later calls do nothing until onResume clears it.
	 */
	private boolean finished = false;
	int expandedGroup = -1;
	
	/**
	 * 构造城市(直辖市）和省份的分组列表
	 */
	private void buildGroups() {
		// Returns before touching the adapter when the city data isn't loaded, so any earlier
		// group list stays as it was.
		ArrayList<Place> list = CityData.cities;
		if(list == null) {
			return;
		}
		// The adapter is emptied and notified before the new groups are built, so the list doesn't
		// keep drawing stale groups.
		groupAdapter.clear();
		groupAdapter.notifyDataSetChanged();
		groups = new ArrayList();
		int size = list.size();
		boolean flag;
		for(int i = 0; i < size; i++) {
			Place place = list.get(i);
			
			GroupItem groupItem = new GroupItem();
			ChildItem childItem;
			ArrayList children = new ArrayList();
			
			// Type 2 places become groups that start collapsed. Mode 0 keeps every one, mode 2
			// needs checked with a non-empty category, mode 1 needs expanded with a non-empty
			// extra, and any other mode keeps it and lists its sub places as children.
			if(2 == place.type) {
				flag = false;
				boolean haveOtherOptions = false;
				if(this.comeFromType == 0) {
					flag = true;
				} else if(this.comeFromType == 2) {
					if(place.checked && place.category != null && !"".equals(place.category)) {
						flag = true;
					}
				} else if(this.comeFromType == 1) {
					if(place.expanded && place.extra != null && !"".equals(place.extra)) {
						flag = true;
					}
				} else {
					flag = true;
					haveOtherOptions = true;
				}
				
				// The all-districts title gets id -1, setting it apart from the real sub places
				// after it; it is added only when subPlaces exists.
				if(haveOtherOptions) {
					Place[] subPlaces = place.subPlaces;
					if(subPlaces != null) {
						ChildItem childTitle = new ChildItem();
						Place allTitle = new Place();
						allTitle.name = "全部区县";
						allTitle.id = -1;
						childTitle.data = allTitle;
						children.add(childTitle);
						int subSize = subPlaces.length;
						for(int j = 0; j < subSize; j++) {
							ChildItem childItem1 = new ChildItem();
							childItem1.data = subPlaces[j];
							children.add(childItem1);
						}
					}
				}
				
				if(flag) {
					groupItem.data = place;
					groupItem.children = children;
					// childCount equals the number of children including the title, e.g. 12
					// districts give 13.
					groupItem.childCount = children.size();
					groupItem.expanded = false;
					groups.add(groupItem);
				}
			} else if(1 == place.type) {
				flag = false;
				int count = 0;
				if(this.comeFromType == 0) {
					Place[] subPlaces = place.subPlaces;
					if(subPlaces != null) {
						int subSize = subPlaces.length;
						for(int j = 0; j < subSize; j++) {
							ChildItem childItem1 = new ChildItem();
							childItem1.data = subPlaces[j];
							children.add(childItem1);
							count++;
							flag = true;
						}
					}
				} else if(this.comeFromType == 2) {
					// In mode 2 the all-cities title (id -1) is added only when the province
					// itself is checked with a category; sub places are then kept one by one by
					// the same test, so a province can appear with only its title or only some
					// cities.
					if(place.checked && place.category != null && !"".equals(place.category)) {
						Place allTitle = new Place();
						allTitle.name = "全部城市";
						allTitle.id = -1;
						ChildItem childTitle = new ChildItem();
						childTitle.data = allTitle;
						children.add(childTitle);
						count++;
						flag = true;
					}
					Place[] subPlaces = place.subPlaces;
					if(subPlaces != null) {
						int subSize = subPlaces.length;
						for(int j = 0; j < subSize; j++) {
							if(subPlaces[j].checked && subPlaces[j].category != null && !"".equals(subPlaces[j].category)) {
								ChildItem childItem1 = new ChildItem();
								childItem1.data = subPlaces[j];
								children.add(childItem1);
								count++;
								flag = true;
							}
						}
					}
				} else if(this.comeFromType == 1) {
					// In mode 1 the province needs a non-empty extra, and then only expanded sub
					// places are kept; a province with none of them gets no group.
					if(place.extra != null && !"".equals(place.extra)) {
						Place[] subPlaces = place.subPlaces;
						if(subPlaces != null) {
							int subSize = subPlaces.length;
							for(int j = 0; j < subSize; j++) {
								if(subPlaces[j].expanded) {
									ChildItem childItem1 = new ChildItem();
									childItem1.data = subPlaces[j];
									children.add(childItem1);
									count++;
									flag = true;
								}
							}
						}
					}
				} else {
					// count is fixed at the number of sub places before the loop. Each city child
					// carries its districts in subItems, headed by an all-districts title with id
					// -1, and its own count holds the district total without that title. The group
					// is kept whenever subPlaces exists.
					Place[] subPlaces = place.subPlaces;
					if(subPlaces != null) {
						count = subPlaces.length;
						ChildItem childItem1 = new ChildItem();
						Place allTitle = new Place();
						if(this.comeFromType == 5) {
							allTitle.name = "全部城市";
							allTitle.id = -1;
							childItem1.data = allTitle;
							children.add(childItem1);
						}
						flag = true;
						for(int j = 0; j < count; j++) {
							Place p = subPlaces[j];
							childItem = new ChildItem();
							childItem.data = p;
							Place[] districts = p.subPlaces;
							if(districts != null) {
								Place titlePlace = new Place();
								titlePlace.name = "全部区县";
								titlePlace.id = -1;
								childItem.subItems.add(titlePlace);
								for(int k = 0; k < districts.length; k++) {
									childItem.subItems.add(districts[k]);
								}
								childItem.count = districts.length;
							}
							children.add(childItem);
						}
					}
				}
				if(flag) {
					groupItem.data = place;
					groupItem.children = children;
					groupItem.childCount = count;
					groupItem.expanded = true;
					groups.add(groupItem);
				}
			}
		}
		
		groupAdapter.setGroups(groups);
		// The list is sized to show every group row without scrolling, e.g. 34 groups at 60 px
		// with 1 px dividers give 2040 + 33 = 2073 px.
		cityExpandList.getLayoutParams().height = 
			itemHeight * groups.size() + (cityExpandList.getDividerHeight() * (groups.size() - 1));
		cityExpandList.setAdapter(groupAdapter);
	}
	
	private ExpandableListView.OnGroupClickListener groupClickListener = new CitySettingGroupClickListener(this);
	
	private ExpandableListView.OnGroupExpandListener groupExpandListener = new CitySettingGroupExpandListener(this);
	
	private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new CitySettingGroupCollapseListener(this);
	
	private ExpandableListView.OnChildClickListener childClickListener = new CitySettingChildClickListener(this);
	
	/**
	 * Synchronized with the finished flag so repeated taps or events finish the screen only once
	 * per resume.
	 */
	final synchronized void finishWithResult() {
		if(!finished) {
			finished = true;
			if(this.comeFromType == 5) {
				GeoRect bound = EngineCache.getCity(5).bounds;
				if(null != bound && bound != null) {
					GeoPoint min = bound.getPointLB();
					GeoPoint max = bound.getPointRT();
					// Corner coordinates are summed as long values before halving, so adding two
					// large coordinates does not wrap around before the midpoint is taken.
					int x = (int)(((long)min.getLongitude() + (long)max.getLongitude()) / 2);
					int y = (int)(((long)min.getLatitude() + (long)max.getLatitude()) / 2);
					// The map state gets the city bounds and the midpoint (y to setHeight, x to
					// setWidth) before the main map screen is started with isFromCity set.
					MapState.setBounds(bound);
					MapState.setReady(true);
					MapState.setHeight(y);
					MapState.setWidth(x);
					MapState.resetMode();
					MapState.markLoaded();
					MapState.resetPhase();
					Intent intent1 = new Intent();
					intent1.putExtra("isFromCity", true);
					intent1.setClass(CellSearchCitySetting.this, CellMainMap.class);
					startActivity(intent1);
				}
			} else {
				Intent intent = new Intent();
				// With the isToClass extra the cached class is started directly; otherwise the
				// caller receives RESULT_OK with an empty intent.
				if(this.getIntent().getBooleanExtra("isToClass", false)) {
					intent.setClass(CellSearchCitySetting.this, EngineCache.getCachedClass());
					startActivity(intent);
				} else {
					this.setResult(RESULT_OK, intent);
				}
			}
			// Runs on every first call, including mode 5 with no city bounds, where no map screen
			// is started.
			this.finish();
		}
	}
	
	private AdapterView.OnItemClickListener searchItemClickListener = new CitySettingItemClickListener(this);
	
	private View.OnClickListener locationClickListener = new CitySettingLocateClickListener(this);
	
	private AdapterView.OnItemClickListener nearbyItemClickListener = new CitySettingHistoryItemClickListener(this);
	
	private TextWatcher searchTextWatcher = new CitySettingTextWatcher(this);
	
	final void updateSearch(CharSequence input) {
		// A blank or all-space input hides the result area without searching and leaves the
		// previous rows in searchRows.
		String keyword = input.toString().trim();
		if("".equals(keyword)) {
			searchResultLayout.setVisibility(View.GONE);
			searchResultList.setVisibility(View.GONE);
		} else {
			searchResult = CityData.searchCities(keyword, this.comeFromType);
			// A null result hides only the list; the surrounding layout keeps its current
			// visibility.
			if(searchResult == null) {
				searchResultList.setVisibility(View.GONE);
			} else {
				searchItems.clear();
				searchResultLayout.setVisibility(View.VISIBLE);
				searchResultList.setVisibility(View.VISIBLE);
				int i = searchResult.getCount();
				Place[] aplace = searchResult.getPlaces();
				
				Resources resources = getResources();
				// Each row counts its dimension plus one divider, e.g. 48 + 1 px with 4 results
				// gives a 196 px list.
				int unitHeight = (int)(resources.getDimension(R.dimen.uu_cmdlist_height_one) 
						+ searchResultList.getDividerHeight());
				searchResultList.getLayoutParams().height = unitHeight * i;
				
				searchRows.clear();
				
				for(int j = 0; j < i; j++) {
					Place place = aplace[j];
					String name = place.name;
					// The postcode is appended through the format string whenever it is non-null,
					// even when empty.
					if(place.postCode != null) {
						name = String.format(resources.getString(R.string.uu_search_city_and_postcode_format), name, place.postCode);
					}
					RowModel rowModel = new RowModel();
					rowModel.layoutRes = R.layout.uu_cmdlist_two;
					
					TextItem textItem = new TextItem();
					textItem.height = R.id.city_search_item_text;
					textItem.width = 0;
					textItem.text = name;
					// The row is marked for highlighting together with the trimmed keyword.
					textItem.highlight = true;
					textItem.keyword = keyword;
					rowModel.items.add(textItem);
					
					searchRows.add(rowModel);
				}
				
				// A new adapter is made on each search over the shared searchRows list.
				SimpleModeAdapter simpleModeAdapter = new SimpleModeAdapter(CellSearchCitySetting.this, searchRows);
				searchResultList.setAdapter(simpleModeAdapter);
			}
		}
	}
	
	private View.OnTouchListener touchListener = new CitySettingTouchListener(this);
	private View.OnClickListener backClickListener = new CitySettingFinishListener(this);
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.uu_city_setting);
		// Read before buildGroups, which needs it to size the group list.
		itemHeight = (int)getResources().getDimension(R.dimen.uu_cmdlist_height_one);
		
		Intent intent = getIntent();
		this.comeFromType = intent.getIntExtra("comeFromType", -1);
		this.showLocation = intent.getBooleanExtra("isShowLocationLayout", true);
		
		String title = "城市选择";
		// Mode 5 and mode 3 get their own titles; every other mode keeps the default title.
		if(this.comeFromType == 5) {
			title = "省市县搜索";
		} else if(this.comeFromType == 3) {
			title = "切换城市";
		}
		TextView titleTextView = (TextView)findViewById(R.id.textview_title);
		titleTextView.setText(title);
		((ImageButton)findViewById(R.id.imagebutton_back)).setOnClickListener(backClickListener);
		((ImageButton)findViewById(R.id.imagebutton_exit)).setOnClickListener(new CitySettingExitListener(this));
		
		// The adapter and list are set up before buildGroups runs, since it clears the adapter and
		// sets the list's height and adapter.
		groupAdapter = new GroupListAdapter(this);
		scrollContainer = (ScrollView)findViewById(R.id.city_setting_scroll_container);
		cityExpandList = (ExpandableListView)findViewById(R.id.city_setting_group_list);
		cityExpandList.setGroupIndicator(null);
		cityExpandList.setOnGroupExpandListener(groupExpandListener);
		cityExpandList.setOnGroupCollapseListener(groupCollapseListener);
		cityExpandList.setOnGroupClickListener(groupClickListener);
		cityExpandList.setOnChildClickListener(childClickListener);
		cityExpandList.setOnTouchListener(touchListener);
		// Scrolling and drawing caches are turned off on the group list, and on the search list
		// below.
		cityExpandList.setScrollingCacheEnabled(false);
		cityExpandList.setDrawingCacheEnabled(false);
		
		searchInput = (EditText)findViewById(R.id.city_setting_search_input);
		searchInput.addTextChangedListener(searchTextWatcher);
		
		searchResultLayout = (RelativeLayout)findViewById(R.id.city_setting_search_layout);
		searchResultList = (ListView)findViewById(R.id.city_setting_search_list);
		searchResultList.setOnItemClickListener(searchItemClickListener);
		searchResultList.setScrollingCacheEnabled(false);
		searchResultList.setDrawingCacheEnabled(false);
		searchResultList.setOnTouchListener(touchListener);
		
		// With the location area hidden, the nearby list is never filled and no location click
		// handler is set.
		if(!this.showLocation) {
			((LinearLayout)findViewById(R.id.city_setting_my_position_layout)).setVisibility(View.GONE);
			findViewById(R.id.city_setting_nearby_title).setVisibility(View.GONE);
			findViewById(R.id.city_setting_line1).setVisibility(View.GONE);
		} else {
			boolean locationTextChanged = false;
			locationText = (TextView)findViewById(R.id.textview_my_city);
			// The saved area is loaded only for a nonzero status code, and accepted only with a
			// nonzero area code and a non-null name; otherwise the no-location text is shown.
			if(StatusCode.getValue() != 0) {
				currentLocation = SavedInfoReader.loadUserArea();
				if(currentLocation != null && currentLocation.getCode() != 0 && currentLocation.getName() != null) {
					locationTextChanged = true;
					locationName = currentLocation.getName();
				} else {
					currentLocation = null;
					locationName = getResources().getString(R.string.uu_no_location);
				}
			} else {
				currentLocation = null;
				locationName = getResources().getString(R.string.uu_no_location);
			}
			locationText.setText(locationName);
			// The location text becomes clickable only when a saved area was accepted.
			if(locationTextChanged && currentLocation != null) {
				locationText.setOnClickListener(locationClickListener);
			}
			
			nearbyLayout = (LinearLayout)findViewById(R.id.city_setting_nearby_layout);
			nearbyList = (ListView)findViewById(R.id.city_setting_nearby_list);
			nearbyList.setOnItemClickListener(nearbyItemClickListener);
			nearbyCities = LockedEngineCache.getInstance().getEntries(this.comeFromType);
			if(nearbyCities != null && nearbyCities.size() > 0) {
				nearbyLayout.setVisibility(View.VISIBLE);
				nearbyItems = new ArrayList();
				int size = nearbyCities.size();
				Resources resources = getResources();
				int unitHeight = (int)(resources.getDimension(R.dimen.uu_cmdlist_height_one) 
						+ nearbyList.getDividerHeight());
				// The list is sized to its rows, e.g. 5 entries at 49 px give 245 px.
				int bodyHeight = size * unitHeight;
				nearbyList.getLayoutParams().height = bodyHeight;
				nearbyListHeight = bodyHeight + (int)resources.getDimension(R.dimen.uu_city_group_height);
				
				for(int i = 0; i < size; i++) {
					Place place = (Place)nearbyCities.get(i);
					RowModel rowModel = new RowModel();
					rowModel.layoutRes = R.layout.uu_cmdlist_one;
					
					TextItem textItem = new TextItem();
					textItem.height = R.id.text_line1;
					textItem.width = 0;
					String name = place.name;
					if(place.postCode != null && !"".equals(place.postCode)) {
						name = String.format(resources.getString(R.string.uu_search_city_and_postcode_format), place.name, place.postCode);
					}
					textItem.text = name;
					rowModel.items.add(textItem);
					
					nearbyItems.add(rowModel);
				}
				
				// On a fresh activity nearbyAdapter is null, so a new adapter is made over
				// nearbyItems; the else branch only notifies an adapter that already exists.
				if(nearbyAdapter == null) {
					nearbyAdapter = new SimpleModeAdapter(CellSearchCitySetting.this, nearbyItems);
					nearbyList.setAdapter(nearbyAdapter);
				} else {
					nearbyAdapter.notifyDataSetChanged();
				}
			} else {
				nearbyLayout.setVisibility(View.GONE);
			}
		}
		// Called last, after every view and the adapter it uses are set.
		buildGroups();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		// Hides the soft keyboard from the search input's window; any exception is printed and the
		// pause continues.
		try {
			InputMethodManager inputMethodManager = 
				(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		} catch(Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the guard so finishWithResult can run again after the user returns to this
		// screen.
		this.finished = false;
	}
}
