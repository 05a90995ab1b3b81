/*
 * Runs a city picker screen with three sources: an expandable list of grouped cities from
 * CityRepository, an optional located-city title with a list of cities from CityService, and a
 * search box whose text fills a result list. onCreate reads comeFromType and isShowLocationLayout
 * from the Intent, then initViews wires the listeners and fills the location section, and
 * loadGroups builds the groups. Every selection path, and both header buttons, ends in
 * finishWithResult. The finishing flag lets that method close the screen only once, and onResume
 * clears the flag. Each list's height is set by hand from the row dimension times its row count.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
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

import com.uu.engine.city.CityRepository;
import com.uu.engine.city.CityEngine;
import com.uu.engine.city.model.CityInfo;
import com.uu.engine.city.model.CityRecord;
import com.uu.engine.city.model.CitySearchResult2;
import com.uu.lib.location.LocationHelper;
import com.uu.lib.location.model.LocationInfo;
import com.uu.service.CityService;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.AdapterItem;
import com.uu.uueeye.adapter.CityChild2;
import com.uu.uueeye.adapter.CityGroup2;
import com.uu.uueeye.adapter.CityGroupAdapter2;
import com.uu.uueeye.adapter.FenceLineItem;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.util.CityPicker;
import com.uu.uueeye.util.LocationState;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The expand and collapse listeners read groups, so they depend on loadGroups having filled it.
 */
public class CellWeatherCitySetting extends UIActivity {
	private CityGroupAdapter2 groupAdapter;
	protected ExpandableListView expandableCityList;
	private ListView searchListView;
	private RelativeLayout searchResultLayout;
	private EditText searchBox;
	/**
	 * Set by the first finishWithResult call so later taps do nothing; cleared again in onResume.
	 */
	private boolean finishing = false;
	private TextView titleView;
	private String locationText;
	int selectedIndex = -1;
	/**
	 * Height of the saved-city list plus the title layout height, computed in loadCities.
	 */
	int listHeight;
	/**
	 * Comes from the comeFromType extra, with -1 as the default. The value 5 selects the
	 * CityPicker return path and one title, and 3 selects another title. The value also filters
	 * the CityService and CityRepository queries.
	 */
	int comeFromType;
	/**
	 * Row height without the divider, set in onCreate before loadGroups uses it. The expand and
	 * collapse listeners shadow it with a local that adds the divider.
	 */
	int itemHeight;
	private ListView cityListView;
	private LinearLayout cityLayout;
	private SimpleModeAdapter cityAdapter;
	LocationInfo locationInfo;
	CitySearchResult2 searchResult;
	/**
	 * Overwritten from isShowLocationLayout; when false, initViews hides the location section and
	 * loadCities never runs.
	 */
	private boolean showLocation = true;
	
	
	/**
	 * Integer.parseInt throws NumberFormatException when the code is null or not a decimal
	 * integer; a code of "42" becomes 42.
	 */
	private CityRecord toRecord(CityInfo oo){
		
		CityRecord cityr = new CityRecord();
		
		cityr.code = Integer.parseInt(oo.code);
		cityr.name = oo.name;
		cityr.alias = oo.alias;

		cityr.selectable = oo.selectable;
		return cityr;
	}
	
	/**
	 * Synchronized and guarded by finishing, so repeated or concurrent taps finish only once. For
	 * comeFromType 5 it hands off to CityPicker.returnTo. Otherwise it either starts
	 * CityPicker.getReturnClass(), when isToClass is true, or sets RESULT_OK. Both use an Intent
	 * that carries no extras.
	 */
	final synchronized  void finishWithResult(){
		if(finishing) return ;
		finishing = true;
		if(comeFromType == 5){
			CityPicker.returnTo(5);
		} else {
			Intent intent = new Intent(); 
			boolean isReturnToTaskMap = getIntent().getBooleanExtra("isToClass", false);
			if(isReturnToTaskMap){
				intent.setClass(this, CityPicker.getReturnClass());
				startActivity(intent);
			} else {
				setResult(RESULT_OK, intent);
			}
		} 
		finish();
	}
	
