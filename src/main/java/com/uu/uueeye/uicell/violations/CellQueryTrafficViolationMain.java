/*
 * Manages the list of cities, at most four, in which violations are looked up for the configured
 * plate. The list is stored as one comma-joined string in ConfigHolder settings. refreshCityList
 * parses that string into cityNames and switches between the empty and non-empty layouts.
 * postRefresh then runs a PostRefreshTask on the UI thread. onActivityResult adds the city picked
 * through CityPicker, saves and syncs the joined string, and puts the old string back if the save
 * fails. onDestroy releases CityStore and clears the shared ViolationCache.
 */
package com.uu.uueeye.uicell.violations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.city.model.CityEntry;
import com.uu.engine.user.data.DataSync;
import com.uu.engine.user.data.storage.setting.dao.CityService;
import com.uu.uueeye.R;
import com.uu.uueeye.common.CityPicker;
import com.uu.uueeye.common.ConfigHolder;
import com.uu.uueeye.common.ViolationCache;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.violations.actor.CityListAdapter;
import com.uu.uueeye.uicell.violations.actor.CityListListener;

import java.util.ArrayList;

public class CellQueryTrafficViolationMain extends UIActivity {
	RelativeLayout emptyLayout;
	TextView cityListHint;
	TextView editButton;
	CityListAdapter cityAdapter;
	ListView cityList;
	HeaderView headerView;
	/**
	 * Raw list of city name strings rebuilt from settings.cities by refreshCityList;
	 * onActivityResult also appends to it before saving.
	 */
	ArrayList cityNames = new ArrayList();
	private TextView addCityButton;
	private LinearLayout cityLayout;
	private LinearLayout noCityLayout;
	private TextView footerButton;
	CityListListener cityListener = new CityListenerImpl(this);
	
	private View.OnClickListener clickListener = new CityClickListener(this);

    /**
     * Must run before refreshCityList, which touches every view looked up here as well as
     * editButton from initHeader; onCreate keeps that order.
     */
    private void initViews() {
    	cityList = (ListView) findViewById(R.id.cityList);
    	emptyLayout = (RelativeLayout) findViewById(R.id.footerLayout);
    	noCityLayout = (LinearLayout) findViewById(R.id.layoutNoCity);
    	cityListHint = (TextView) findViewById(R.id.cityListHint);
    	footerButton = (TextView) findViewById(R.id.addCity4);
    	cityLayout = (LinearLayout) findViewById(R.id.layoutCity);
    	addCityButton = (TextView) findViewById(R.id.addCity);
    	
    	addCityButton.setOnClickListener(clickListener);
    	footerButton.setOnClickListener(clickListener);
    }
    
    private void initHeader() {
    	
         RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
         
         ImageButton leftButton = (ImageButton) headerLayout.findViewById(R.id.leftButton);
         leftButton.setOnClickListener(new BackClickListener(this));
         TextView middleText = (TextView) headerLayout.findViewById(R.id.middleText);
         // The header title is the plate region followed directly by the plate number, with no
         // separator.
         middleText.setText(ConfigHolder.instance.settings.plateRegion + ConfigHolder.instance.settings.plateNumber);
         editButton = (TextView) headerLayout.findViewById(R.id.rightButton);
         editButton.setOnClickListener(new EditClickListener(this));
    }

    /**
     * A null or empty string, or one made only of commas (",".split(",") returns no elements),
     * counts as no cities. For example, "A,B" yields two entries and an enabled button labelled
     * "添加城市(2/4)".
     */
    final void refreshCityList() {
    	cityNames.clear();
    	String cityNameS = ConfigHolder.instance.settings.cities;
    	String[] cityArray = null;
    	if (!TextUtils.isEmpty(cityNameS)) {
			cityArray = cityNameS.split(",");
		}
    	if(cityArray == null ||cityArray.length == 0){
    		//无城市
    		cityLayout.setVisibility(View.GONE);
    		noCityLayout.setVisibility(View.VISIBLE);
    		// With no cities the edit button is hidden and reset, and the adapter, if one exists,
    		// leaves edit mode so an emptied list is not left editable.
    		editButton.setVisibility(View.INVISIBLE);
    		editButton.setText("编辑");
    		if(cityAdapter!=null){
    			cityAdapter.setEditMode(false);
    		}
    		cityList.setVisibility(View.GONE);
    		emptyLayout.setVisibility(View.VISIBLE);
    		cityListHint.setVisibility(View.GONE);

    	}else{
    		cityLayout.setVisibility(View.VISIBLE);
    		noCityLayout.setVisibility(View.GONE);
    		editButton.setVisibility(View.VISIBLE);
    		emptyLayout.setVisibility(View.GONE);
    		cityListHint.setVisibility(View.VISIBLE);
    		cityList.setVisibility(View.VISIBLE);
    		// Both branches show the count out of four; reaching four only disables the add
    		// button.
    		if(cityArray.length == 4){
    			addCityButton.setText("添加城市(" + cityArray.length + "/4)");
    			addCityButton.setEnabled(false);
    		}  
    		else{
    			addCityButton.setText("添加城市(" + cityArray.length + "/4)");
    			addCityButton.setEnabled(true);
    		}
    		if(cityArray.length > 0){
	           for(int i = 0;i < cityArray.length;i++){
	               String nameString = cityArray[i];
	               cityNames.add(nameString);
	           }
    		}
    	} 
    }
    
