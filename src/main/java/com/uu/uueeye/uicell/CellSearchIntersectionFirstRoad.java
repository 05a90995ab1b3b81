/*
 * Lets the user pick the first road of an intersection within one city: typing in the search box
 * queries area roads, and the road results take the place of a list of saved history names.
 * onCreate reads the city code and wires the header buttons, the edit box and both lists to
 * listener objects built from this activity. onResume refills the history list each time the
 * screen comes back. Search callbacks hand their work to runOnUiThread through runnables, and the
 * static helpers take the activity as an argument so those objects can start searches, close
 * dialogs and navigate. The shared searching flag keeps a second full search from starting while
 * one is pending.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.search.beans.AreaRoadResult;
import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.SRoadInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.CrossRoadQueryParams;
import com.uu.engine.search.RoadQueryParams;
import com.uu.app.service.SearchHistoryManager;
import com.uu.model.RankedItem;
import com.uu.model.RankedList;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.adapter.TextListAdapter;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellSearchIntersectionFirstRoad extends UIActivity {

	EditText searchEdit;	
	
	ImageButton clearButton;
	
	ListView historyList;
	private RankedList historyManager;
	TextListAdapter historyAdapter;
	
	private ImageButton backButton, closeButton;

	private Button searchButton;

	ListView resultList;

	private SimpleModeAdapter resultAdapter;

	List roadInfos;
	
	int selectedIndex;

	RelativeLayout historyLayout;
	
	View resultLayout;
	
	String currentKeyword = "";

	ArrayList historyNames = new ArrayList();

	boolean searching = false;

	private List resultItems = new ArrayList();

	GeoPoint location;	

	int cityCode = 110000;
	
	ClearHistoryDialog4 searchTask;
	
	 protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.intersection_first_road);
         
         Bundle b =getIntent().getExtras();
        	 
         
         // A missing or zero city code aborts: the toast is shown and the activity finishes, and
         // the return keeps the view setup below from running on a closing screen.
         int adCode = b.getInt("cityCode",0);
         if(adCode==0){
        	 showToast("检索出现问题,请稍后重试");
        	 finish();
        	 return;
         }
         
         // The rounded code, not the raw extra, is what every query and every outgoing intent in
         // this class carries.
         cityCode = DisplayUtil.roundCityCode(adCode);
         // The location is read once here and later copied into the intents for the result and
         // second-road screens as lat and lon.
         location = this.getLocationPoint();
        	 
         /**
          * view
          */	
         historyLayout = (RelativeLayout)findViewById(R.id.search_result_hearder_layout);
         
         TextView  title = (TextView)historyLayout.findViewById(R.id.search_header_title_text);
         title.setText(R.string.intersection_first_road_title);
         
         backButton = (ImageButton)historyLayout.findViewById(R.id.search_header_left_button);
         backButton.setOnClickListener(this.backClickListener);
         closeButton = (ImageButton)historyLayout.findViewById(R.id.search_header_right_button);
         closeButton.setOnClickListener(this.closeClickListener);
         /**
          * 输入框
          */
         searchEdit = (EditText)findViewById(R.id.search_edit);
         searchEdit.setHint("输入道路名称");
         searchButton = (Button)findViewById(R.id.search_button);
         
         clearButton = (ImageButton)findViewById(R.id.search_clear_button);
         // The clear button starts hidden, and backToHistory hides it again whenever the screen
         // returns to the history view.
         clearButton.setVisibility(View.GONE);
         clearButton.setOnClickListener(this.clearClickListener);
         
         historyList = (ListView)findViewById(R.id.intersection_list);
         
         resultLayout = findViewById(R.id.search_result_layout);
         resultList = (ListView)findViewById(R.id.search_result_list);
         resultList.setOnItemClickListener(this.resultItemListener);
         resultList.setOnTouchListener(new IntersectionRoadFocusTouchListener(this));
         
         searchButton.setOnClickListener(this.searchClickListener);
                  
         historyList.setOnItemClickListener(this.historyItemListener);
         historyList.setOnTouchListener(new IntersectionRoadListTouchListener(this));
         
         searchEdit.setOnKeyListener(editKeyListener);
         searchEdit.addTextChangedListener(searchTextWatcher);
         searchEdit.setOnTouchListener(this.editTouchListener);	
    }
     
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
	/**
	 * The result always goes to the runnable on the UI thread, but the base class sees it only for
	 * page one or a status that did not fail, so a failed later page reaches only the runnable.
	 */
	public void onGetAreaRoadResult(final RoadQueryParams params,  final AreaRoadResult result,  SearchStatus status) {
		runOnUiThread(new IntersectionRoadResultRunnable(this,params,status,result));
		if(params.getPageStart() == 1 || status.isFailure()==false){
			super.onGetAreaRoadResult(params, result, status);
		}
	}
	
	/**
	 * Same rule as for area roads: the runnable always gets the cross-road result, and the base
	 * class only for page one or a non-failed status.
	 */
	public void onGetCrossRoadResult(final CrossRoadQueryParams params, final CrossRoadResult result,  SearchStatus status) {
		runOnUiThread(new IntersectionCrossRoadRunnable(this,status,result,params));
		if(params.getPageStart() == 1 || status.isFailure()==false){
			super.onGetCrossRoadResult(params, result, status);
		}
	}	
	
	/**
	 * 隐藏所有列表并按关键字检索道路
	 */
	static void requestRoadSuggestions(CellSearchIntersectionFirstRoad road, String keyword){
		// Hiding all four views means nothing shows until a result arrives and showRoadResult
		// makes the result views visible again.
		road.resultLayout.setVisibility(View.GONE);
		road.resultList.setVisibility(View.GONE);
		road.historyList.setVisibility(View.GONE);
		road.historyLayout.setVisibility(View.GONE);
		// Unlike startRoadSearch, this shows no waiting dialog, leaves currentKeyword and the
		// searching flag untouched, and builds its params with a different constructor argument.
		RoadQueryParams params = new RoadQueryParams(1);
		params.setAdminCode(road.cityCode);
		params.setName(keyword);
		params.setPageStart(1);
		SearchManager.searchAreaRoad(params);
	}
	
	/**
	 * 显示等待框并检索输入的道路
	 */
	static void startRoadSearch(CellSearchIntersectionFirstRoad road){
		// The flag drops repeated requests while one is in progress; in this class only the
		// empty-keyword branch and cancelSearch set it back to false.
		if(!road.searching){
			road.searching = true;
			// The text is trimmed, so input made only of spaces counts as empty and gets the toast
			// instead of a query.
			String keyword = DisplayUtil.trimOrEmpty(road.searchEdit.getEditableText().toString().trim());
			if("".equals(keyword)){
				showToast(R.string.search_keyword_empty);
				road.searching = false;
			}else{
				UIActivity.showDialog(road, road.getResources().getString(R.string.search_dialog_title),
						road.getResources().getString(R.string.search_dialog_message), true, true, road.searchCancelListener);
				// currentKeyword is stored before the query, so the highlight in showRoadResult
				// and the history entry in showFirstRoadResults use the text that was searched
				// even if the box changes later.
				road.currentKeyword = keyword;
				RoadQueryParams params = new RoadQueryParams(2);
				params.setAdminCode(road.cityCode);
				params.setName(keyword);
				params.setPageStart(1);
				SearchManager.searchAreaRoad(params);
			}
		}
	}
	
	static void showRoadSearchError(){
		showToast(R.string.road_search_failed);
	}
	
	static void showCrossRoadSearchError(){
		showToast(R.string.cross_road_search_failed);
	}
	
	static void cancelSearch(CellSearchIntersectionFirstRoad road){
		road.searching = false;
		UIActivity.closeDialog();
	}
	
	static void showFirstRoadResults(CellSearchIntersectionFirstRoad road){
		// The keyword is saved under the same history number, 512, that onResume loads, so it
		// appears in the history list the next time this screen resumes.
		SearchHistoryManager.saveHistory(512, road.currentKeyword);
		Intent intent = new Intent();
		intent.putExtra("searchFirstRoadName", road.currentKeyword);
		intent.putExtra("cityCode", road.cityCode);
		intent.putExtra("lat", road.location.getLatitude());
		intent.putExtra("lon", road.location.getLongitude());
		intent.setClass(road, CellSearchIntersectionFirstRoadResult.class);
		// REORDER_TO_FRONT brings an already running result activity forward instead of stacking a
		// new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		road.startActivity(intent);
	}
	
	static void openSecondRoadSearch(CellSearchIntersectionFirstRoad road){
		// roadInfos must already hold the list set by showRoadResult, and selectedIndex must be a
		// valid position in it; the road at that index supplies both the logged id and the name
		// passed on.
		LogReportAgent.onSaveSearchLog(((SRoadInfo)road.roadInfos.get(road.selectedIndex)).getId(), 4);
		Intent intent = new Intent();
		intent.setClass(road, CellSearchIntersectionSecondRoad.class);
		intent.putExtra("IntersectionFirstRoadName", ((SRoadInfo)road.roadInfos.get(road.selectedIndex)).getName());
		intent.putExtra("lat", road.location.getLatitude());
		intent.putExtra("lon", road.location.getLongitude());
		intent.putExtra("cityCode", road.cityCode);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		road.startActivity(intent);
	}
	
	/**
	 * Listener fields are built during construction, before onCreate runs, so each one holds this
	 * activity; they are attached to views only inside onCreate, once the views have been found.
	 */
	private AdapterView.OnItemClickListener resultItemListener = new IntersectionRoadItemClickListener(this);
	
	private TextWatcher searchTextWatcher = new IntersectionSearchTextWatcher(this);	
	
	private View.OnTouchListener editTouchListener = new IntersectionInputTouchListener(this);
	
	private View.OnKeyListener editKeyListener = new IntersectionKeyListener(this);
	
	public final void hideKeyboard(){
    	// The request uses the edit box's window token, so it acts on the window that searchEdit
    	// is attached to.
    	InputMethodManager imm = (InputMethodManager)searchEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);                          
    }
	
	/**
	 * Rebuilds the result rows and switches from history to results. It returns with nothing
	 * changed when the result or its road list is null or the edit box is empty, so a response
	 * that arrives after the user cleared the box leaves the history view in place.
	 */
	public final void showRoadResult(AreaRoadResult roads){
		if(roads==null){
			return;
		}
		List sRoads = roads.getRoadInfos();
		if(sRoads==null){
			return;
		}
		String keyword = searchEdit.getText().toString().trim();
		if(keyword==null || "".equals(keyword)){
			return;
		}
		resultItems.clear();
		resultList.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.VISIBLE);
		historyList.setVisibility(View.GONE);
		historyLayout.setVisibility(View.GONE);
		
		// roadInfos is replaced here and openSecondRoadSearch indexes into it, so a row position
		// maps to the road at the same index.
		roadInfos = roads.getRoadInfos();
		if(roadInfos!=null){
			int size = roadInfos.size();
			if(size > 0){
				for(int i = 0;i< size ; i++){
					SRoadInfo info = (SRoadInfo)roadInfos.get(i);
					RowModel model = new RowModel();
					model.layoutRes = R.layout.highlight_mode_item;
					TextItem item = new TextItem();
					// Each row holds one text item: height carries the view id the text goes into,
					// highlight is on and currentKeyword is the keyword to mark within the road
					// name.
					item.height = R.id.highlight_mode_name;
					item.width = 0;
					item.highlight = true;
					item.keyword = currentKeyword;
					item.text = info.getName();
					model.items.add(item);
					resultItems.add(model);				
				}
			}
		}
		
		// The adapter is created once over resultItems and reused; later calls clear and refill
		// that same list and only notify it.
		if(resultAdapter==null){
			resultAdapter = new SimpleModeAdapter(this,resultItems);
			resultList.setAdapter(resultAdapter);
		}else{
			resultAdapter.notifyDataSetChanged();
		}
		// Scrolls to the top only when there are rows; with zero roads the result list is shown
		// empty.
		if(resultItems.size() > 0){
			resultList.smoothScrollToPosition(0);
		}
	}	
	
	
	private AdapterView.OnItemClickListener historyItemListener = new IntersectionHistoryItemClickListener(this);
	
	private View.OnClickListener clearClickListener = new IntersectionRefreshClickListener(this);
	
	
	private View.OnClickListener searchClickListener = new IntersectionSearchClickListener(this);
	
	private View.OnClickListener backClickListener = new IntersectionBackClickListener(this);
	
	private View.OnClickListener closeClickListener = new IntersectionExitListener(this);
	
	/**
	 * Restores the history view and returns true only when the history header is hidden, which is
	 * the case after a result or a suggestion query; otherwise it returns false so the caller
	 * falls back to normal back handling.
	 */
	public final boolean backToHistory(){
		if(historyLayout.getVisibility() == View.GONE){
			historyLayout.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			resultLayout.setVisibility(View.GONE);
			searchEdit.setText("");
			clearButton.setVisibility(View.GONE);
			return true;			
		}
		return false;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves the results for the history view; only from the history view does it
		// reach the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(backToHistory()){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}	
	/**
	 * resume
	 */
	DialogInterface.OnCancelListener searchCancelListener = new IntersectionRoadCancelListener(this);
	DialogInterface.OnCancelListener dialogCancelListener = new IntersectionDialogCancelListener(this);

	protected void onResume() {
		// historyNames is cleared and refilled in place because the history adapter keeps that
		// same list. The clear-history label is appended last, and only when at least one name is
		// saved. Example: three saved names give four rows with the clear entry fourth, and none
		// gives an empty list.
		historyNames.clear();
		this.historyManager = SearchHistoryManager.loadHistory(512);
		if(this.historyManager.getTotal()>0){
			RankedItem[] items= this.historyManager.getItems();
			for(int i = 0;i< items.length ; i++){
				historyNames.add(items[i].getName());
			}
			historyNames.add(getResources().getString(R.string.clear_search_history));
		}
		if(this.historyAdapter == null){
			this.historyAdapter = new TextListAdapter(this,historyNames);
			historyList.setAdapter(this.historyAdapter);
		}else{
			this.historyAdapter.notifyDataSetChanged();
		}
    	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    	// toggleSoftInput flips the keyboard's current state rather than forcing it shown or
    	// hidden.
    	imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		
		super.onResume();
	}
	
}