	//----------------搜索相关-----------------
	private List searchItems;

	
	/**
	 * Returning true consumes the click, so a group with no children finishes the screen instead
	 * of toggling. A null view returns false and lets the list toggle as usual.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener(){
		
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			View groupview = parent.getChildAt(groupPosition);
			if(groupview == null) return false;
			
			if(groupAdapter.getChildrenCount(groupPosition) <= 0){
				finishWithResult();
				return true;
			}
			return false;
		}
	};
	 
	/**
	 * The loop counts the children of groups already flagged expanded. This group's flag is set
	 * only at the end, so its children are not counted here.
	 */
	private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener(){
 
		public void onGroupExpand(int groupPosition) {

			  int itemHeight = (int)getResources().getDimension(R.dimen.simplemodeview_height) + expandableCityList.getDividerHeight(); 
			  
			  int childrenCount = 0;
			  for(int i=0; i<groups.size(); i++) {
				  if (((CityGroup2)groups.get(i)).expanded) {
					  childrenCount += ((CityGroup2)groups.get(i)).childCount;
				  }
			  }
			  // One is subtracted when any children were counted, giving one divider fewer below;
			  // a count of zero stays zero.
			  childrenCount = childrenCount>0 ? childrenCount-1 : 0;
			  
			  // Example: rows 50, divider 2, 3 groups, this group with 4 children, childrenCount 4
			  // after the decrement: 50*7 + (3+4-1)*2 = 362.
			  expandableCityList.getLayoutParams().height = itemHeight * (((CityGroup2)groups.get(groupPosition)).childCount+groups.size()) + (groups.size()+childrenCount-1) * expandableCityList.getDividerHeight();				    
			   
			  // Setting the adapter again after changing the height makes the list rebuild its
			  // rows at the new size.
			  expandableCityList.setAdapter(groupAdapter);
			   
			  ((CityGroup2)groups.get(groupPosition)).expanded = true;
		}};
		 		
	/**
	 * The height counts only group rows, plus dividers for the groups and for children of groups
	 * still flagged expanded. That includes the collapsing group, because its flag is cleared
	 * afterwards.
	 */
	private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new ExpandableListView.OnGroupCollapseListener(){

		public void onGroupCollapse(int groupPosition) {  

			  int itemHeight = (int)getResources().getDimension(R.dimen.simplemodeview_height) + expandableCityList.getDividerHeight(); 
			  
			  int childrenCount = 0;
			  for(int i=0; i<groups.size(); i++) {
				  if(((CityGroup2)groups.get(i)).expanded){
					  childrenCount += ((CityGroup2)groups.get(i)).childCount;
				  }
			  }
			  // Example: a row dimension of 50 and a divider of 2 make itemHeight 52. With 3
			  // groups and 4 flagged children the height is 52*3 + (3+4-1)*2 = 168.
			  expandableCityList.getLayoutParams().height = itemHeight * groups.size() + (groups.size()+childrenCount-1) * expandableCityList.getDividerHeight();				    
			   
			  expandableCityList.setAdapter(groupAdapter);
			   
			  ((CityGroup2)groups.get(groupPosition)).expanded = false;
		}};
		
