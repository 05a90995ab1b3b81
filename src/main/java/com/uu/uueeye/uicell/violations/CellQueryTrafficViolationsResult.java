/*
 * Shows the violations found for one city. The city name and a serialized ViolationResult arrive
 * as intent extras. bindData adds up points and fines over items with a known score and shows the
 * item count, the totals and an empty view when there are no items. buildItems turns each
 * ViolationItem into a five-line AdapterItem, and a RefreshListRunnable applies the list on the UI
 * thread. The saved city list is also reread from settings into savedCities.
 */
package com.uu.uueeye.uicell.violations;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.violation.model.ViolationItem;
import com.uu.engine.violation.model.ViolationResult;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.AdapterItem;
import com.uu.uueeye.adapter.FenceLineItem;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.common.ConfigHolder;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

public class CellQueryTrafficViolationsResult extends UIActivity {
	private ImageButton backButton;
	private TextView cityTitle;
	private RelativeLayout emptyLayout;
	private TextView countText;
	private TextView scoreText;
	private TextView fineText;
	/**
	 * Running totals filled by bindData and never reset, so they are correct only because bindData
	 * runs once, from onCreate.
	 */
	private int totalScore = 0;
	private int totalFine = 0;
	ListView resultList;
	SimpleModeAdapter resultAdapter;
	ArrayList adapterItems = new ArrayList();
	/**
	 * Replaced in onCreate by the intent extra; if that is null, bindData only sets the title.
	 */
	private ViolationResult violationInfo = new ViolationResult();
	private String cityName;
	private DisplayMetrics metrics = new DisplayMetrics();
	private ArrayList savedCities = new ArrayList();
	
    private void initViews() {
    	cityTitle = (TextView) findViewById(R.id.cityName);
    	backButton = (ImageButton) findViewById(R.id.leftButton);
    	countText = (TextView) findViewById(R.id.violationCount);
    	scoreText = (TextView) findViewById(R.id.violationScore);
    	fineText = (TextView) findViewById(R.id.violationFine);
    	emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
		resultList = (ListView) findViewById(R.id.accountList);
		resultList.setScrollingCacheEnabled(false);
		resultList.setDrawingCacheEnabled(false);
		resultList.setClickable(false);
		backButton.setOnClickListener(new ResultBackClickListener(this));
    }
    
    /**
     * Each item maps to five text lines with fixed view ids. A score of -1 marks the item as
     * unknown, and then both the fine line and the score line show "未知".
     */
    private void buildItems(ArrayList list){
    	int resId = R.layout.cell_simple_item_1;
    	adapterItems.clear();
    	if(list != null && list.size()>0){
    		FenceLineItem iLineItem;
    		for(ViolationItem item:(ArrayList<ViolationItem>)list){
    			AdapterItem iItem = new AdapterItem();
    			iItem.layoutId = resId;
    			
    			iLineItem = new FenceLineItem();
    			iLineItem.viewId =  R.id.name;
    			iLineItem.type = 0;
    			iLineItem.text = item.getName();
    			iItem.lines.add(iLineItem);
    			
    			iLineItem = new FenceLineItem();
    			iLineItem.viewId =  R.id.createTime;
    			iLineItem.type = 0;
    			iLineItem.text = item.getTime();
    			iItem.lines.add(iLineItem);
    			
    			iLineItem = new FenceLineItem();
    			iLineItem.viewId =  R.id.location;
    			iLineItem.type = 0;
    			iLineItem.text = item.getLocation();
    			iItem.lines.add(iLineItem);

    			iLineItem = new FenceLineItem();
    			iLineItem.viewId =  R.id.departCity;
    			iLineItem.type = 0;
    			// The fine is shown only when the score is known, so an item with score -1 hides
    			// its fine too.
    			if(item.getScore() != -1){
    			    iLineItem.text = item.getFine()+"";
    			}else{
    				iLineItem.text = "未知";
    			}
    			iItem.lines.add(iLineItem);

    			iLineItem = new FenceLineItem();
    			iLineItem.viewId =  R.id.fenceName;
    			iLineItem.type = 0;
    			if(item.getScore() != -1){
    				iLineItem.text = item.getScore()+"";
    			}
    			else{
    				iLineItem.text = "未知";
    			}
    			iItem.lines.add(iLineItem);

    			adapterItems.add(iItem);
    		}
    	}
    }

    private void bindData(){
       // Appending "" turns a missing city name into the text "null" instead of passing null to
       // setText.
       cityTitle.setText(cityName + "");
       if(violationInfo != null){
    	   // Items with score -1 are skipped from both totals, e.g. scores 3, -1, 6 with fines
    	   // 200, 50, 100 give 9 points and a fine of 300, while the count shown below is still 3.
    	   for(int i = 0;i < violationInfo.getItems().size();i++){
    		   if(((ViolationItem) violationInfo.getItems().get(i)).getScore() == -1){
    			   continue;
    		   }
    		   totalScore += ((ViolationItem) violationInfo.getItems().get(i)).getScore();
    		   totalFine += ((ViolationItem) violationInfo.getItems().get(i)).getFine();
    	   }
    	   if(violationInfo.getItems().size() == 0){
	    	   emptyLayout.setVisibility(View.VISIBLE);	   
    	   }
    	   else{
    		   emptyLayout.setVisibility(View.GONE);
    	   }
    	   countText.setText(violationInfo.getItems().size() + "");
    	   scoreText.setText(totalScore + "");
    	   fineText.setText(totalFine + "");
    	   // savedCities is rebuilt from the comma-joined settings string in the same way the main
    	   // city screen parses it.
    	   savedCities.clear();
    	   String citiesString = ConfigHolder.instance.settings.cities;
    	   if(citiesString != null && citiesString.length() > 0){
    		   String[] citiesArrs = citiesString.split(",");
    		   if(citiesArrs.length > 0){
	    		   for(int i = 0;i < citiesArrs.length;i++){
	    			   String nameString = citiesArrs[i];
	    			   savedCities.add(nameString);
	    		   }
    		   }
    	   }
    	   // The adapter items are built before the refresh is posted, so the runnable sees the
    	   // complete list.
    	   buildItems(violationInfo.getItems());
    	   refreshList();
       }
    }
    
    private void refreshList(){
    	 runOnUiThread(new RefreshListRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_query_violations_result);
        
        // Screen metrics are filled before any view work.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        Intent iIntent = getIntent();
        cityName = iIntent.getStringExtra("cityName");
        violationInfo = (ViolationResult)iIntent.getSerializableExtra("violation");
        // Views must be looked up before bindData writes into them.
        initViews();
        bindData();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
}
