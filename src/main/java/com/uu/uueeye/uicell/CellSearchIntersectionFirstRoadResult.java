/*
 * Shows the roads found for the first road's keyword, taken from the primary list in
 * ResultListState, and leads on to choosing the second road. onCreate reads that list and the
 * intent extras sent by the first-road screen, fills resultItems and binds them to one adapter,
 * and refreshResults redraws the list after roadInfos changes. The static helpers take the
 * activity as an argument so listener and handler objects can start a cross-road query for
 * currentRoad, close the dialog, report errors and open the second-road screen. Search callbacks
 * are handed to runOnUiThread through handler objects.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.ResultListState;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellSearchIntersectionFirstRoadResult extends UIActivity {

	ListView resultList;
	SimpleModeAdapter adapter;
	int cityCode;
	List roadInfos;
	int selectedIndex;
	String roadName;
	
	SRoadInfo currentRoad;
	
	/**
	 * Rebuilds resultItems from roadInfos, one row per road with roadName as the highlight
	 * keyword; with a null roadInfos the previous rows stay as they were.
	 */
	final void fillResults(){
		if(this.roadInfos != null){
			
			resultItems.clear();
			int size = this.roadInfos.size();
			for(int i = 0;i< size ; i++){
				SRoadInfo info = (SRoadInfo)this.roadInfos.get(i);
				RowModel model = new RowModel();
				model.layoutRes =R.layout.highlight_mode_item;
				TextItem item = new TextItem();
				item.height = R.id.highlight_mode_name;
				item.width = 0;
				item.highlight = true;
				item.keyword = this.roadName;
				item.text = info.getName();
				model.items.add(item);
				resultItems.add(model);				
			}
		}		
	}
	
	/**
	 * 显示等待框并检索与当前道路相交的道路
	 */
	static void searchCrossRoads(CellSearchIntersectionFirstRoadResult result){
		// currentRoad must be set before this runs; its own admin code, not cityCode, scopes the
		// query, and the location from the intent is sent as the search point.
		UIActivity.showDialog(result, result.getResources().getString(R.string.search_dialog_title),
				result.getResources().getString(R.string.search_dialog_message), true, true, result.dialogCancelListener);
		String name = result.currentRoad.getName();
		CrossRoadQueryParams params = new CrossRoadQueryParams();
		params.setDefaultQueryType();
		params.setAdminCode(result.currentRoad.getAdminCode());
		params.setRoadAName(name);
		params.setPoint(result.location);
		params.setPageStart(1);
		SearchManager.searchCrossRoad(params);
	}
	
	static void cancelSearch(CellSearchIntersectionFirstRoadResult result){
		result.searching = false;
		UIActivity.closeDialog();
	}
	
	static void refreshResults(CellSearchIntersectionFirstRoadResult result){
		result.fillResults();
		result.adapter.notifyDataSetChanged();
		// Keeps the selection inside the list: if selectedIndex points past the end it is moved
		// back by one. Example: five roads and selectedIndex 5 give a selection of 4.
		if(result.roadInfos.size() > result.selectedIndex){
			result.resultList.setSelection(result.selectedIndex);
		}else{
			result.selectedIndex--;
			result.resultList.setSelection(result.selectedIndex);
		}
	}
	
	/**
	 * The cross roads of currentRoad are in ResultListState now: the second-road screen shows them.
	 */
	static void appendCrossRoads(CellSearchIntersectionFirstRoadResult result){
		openSecondRoadSearch(result);
	}
	
	static void showCrossRoadError(){
		CellSearchIntersectionFirstRoad.showCrossRoadSearchError();
	}
	
	static void airshipShowRoadError(){
		CellSearchIntersectionFirstRoad.showRoadSearchError();
	}
	
	static void openSecondRoadSearch(CellSearchIntersectionFirstRoadResult result){
		// Logs the chosen road's id with the same code the first-road screen uses, then opens the
		// second-road screen with that road's name, the location and cityCode.
		LogReportAgent.onSaveSearchLog(result.currentRoad.getId(), 4);
		Intent intent = new Intent();
		intent.setClass(result, CellSearchIntersectionSecondRoad.class);
		intent.putExtra("IntersectionFirstRoadName", result.currentRoad.getName());
		intent.putExtra("lat", result.location.getLatitude());
		intent.putExtra("lon", result.location.getLongitude());
		intent.putExtra("cityCode", result.cityCode);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		result.startActivity(intent);
	}
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_search_result);
        /** 
         * 数据检查
         * get data */
        roadInfos = ResultListState.getPrimaryList();
        // Without a list the screen finishes at once, and the else branch keeps all view setup
        // from running in that case.
        if(roadInfos == null){
        	showToast("检索出现问题,请稍后重试");
        	finish();
        }else{
        /** 
         * 解析数据 */
        	Intent intentData = getIntent();
        	roadName = intentData.getStringExtra("searchFirstRoadName");
        	// Latitude and longitude are read as int extras defaulting to 0, replacing the (0,0)
        	// point the field starts with.
        	int X = intentData.getIntExtra("lat",0);
        	int Y = intentData.getIntExtra("lon", 0);
        	location = new GeoPoint(X,Y);
        	
        	// cityCode defaults to -1 when the extra is missing; in this class it is only passed
        	// on to the second-road screen.
        	cityCode = getIntent().getIntExtra("cityCode", -1);      	
        	String name = String.format(getResources().getString(R.string.intersection_second_road_title), roadName);
        	
            RelativeLayout header = (RelativeLayout)findViewById(R.id.search_result_hearder_layout);
                    
            TextView title = (TextView)header.findViewById(R.id.search_header_title_text);
            title.setText(name);
            title.setTextSize(22);
            ImageButton backButton,closeButton = null;
            backButton = (ImageButton)header.findViewById(R.id.search_header_left_button);
            closeButton = (ImageButton)header.findViewById(R.id.search_header_right_button);
            
            backButton.setOnClickListener(backClickListener);
            closeButton.setOnClickListener(closeClickListener);   
        	
            /**
             * set list view 
             */
        	this.resultList = (ListView)findViewById(R.id.first_road_result_list);
        	resultList.setDrawingCacheEnabled(false);
        	resultList.setScrollingCacheEnabled(false);
            resultList.setOnItemClickListener(this.itemClickListener);
            resultList.setOnScrollListener(this.scrollListener);
            
            /*
             * 填充数据
             */
            this.fillResults();
            // adapter is null on a fresh onCreate, so the first branch binds resultItems; later
            // changes go through refreshResults.
            if(this.adapter == null){
                adapter = new SimpleModeAdapter(this,this.resultItems);
                resultList.setAdapter(adapter);
            }else{
            	adapter.notifyDataSetChanged();
            }           
        }

    }
    
    protected void onDestroy() {
    	super.onDestroy();
    }
    /**
     * Although declared after onCreate, these fields are initialised at construction, so
     * resultItems already exists when onCreate calls fillResults.
     */
    boolean searching = false;
    int pageIndex = 1;
    private List resultItems = new ArrayList();

	public void onGetAreaRoadResult(final RoadQueryParams params,  final AreaRoadResult result,  SearchStatus status) {
		runOnUiThread(new FirstRoadAreaResultHandler(this,params,status,result));
		// A failed later page goes only to the handler; first pages and successful results also
		// reach the base class.
		if(params.getPageStart() == 1 || status.isFailure()==false){
			super.onGetAreaRoadResult(params, result, status);
		}
	}

	public void onGetCrossRoadResult(final CrossRoadQueryParams params, final CrossRoadResult result,  SearchStatus status) {
		runOnUiThread(new FirstRoadCrossResultHandler(this,status,result,params));
		if(params.getPageStart() == 1 || status.isFailure()==false){
			super.onGetCrossRoadResult(params, result, status);
		}
	}

	/**
	 * Starts at (0,0); onCreate replaces it with the point built from the intent extras.
	 */
	GeoPoint location = new GeoPoint(0,0);		
	
	DialogInterface.OnCancelListener cancelListener = new FirstRoadResultCancelListener(this);
	
	
	private AbsListView.OnScrollListener scrollListener =  new FirstRoadResultScrollListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new FirstRoadResultItemClickListener(this);

	DialogInterface.OnCancelListener dialogCancelListener = new FirstRoadResultDialogCancelListener(this);
	
	
	private View.OnClickListener backClickListener = new FirstRoadResultBackClick(this);
	
	private View.OnClickListener closeClickListener = new FirstRoadResultExitClick(this);
    
}