		/**
		 * Holds one CityGroup2 per CityRepository.cityList entry and stays null until loadGroups
		 * runs.
		 */
		ArrayList groups;
		/**
		 * Holds one CityInfo per saved city, in the same order as searchItems; loadCities rebuilds
		 * it.
		 */
		List cities = new ArrayList();
		ScrollView scrollView;
		private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener(){

			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				finishWithResult();
				return true;
			}  
		}; 
		 
		private AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {  
				finishWithResult();
			}
			
		};
		
		private View.OnClickListener locationClickListener = new View.OnClickListener(){
 
			public void onClick(View v) {
				if(locationInfo == null) return;
				finishWithResult();
			}
			
		};
		
		private AdapterView.OnItemClickListener cityItemClickListener = new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) { 
				// The list is queried again, and positions past its end are ignored before
				// finishing.
				CityService service = CityService.getInstance();
				List l = service.getCities(comeFromType);
				if(l == null || l.size() <= position) return;
				finishWithResult();
			}
			
		};
		
 
		
		private TextWatcher searchWatcher = new TextWatcher(){
 
			public void afterTextChanged(Editable s) {
				search(s);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			
		};
		
		/**
		 * Runs after every edit of the search box. Blank or whitespace-only text hides the search
		 * views and shows the saved-city list again. Otherwise each call prepares CityEngine and
		 * searches CityRepository with comeFromType. Each found city becomes one highlighted row,
		 * with the trimmed text as its keyword, in a new SimpleModeAdapter.
		 */
		void search(CharSequence s){

			String v = s.toString().trim();
			if("".equals(v)){
				searchResultLayout.setVisibility(View.GONE);
				searchListView.setVisibility(View.GONE);
				cityListView.setVisibility(View.VISIBLE);
				return;
			}
			CityEngine.prepare();
			
			searchResult = CityRepository.search(v, comeFromType);
			
			// A null result hides only the result list; searchResultLayout and cityListView keep
			// whatever visibility they had.
			if(searchResult == null){
				searchListView.setVisibility(View.GONE);
				return ;
			}
			searchCities.clear();
			searchResultLayout.setVisibility(View.VISIBLE);
			searchListView.setVisibility(View.VISIBLE);
			cityListView.setVisibility(View.GONE);
			int len = searchResult.getCount();
			CityInfo[] results = searchResult.getCities();
			
			int itemHeight = (int)getResources().getDimension(R.dimen.simplemodeview_height) + searchListView.getDividerHeight();
			// Example: a row dimension of 50, a divider of 2 and 3 results give 52*3 = 156 pixels.
			searchListView.getLayoutParams().height = itemHeight*len;
			
			searchGroups.clear();
			for(int i=0;i<len;i++){
				CityInfo ci = results[i];
				String name = ci.name;
				// A null name stays null; any other name, including an empty one, is wrapped in
				// the fencesimplemode_item1_hide2_subtext format.
				if(ci.name != null){
					name = String.format(getResources().getString(R.string.fencesimplemode_item1_hide2_subtext), name);
				}
				AdapterItem ai = new AdapterItem();
				ai.layoutId = R.layout.fenceline_simplemode_item;
				FenceLineItem li = new FenceLineItem();
				li.iconViewId = R.id.search_item_address_icon;
				li.iconVisibility = 0;
				li.text = name;
				li.highlight = true;
				li.keyword = v;
				ai.items.add(li);
				searchGroups.add(ai);
			}
			SimpleModeAdapter adapter = new SimpleModeAdapter(this, searchGroups);
			searchListView.setAdapter(adapter);

		
		}
		
		/**
		 * Rows for the search list, cleared and refilled by each search.
		 */
		private ArrayList searchGroups = new ArrayList();
		private List searchCities = new ArrayList();
		/**
		 * Hides the soft keyboard for whichever view has focus. It returns false so the list still
		 * handles the touch for scrolling and clicks.
		 */
		private View.OnTouchListener touchListener = new View.OnTouchListener(){
 
			public boolean onTouch(View v, MotionEvent event) { 
				//软键盘
				View view = getCurrentFocus();
				try {
					if(view != null){
						((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
	                	.hideSoftInputFromWindow(view.getWindowToken(), 0);  
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
			
		};
		private View.OnClickListener backClickListener = new View.OnClickListener(){

			public void onClick(View v) {
				// Failures while hiding the keyboard are logged, and the screen still finishes
				// through the same path as a selection.
				try {
					InputMethodManager imm  = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
					}catch (Exception e) {
						e.printStackTrace();
						}
				finishWithResult();


			}
			
		};
		/**
		 * 定位
		 */
		protected boolean initLocation(){
			// Returns true only when LocationState is nonzero and LocationHelper gives an info
			// with a nonzero status and a city name; locationText then holds that name. In every
			// other case locationInfo becomes null and locationText holds the
			// citysetting_location_failed string.
			boolean canLocation = false;
			if (LocationState.getState()!=0) {
				locationInfo = LocationHelper.getLocationInfo();
				String curcity = null;
				// The assignment inside the condition captures the city name while it is tested
				// for null.
				if (locationInfo == null|| locationInfo.getStatus() == 0 ||  (curcity = locationInfo.getCityName()) == null) {
					locationInfo = null;
					locationText = CellWeatherCitySetting.this.getResources().getString(R.string.citysetting_location_failed);
				} else if(curcity != null){
					//定位城市
					locationText = curcity;
					canLocation = true;
				}
			} else {
				locationInfo = null;
				locationText =  CellWeatherCitySetting.this.getResources().getString(R.string.citysetting_location_failed);;
			}
			return canLocation;
		}

	/**
	 * A null or empty list from CityService hides cityLayout and returns before searchItems or the
	 * adapter change. Otherwise each CityRecord becomes a CityInfo and one row, the list is sized
	 * to that many rows, and listHeight adds the title layout height.
	 */
	protected void loadCities(){
		CityService service = CityService.getInstance();
		cities.clear();
		List l = service.getCities(this.comeFromType);
		if(l == null || l.size() < 1){
			cityLayout.setVisibility(View.GONE);
			return ;
		}
		cityLayout.setVisibility(View.VISIBLE);
		searchItems = new ArrayList();
		int len = l.size();
		
		int itemHeight = (int)getResources().getDimension(R.dimen.simplemodeview_height) + cityListView.getDividerHeight();
		cityListView.getLayoutParams().height = itemHeight*len;
		listHeight = cityListView.getLayoutParams().height + (int)getResources().getDimension(R.dimen.citysetting_titlelayout_height);
 		
		for(int i=0;i<len;i++){
			CityRecord cr = (CityRecord)l.get(i);
			CityInfo ci = CityInfo.fromRecord(cr);
			AdapterItem ai = new AdapterItem();
			ai.layoutId = R.layout.fenceline_simplemode_item2;
			FenceLineItem li = new FenceLineItem();
			li.iconViewId = R.id.search_city_address_icon;
			li.iconVisibility = 0;
			String name = ci.name;
			if(ci.name != null && !"".equals(ci.name))
			name = String.format(getResources().getString(R.string.fencesimplemode_item1_hide2_subtext), ci.name);
			li.text = name;
			ai.items.add(li);
			searchItems.add(ai);
			cities.add(ci);
		}
		
		// The adapter is created and attached on the first call; later calls only notify it.
		if(cityAdapter == null){
			cityAdapter = new SimpleModeAdapter(this, searchItems);
			cityListView.setAdapter(cityAdapter);
		} else {
			cityAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Must run after setContentView and after comeFromType and showLocation are read, because it
	 * uses both. It also creates groupAdapter, which loadGroups needs.
	 */
	protected void initViews() {
		TextView tv = (TextView)findViewById(R.id.header_title);
		String title = "城市选择";
		if(comeFromType == 5)
			title = "省市县搜索";
		else if(comeFromType == 3)
			title = "切换城市";
		tv.setText(title);
		
		ImageButton back_btn = (ImageButton)findViewById(R.id.header_back_btn);
		back_btn.setOnClickListener(backClickListener);
		
 
		ImageButton editbutton = (ImageButton)findViewById(R.id.header_editbtn);
		editbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_button_small));
		editbutton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				CellWeatherCitySetting.this.finishWithResult();
				}
			
		}); 
		
		groupAdapter = new CityGroupAdapter2(this);
		scrollView = ((ScrollView)findViewById(R.id.citysetting_listscrollview));
		expandableCityList = ((ExpandableListView)findViewById(R.id.city_setting_list));
		expandableCityList.setGroupIndicator(null);
		expandableCityList.setOnGroupExpandListener(groupExpandListener);
		expandableCityList.setOnGroupCollapseListener(groupCollapseListener);
		expandableCityList.setOnGroupClickListener(groupClickListener);
		expandableCityList.setOnChildClickListener(childClickListener); 
		expandableCityList.setOnTouchListener(touchListener);
		
		expandableCityList.setScrollingCacheEnabled(false);
		expandableCityList.setDrawingCacheEnabled(false);
		searchBox = (EditText)findViewById(R.id.city_search);
		searchBox.addTextChangedListener(searchWatcher);
		searchResultLayout = ((RelativeLayout)findViewById(R.id.city_search_result)); 
		// search list
		searchListView = ((ListView)findViewById(R.id.city_search_result_list));
		searchListView.setOnItemClickListener(searchItemClickListener);
		searchListView.setScrollingCacheEnabled(false);
		searchListView.setDrawingCacheEnabled(false);
		searchListView.setOnTouchListener(touchListener);
		
		cityLayout = ((LinearLayout)findViewById(R.id.locationcity_layout));
		cityListView = ((ListView)findViewById(R.id.locationcity_list)); 

		//定位城市
		titleView = ((TextView)findViewById(R.id.locationcity_title));	 
		LinearLayout locationlayout = ((LinearLayout)findViewById(R.id.locationcity_locationlayout));	 
		if( !showLocation ){
			//不显示定位相关
			locationlayout.setVisibility(View.GONE);
			findViewById(R.id.locationcity_separator).setVisibility(View.GONE);
		} else {

			boolean can = this.initLocation();
			titleView.setText(locationText);
			// The location title becomes clickable only when locating succeeded.
			if(can && locationInfo != null){;
				titleView.setOnClickListener(locationClickListener);
			}
			cityListView.setOnItemClickListener(cityItemClickListener);
			loadCities();
		}
		
		
	}
	
 

	/**
	 * Builds one group per CityRepository.cityList entry and returns early when that list is null.
	 * A group's children are its selectable child cities; a selectable parent also gets a renamed
	 * copy inserted first. childCount stores the raw length of the children, not the number of
	 * rows. For example, 5 children with 2 unselectable and a selectable parent give 4 rows but a
	 * childCount of 5. Every group starts flagged expanded.
	 */
	protected void loadGroups(){
		//城市
		CityRepository.load();
		ArrayList k = CityRepository.cityList;
		if(k == null ) 
			return;
		groupAdapter.clear();
		groupAdapter.notifyDataSetChanged();
		groups = new ArrayList();
		
		int count = k.size();
		for(int i=0;i<count;i++){
			CityInfo ci = (CityInfo)k.get(i);
			CityGroup2 aGroup = new CityGroup2(); 
			ArrayList childs = new ArrayList();
			int childrenLen = 0;
			if(ci.children != null){
				childrenLen = ci.children.length;
				for(int j=0;j<childrenLen;j++){
					if(ci.children[j].selectable){
						CityChild2 aChild = new CityChild2(); 
						aChild.city = ci.children[j];
						childs.add(aChild);
					}
				}
				
				if(ci.selectable){
					CityChild2 aChild = new CityChild2(); 
					aChild.city = ci.copy();
					aChild.city.name = "全部城市";
					childs.add(0, aChild);
				}
 
			}
			aGroup.city = ci;
			aGroup.children = childs;
			aGroup.childCount = childrenLen;
			aGroup.expanded = true;
			groups.add(aGroup);
		}
 
		groupAdapter.setGroups(groups);

		// Only group rows and the dividers between them are counted, using the row height set in
		// onCreate. For example, 50 per row, a divider of 2 and 3 groups give 150 + 4 = 154.
		expandableCityList.getLayoutParams().height = itemHeight*groups.size() + (groups.size()-1)*expandableCityList.getDividerHeight();
		
		expandableCityList.setAdapter(groupAdapter);


	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.city_setting);
		
		itemHeight = (int)getResources().getDimension(R.dimen.simplemodeview_height);
		
		Intent intent = getIntent();
		// When the extra is missing, -1 matches neither special title nor the CityPicker path.
		comeFromType = intent.getIntExtra("comeFromType",-1);
		showLocation = intent.getBooleanExtra("isShowLocationLayout", true);
		initViews();
		
		loadGroups();
		
 
		
	}
 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() { 
		// Hides the keyboard from the search box before pausing; failures are logged and ignored.
		try {
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
		        .hideSoftInputFromWindow(searchBox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() { 
		super.onResume();
		// Clearing the flag lets the screen finish again after the user returns to it.
		finishing = false;
	}
	
	
 
}
