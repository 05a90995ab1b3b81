/*
 * Lists the crossings found between the chosen first and second roads, read from the secondary
 * list in ResultListState. onCreate reads both road names, the location and the city code from the
 * intent, and it sets a title that names both roads. It then builds one three-line row per
 * crossing and binds the rows to a single adapter. Cross-road callbacks go to runOnUiThread
 * through a handler object, and refreshResults redraws the rows when crossRoads changes. The
 * searching flag is cleared by cancelSearch, on resume and on stop.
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

import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.SCrossRoadInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.CrossRoadQueryParams;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.ResultListState;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellSearchIntersectionResult extends UIActivity {

	ListView resultList;
	SimpleModeAdapter resultAdapter;
	int cityCode;
	String firstRoadName;
	String sectionRoadName;
	private ImageButton noResultView;
	/**
	 * Each crossing becomes a row of three text items: the second road name highlighted with
	 * sectionRoadName, the main road name put into a format string, and the distance formatted by
	 * DisplayUtil. It uses noResultView, so it can only run after onCreate has looked that view
	 * up.
	 */
	final void fillResults(){
		if(crossRoads!=null){
			int size = this.crossRoads.size();
			this.resultItems.clear();
			if(size > 0){
				noResultView.setVisibility(View.VISIBLE);
			}else{
				noResultView.setVisibility(View.GONE);
			}
			for(int i = 0;i< size ; i++){
				SCrossRoadInfo info = (SCrossRoadInfo)this.crossRoads.get(i);
				RowModel model = new RowModel();
				model.layoutRes = R.layout.highlight_info_mode_item;
				TextItem item = new TextItem();
				item.height = R.id.highlight_info_mode_name;
				item.width = 0;
				item.highlight = true;
				item.keyword = sectionRoadName;
				item.text = info.getSecondRoadName();
				model.items.add(item);
				
				item = new TextItem();
				item.height = R.id.highlight_info_mode_info1;
				item.width = 0;
				item.text = String.format(getResources().getString(R.string.intersection_main_item_format), info.getMainRoadName());
				model.items.add(item);
				
				item = new TextItem();
				item.height = R.id.highlight_info_mode_info2;
				item.width = 0;
				item.text = DisplayUtil.formatDistance(info.getDistance());
				model.items.add(item);
				
				resultItems.add(model);
				
			}
		}else{
			noResultView.setVisibility(View.GONE);
		}		
	}
	
	static void showCrossRoadError(){
		showToast(R.string.cross_road_search_failed);
	}
	
	static void cancelSearch(CellSearchIntersectionResult result){
		result.searching = false;
		UIActivity.closeDialog();
	}
	
	static void refreshResults(CellSearchIntersectionResult result){
		result.fillResults();
		result.resultAdapter.notifyDataSetChanged();
		// Example: with three crossings and selectedIndex 3, the index drops to 2 and that row is
		// selected.
		if(result.crossRoads.size() > result.selectedIndex){
			result.resultList.setSelection(result.selectedIndex);
		}else{
			result.selectedIndex--;
			result.resultList.setSelection(result.selectedIndex);
		}
	}
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.intersection_result_layout);
        
        
        /** 
         * 数据检查
         * get data */
        this.crossRoads = ResultListState.getSecondaryList();
        // Without a list the screen finishes at once, and the else branch keeps all view setup
        // from running.
        if(this.crossRoads == null){
        	showToast("检索出现问题,请稍后重试");
        	finish();
        }else{
        /** 
         * 解析数据 */
        	Intent intentData = getIntent();
        	firstRoadName = intentData.getStringExtra("IntersectionFirstRoadName");
        	// Missing names become empty strings, so the title format and the highlight keyword
        	// never get null.
        	firstRoadName = firstRoadName==null?"":firstRoadName;
        	sectionRoadName = intentData.getStringExtra("IntersectionSectionRoadName");
        	sectionRoadName = sectionRoadName==null?"":sectionRoadName;
        	int X = intentData.getIntExtra("lat",0);
        	int Y = intentData.getIntExtra("lon", 0);
        	location = new GeoPoint(X,Y);
        	
        	cityCode = intentData.getIntExtra("cityCode", -1);      	
        	
        	// The format receives the second road name first and the first road name second.
        	String name = String.format(getResources().getString(R.string.intersection_title),sectionRoadName,firstRoadName);
        	
            RelativeLayout header = (RelativeLayout)findViewById(R.id.search_result_hearder_layout);
            
            TextView title = (TextView)header.findViewById(R.id.search_header_title_text);
            title.setText(name);
            title.setTextSize(22);
            
            ImageButton backButton,closeButton = null;
            backButton = (ImageButton)header.findViewById(R.id.search_header_left_button);
            closeButton = (ImageButton)header.findViewById(R.id.search_header_right_button);
            
            backButton.setOnClickListener(backClickListener2);
            closeButton.setOnClickListener(closeClickListener);
        	     	
            /**
             * set list view 
             */
        	this.resultList = (ListView)findViewById(R.id.intersection_list);
        	resultList.setDrawingCacheEnabled(false);
        	resultList.setScrollingCacheEnabled(false);
            resultList.setOnItemClickListener(this.itemClickListener);
            resultList.setOnScrollListener(this.scrollListener);
            
            // This lookup must come before fillResults below, which sets the view's visibility.
            noResultView = (ImageButton)this.findViewById(R.id.search_result_noresult_image);
            noResultView.setOnClickListener(this.backClickListener);
            /*
             * 填充数据
             */
            this.fillResults();
            // resultAdapter is null on a fresh onCreate, so resultItems is bound here; later
            // redraws go through refreshResults.
            if(this.resultAdapter == null){
                resultAdapter = new SimpleModeAdapter(this,this.resultItems);
                resultList.setAdapter(resultAdapter);
            }else{
            	resultAdapter.notifyDataSetChanged();
            }           
        }

    }
    
    protected void onDestroy() {
    	super.onDestroy();
    }
    int pageIndex = 1;
    private List resultItems = new ArrayList();
    /**
     * Starts as an empty list, but onCreate replaces it with the list from ResultListState before
     * any rows are built.
     */
    List crossRoads = new ArrayList();
    boolean searching = false;
	public void onGetCrossRoadResult(final CrossRoadQueryParams params, final CrossRoadResult result,  SearchStatus status) {
		runOnUiThread(new IntersectionResultDataHandler(this,status,result,params));
		// A failed later page reaches only the handler; page one and successful results also go to
		// the base class.
		if(params.getPageStart() == 1 || status.isFailure()==false){
			super.onGetCrossRoadResult(params, result, status);
		}
	}

	GeoPoint location;
	
	private AdapterView.OnItemClickListener itemClickListener = new IntersectionResultItemClickListener(this);
	
	private View.OnClickListener backClickListener = new IntersectionResultMapClick(this);
	
	private AbsListView.OnScrollListener scrollListener = new IntersectionResultScrollListener(this);
	
	DialogInterface.OnCancelListener cancelListener = new IntersectionResultCancelListener(this);
	
	int selectedIndex = -1;
	
	protected void onResume() {
		// Resuming and stopping both clear the flag, so the screen always comes back with
		// searching false.
		this.searching = false;
		super.onResume();
	}
	
	protected void onStop() {
		super.onStop();
		this.searching = false;
	}
	
	private View.OnClickListener backClickListener2 = new IntersectionResultBackClick(this);
	
	private View.OnClickListener closeClickListener = new IntersectionResultExitClick(this);
	
}