    /**
     * Posts the refresh work to the UI thread so it can also be called from background callbacks.
     */
    final void postRefresh() {
        runOnUiThread(new PostRefreshTask(this));
	}
	
      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          // Only request code 0 with RESULT_OK is handled; any other request or result is ignored.
          switch (requestCode) {
          case 0:
              switch (resultCode) {
              case Activity.RESULT_OK:
            	  try {//添加最多4个城市信息
            	  CityEntry iEntry = CityPicker.getSelectedCity(2);
            	  if(iEntry != null){
            		  boolean isExist = false;
            		  if(cityNames != null){
            		      for(int i = 0;i < cityNames.size();i++){
            			     // Duplicates are found by exact name match against the names already
            			     // listed.
            			     if(((String)cityNames.get(i)).equals(iEntry.name)){
            				     isExist = true;
            				     break;
            			     }
            		      }
            		  }
            		  if(isExist == true){
            			  showToast("该城市已经添加");
            		  }
            		  else{
            			  // At most three existing names pass this check, so the list never grows
            			  // past four.
            			  if(cityNames.size()<=3){
            			      cityNames.add(iEntry.name);
            			      String cityInfo = "";
            		          // The names are joined with a trailing comma, which is then cut off,
            		          // e.g. ["A","B"] plus "C" gives "A,B,C," and then "A,B,C". The list
            		          // is never empty here, so the cut cannot fail.
            		          for(int i = 0;i < cityNames.size();i++){
            			          cityInfo = cityInfo + ((String)cityNames.get(i)) + ",";
            		         }
            		         cityInfo = cityInfo.substring(0, cityInfo.length() - 1);
            		         // The old string is kept so it can be put back if the save is
            		         // refused.
            		         String oldCities = ConfigHolder.instance.settings.cities;
            		         ConfigHolder.instance.settings.cities = cityInfo;
           			         ConfigHolder.instance.settings.updateType = 4;
           			         // A return of 0 is taken as success, which refreshes the list and
           			         // starts a data sync. On any other value the old string is restored,
           			         // and refreshCityList rebuilds cityNames from it, which drops the
           			         // name just appended.
           			         if (CityService.getInstance().save(ConfigHolder.instance.settings) == 0) {
           			         	refreshCityList();
           			         	postRefresh();
							    DataSync.getInstance().sync();
           			         }else {
           			        	ConfigHolder.instance.settings.cities = oldCities;
           			        	refreshCityList();
           			        	showToast("城市添加失败");
           			         }
            			  }
            			  else{
            				  showToast("最多添加四个城市信息");
            			  }
            		  }
            		
            	  }
            	  } catch (Exception e) {
					// Any exception while picking or saving ends in the same failure toast.
					e.printStackTrace();
					showToast("城市添加失败");
		         }
            	  
                  break;
              }
          }
      }
    
      
      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.cell_query_violation_main);
          
          
          initHeader();
          initViews();
          refreshCityList();
          postRefresh();
      }
      
      @Override
      protected void onDestroy() {
          super.onDestroy();
          // City data and cached violation lookups are dropped together when this screen goes
          // away.
          com.uu.engine.city.CityStore.release();
          ViolationCache.cities.clear();
          ViolationCache.results.clear();
      }
      
      @Override
      protected void onPause() {
          super.onPause();
        // Leaving the screen resets the edit button label and takes the adapter out of edit mode.
        editButton.setText("编辑");
        if (cityAdapter != null) {
        	cityAdapter.setEditMode(false);
        	cityAdapter.notifyDataSetChanged();
        }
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
