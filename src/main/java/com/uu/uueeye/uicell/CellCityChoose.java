/*
 * Lets the user pick a city from three sources: cities saved in CityHistory, an expandable
 * province/city list built from AppState.provinces, and a keyword suggestion list filled by
 * CityQuery.findByKeyword. onCreate wires the views and calls loadCities, which either starts a
 * CityListLoader thread behind a progress dialog or, when provinces are already cached, sends
 * message 1593 straight to the handler registered in registerHandlers. The static helpers receive
 * the activity explicitly and mutate its package-visible fields. showProvinces builds
 * provinceItems and childLists in step before refreshExpandableList sizes the list, and
 * finishChoose either returns RESULT_OK to the caller or opens CellQueryTrafficViolationsResult.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uu.common.CityHistory;
import com.uu.data.CityInfo;
import com.uu.engine.query.CityQuery;
import com.uu.uueeye.app.AppState;
import com.uu.uueeye.app.UiUtils;
import com.uu.uueeye.uicell.base.ExpandableListImplAdapter;
import com.uu.uueeye.uicell.base.ListCell;
import com.uu.uueeye.uicell.base.ListGroupItem;
import com.uu.uueeye.uicell.base.SimpleModeAdapter;
import com.uu.uueeye.uicell.base.UICell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CellCityChoose extends UICell {
	
	ImageButton confirmButton;
	ListView searchResultList;
	LinearLayout listLayout;
	EditText searchEdit;
	ExpandableListView cityExpandList;
	ListView suggestionList;
	SimpleModeAdapter modeAdapter;
	private ExpandableListImplAdapter expandableAdapter;
	private Thread searchThread;
	/**
	 * Read from the "isstartActivityForResult" extra in onCreate; finishChoose uses it to decide
	 * between setResult and starting the results screen.
	 */
	boolean startedForResult=false;
	
    /**
     * Row models for the saved-city list; loadSavedCities clears and refills this same object, so
     * the SimpleModeAdapter created over it in showSavedCities sees new contents after
     * notifyDataSetChanged.
     */
    ArrayList hotCities=new ArrayList();
    ArrayList cityList=new ArrayList();
    
    /**
     * Maps a province code to whether its group should be shown expanded; seeded with false for
     * every province when the adapter is first created.
     */
    HashMap expandedStates=new HashMap();
    
    /**
     * Number of rows currently visible in the expandable list: provinces plus the children of each
     * expanded province. It drives the list's height.
     */
    int groupCount=0;
    
    ArrayList provinceList=new ArrayList();
    /**
     * provinceItems and childLists are parallel: index i of each belongs to provinceList entry i,
     * which the expandable adapter relies on.
     */
    ArrayList provinceItems=new ArrayList();
    ArrayList childLists=new ArrayList();
    
	private TextWatcher searchWatcher=new CitySearchWatcher(this);
    private ExpandableListView.OnGroupClickListener groupClickListener=new CityGroupClickListener(this);
    private ExpandableListView.OnChildClickListener childClickListener=new CityChildClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener=new CityItemClickListener(this);
    
    /**
     * Replaced on every non-empty search with the keyword matches, in the same order as the
     * suggestion rows.
     */
    ArrayList matchedCities=new ArrayList();
    
    @Override
    protected final void registerHandlers(){
    	super.registerHandlers();
    	
    	// Message 1593 is also sent directly by loadCities when the province list is already
    	// cached, so this handler runs on both the cached and the loaded path.
    	registerListener(1593, new CityListResultHandler(this));
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent=getIntent();
		startedForResult=intent.getBooleanExtra("isstartActivityForResult", false);
		
		setContentView(2130903041);
		
		((TextView) findViewById(2131493130)).setText(2131296629);
		((ImageButton) findViewById(2131493129)).setOnClickListener(new CityChooseBackListener(this));
		confirmButton=(ImageButton)findViewById(2131493131);
		confirmButton.setBackgroundResource(2130837772);
		confirmButton.setOnClickListener(new CityConfirmListener(this));
		
		searchEdit=(EditText)findViewById(2131492870);
		searchEdit.addTextChangedListener(searchWatcher);
		((ScrollView)findViewById(2131492871)).setOnTouchListener(new CityScrollTouchListener(this));
		
		listLayout=(LinearLayout)findViewById(2131492874);
		searchResultList=(ListView)findViewById(2131492875);
		searchResultList.setOnItemClickListener(itemClickListener);
		cityExpandList=(ExpandableListView)findViewById(2131492878);
		cityExpandList.setGroupIndicator(null);
		cityExpandList.setOnGroupClickListener(groupClickListener);
		cityExpandList.setOnChildClickListener(childClickListener);
		suggestionList=(ListView)findViewById(2131492879);
		
		this.loadCities();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		Log.i("uu", "onTouchEvent");
		// Touches outside the suggestion list hide it, but only while the list is focusable in
		// touch mode.
		if(suggestionList!=null&&suggestionList.isFocusableInTouchMode()){
			suggestionList.setVisibility(View.GONE);
		}
		return super.onTouchEvent(event);
	}
	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		
    	// Stops a province load still running when the screen leaves the foreground; the field is
    	// cleared only when an interrupt was actually sent.
    	if(searchThread!=null){
    		if(!searchThread.isInterrupted()){
    			searchThread.interrupt();
    			searchThread=null;
    		}
    	}
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	
	/**
	 * 查询城市列表
	 */
    final void loadCities(){
    	// With no network nothing is loaded and only a toast is shown, so the lists stay as they
    	// were.
    	if(UiUtils.isNetworkAvailable(CellCityChoose.this)){
    		if(AppState.provinces==null||AppState.provinces.size()==0){
    			CellQueryTrafficViolationsResult.showProgress(this, getString(2131296266), getString(2131296267), false);
    			searchThread=new Thread(new CityListLoader(this));
    			searchThread.start();
    		}else{
    			sendSimpleMessage(1593);
    		}
    	}else{
    		showToast(getString(2131296268));
    	}
    }
    
    /**
     * 将HashMap中的数据设置到城市列表中
     */
    final void refreshExpandableList(){
    	// Height example: with 3 provinces where the first is expanded and has 5 cities,
    	// groupCount becomes 3 + 5 = 8 and the height is 8 row heights plus 20dp.
    	int n=provinceList.size();
    	groupCount=n;
    	// First call: the adapter is created and every group is collapsed and recorded as
    	// collapsed, so height covers only the province rows.
    	if(expandableAdapter==null){
        	expandableAdapter=new ExpandableListImplAdapter(this,provinceItems,childLists);
        	cityExpandList.setAdapter(expandableAdapter);
        	for(int i=0;i<n;i++){
        		cityExpandList.collapseGroup(i);
        		expandedStates.put(((CityInfo)provinceList.get(i)).code, Boolean.valueOf(false));
        	}
        	ViewGroup.LayoutParams params=cityExpandList.getLayoutParams();
        	params.height=(int)(this.getResources().getDimension(2131230732)*groupCount)+UiUtils.dipToPx(CellCityChoose.this, 20);
    	}else{
        	//根据expandedStates刷新列表
        	for(int i=0;i<n;i++){
        		Boolean value=(Boolean)expandedStates.get(((CityInfo)provinceList.get(i)).code);
        		if(value!=null&&value){
        			cityExpandList.expandGroup(i);
        			groupCount+=((CityInfo)provinceList.get(i)).children.size();
        		}else{
        			cityExpandList.collapseGroup(i);
        		}
        	}
    		expandableAdapter.notifyDataSetChanged();
    		ViewGroup.LayoutParams params=cityExpandList.getLayoutParams();
        	params.height=(int)(this.getResources().getDimension(2131230732)*groupCount)+UiUtils.dipToPx(CellCityChoose.this, 20);
    	}
    }

    /**
     * 根据输入的关键字显示匹配的城市
     */
    static void filterCities(CellCityChoose choose, CharSequence text){
    	// Empty or whitespace-only input hides any visible suggestion list instead of querying.
    	String keyword=text.toString().trim();
    	if(keyword!=null&&!"".equals(keyword)){
    		choose.matchedCities=CityQuery.findByKeyword(keyword);
    		if(choose.matchedCities!=null&&choose.matchedCities.size()>0){
    			DisplayMetrics metrics=new DisplayMetrics();
    			choose.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    			int n=choose.matchedCities.size();
    			String[] names=new String[n];
    			for(int i=0;i<n;i++){
    				CityInfo city=(CityInfo)choose.matchedCities.get(i);
    				String name=city.name;
    				// A city with a region is shown as name(region), e.g. name "A" with region "B"
    				// gives "A(B)"; without a region only the name is shown.
    				names[i]=city.region!=null&&!"".equals(city.region) ? name+"("+city.region+")" : name;
    			}
    			// at most three rows of 60dp, otherwise a fixed 180dp
    			int height=names.length>0&&names.length<4 ? UiUtils.dipToPx(choose, names.length*60)
    					: UiUtils.dipToPx(choose, 180.0F);
    			choose.suggestionList.getLayoutParams().height=height;
    			ArrayAdapter<String> adapter=new ArrayAdapter<String>(choose, 2130837799, names);
    			choose.suggestionList.setAdapter(adapter);
    			choose.suggestionList.setOnItemClickListener(new CitySuggestionClickListener(choose));
    			choose.suggestionList.setVisibility(View.VISIBLE);
    		}else if(choose.suggestionList!=null&&choose.suggestionList.getVisibility()==View.VISIBLE){
    			choose.suggestionList.setVisibility(View.GONE);
    		}
    		choose.searchEdit.setFocusable(true);
    	}else if(choose.suggestionList!=null&&choose.suggestionList.getVisibility()==View.VISIBLE){
    		choose.suggestionList.setVisibility(View.GONE);
    	}
    }

    static void finishChoose(CellCityChoose choose){
    	((InputMethodManager)choose.getSystemService(Context.INPUT_METHOD_SERVICE))
    			.hideSoftInputFromWindow(choose.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	Intent intent=new Intent();
    	// The returned intent carries no extras; when not started for a result, the same empty
    	// intent is used to open the results screen instead.
    	if(choose.startedForResult){
    		choose.setResult(RESULT_OK, intent);
    	}else{
    		intent.setClass(choose, CellQueryTrafficViolationsResult.class);
    		choose.startActivity(intent);
    	}
    	choose.finish();
    }

    /**
     * 读取已保存的城市, 没有城市代码的记录会被移除
     */
    static void loadSavedCities(CellCityChoose choose){
    	choose.cityList=CityHistory.getCities();
    	choose.hotCities.clear();
    	if(choose.cityList!=null&&choose.cityList.size()>0){
    		for(CityInfo city:(ArrayList<CityInfo>)choose.cityList){
    			// Each saved city's code is looked up again by name, so a record whose name no
    			// longer maps to a code is dropped here.
    			city.code=AppState.getCityCode(city.name);
    			if(city.code!=null&&!"".equals(city.code)){
    				ListGroupItem groupItem=new ListGroupItem();
    				List itemCells=new ArrayList();
    				ListCell nameCell=new ListCell();
    				groupItem.setBackgroundResource(2130837761);
    				nameCell.setViewId(2131493306);
    				String name=city.name;
    				nameCell.setText(city.region!=null&&!"".equals(city.region) ? name+"("+city.region+")" : name);
    				nameCell.setType(0);
    				itemCells.add(nameCell);
    				ListCell stateCell=new ListCell();
    				stateCell.setViewId(2131493307);
    				stateCell.setType(2);
    				stateCell.setChecked(false);
    				itemCells.add(stateCell);
    				groupItem.setCells(itemCells);
    				choose.hotCities.add(groupItem);
    				// Skips the removal below; only cities without a code reach
    				// CityHistory.removeCity, whose result is logged.
    				continue;
    			}
    			Log.i("uu", ""+CityHistory.removeCity(city));
    		}
    	}
    }

    static void showSavedCities(CellCityChoose choose){
    	int n=choose.hotCities.size();
    	// With no saved cities the three saved-city views are hidden; otherwise the list layout is
    	// sized to n row heights, e.g. 4 cities give 4 times the row dimension.
    	if(n>0){
    		choose.findViewById(2131492872).setVisibility(View.VISIBLE);
    		choose.findViewById(2131492873).setVisibility(View.VISIBLE);
    		choose.findViewById(2131492874).setVisibility(View.VISIBLE);
    		choose.listLayout.getLayoutParams().height=(int)(n*choose.getResources().getDimension(2131230732));
    		if(choose.modeAdapter==null){
    			choose.modeAdapter=new SimpleModeAdapter(choose, choose.hotCities);
    			choose.searchResultList.setAdapter(choose.modeAdapter);
    		}else{
    			choose.modeAdapter.notifyDataSetChanged();
    		}
    	}else{
    		choose.findViewById(2131492872).setVisibility(View.GONE);
    		choose.findViewById(2131492873).setVisibility(View.GONE);
    		choose.findViewById(2131492874).setVisibility(View.GONE);
    	}
    }

    static void showProvinces(CellCityChoose choose){
    	choose.provinceList.clear();
    	choose.provinceList=AppState.provinces;
    	choose.provinceItems.clear();
    	choose.childLists.clear();
    	// Each province gets a name cell and a state cell that is checked only when the province
    	// has at least one city.
    	int n=choose.provinceList.size();
    	for(int i=0;i<n;i++){
    		CityInfo province=(CityInfo)choose.provinceList.get(i);
    		ListGroupItem groupItem=new ListGroupItem();
    		List itemCells=new ArrayList();
    		ListCell nameCell=new ListCell();
    		groupItem.setBackgroundResource(2130837763);
    		nameCell.setViewId(2131493310);
    		nameCell.setText(province.name);
    		nameCell.setType(0);
    		itemCells.add(nameCell);
    		int childCount=province.children.size();
    		ListCell stateCell=new ListCell();
    		stateCell.setViewId(2131493311);
    		stateCell.setType(2);
    		if(childCount>0){
    			stateCell.setChecked(true);
    		}else{
    			stateCell.setChecked(false);
    		}
    		itemCells.add(stateCell);
    		groupItem.setCells(itemCells);
    		choose.provinceItems.add(groupItem);
    		// Called once per province, so childLists gains exactly one entry per group, keeping
    		// it aligned with provinceItems.
    		choose.buildChildItems(province);
    	}
    	choose.refreshExpandableList();
    }
    
    private void buildChildItems(CityInfo city){
        ArrayList cities=city.children;
        List childItemList=new ArrayList();
        if(cities!=null&&cities.size()>0){
        	int n=cities.size();
        	for(int i=0;i<n;++i){
        		CityInfo tmpCity=(CityInfo)cities.get(i);
        		ListGroupItem groupItem=new ListGroupItem();
        		List itemCells=new ArrayList();
        		ListCell cell=new ListCell();
        		groupItem.setBackgroundResource(2130837762);
        		groupItem.setChildStyle();
        		cell.setViewId(2131493308);
        		cell.setType(0);
        		cell.setText(tmpCity.name);
        		
        		itemCells.add(cell);
        		groupItem.setCells(itemCells);
        		childItemList.add(groupItem);
        	}
        }
        // Added even when the province has no cities, so an empty child list still holds the
        // group's position.
        childLists.add(childItemList);
    }
}
