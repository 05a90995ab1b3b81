/*
 * Lets the user choose a position by name search on two tabs: one searches within a selected area
 * and one searches nationwide. selectTab keeps selectedTab, currentTab, the pager page, the area
 * filter visibility and the tab styling in step. currentTab then decides which search view
 * receives POI search results and the back key. The title bar, tab panel and first tab are kept in
 * static fields, which onCreate sets and onDestroy clears.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.lib.uiactor.SearchNameInCountryView;
import com.uu.lib.uiactor.SearchNameView;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

/**
 * 选择起点或终点的View
 */
public class CellRouteSelectPos extends UIActivity {
	/**
	 * These static fields are shared by the instances: each onCreate overwrites them with the new
	 * views, and onDestroy clears those that are still its own.
	 */
	public static TextView tabArea;
	
	private TextView nationwideTab;
	
	/**
	 * Index of the shown tab: 0 for the area search and 1 for nationwide. It starts at 0, so
	 * onCreate opens the area tab.
	 */
	int selectedTab = 0;
	
	/**
	 * Tab labels in tab index order; selectTab highlights the entry whose index equals the tab id.
	 */
	private ArrayList<TextView> tabViews = new ArrayList<TextView>();
	
	/**
	 * Compared against tabSelectArea and tabNationwide to send search results and back presses to
	 * one of the two search views.
	 */
	private String currentTab = "tabSelectArea";
	
	private final String tabSelectArea = "tabSelectArea";
	private final String tabNationwide = "tabNationwide";
	
	boolean isActive = false;

	
	private ImageButton backButton;
	private ImageButton menuButton;
	public static RelativeLayout titleBar;
	public static LinearLayout searchPanel;

	
	private FrameLayout areaFilterContainer;
	private TextView filterLabel;

	
	private ViewPager pager;
	
	/**
	 * 界面常驻变量
	 */
	SearchNameView areaSearchView;
	
	SearchNameInCountryView nationwideSearchView;
	
	
	View.OnClickListener backClickListener = new ConfirmSaveClickListener(this);
	View.OnClickListener menuClickListener = new PosExitClickListener(this);
	View.OnClickListener filterClickListener = new CitySearchClickListener(this);
	
	private ViewPager.OnPageChangeListener pageChangeListener = new PagerPageChangeListener2(this);
	
	/**
	 * Pages in the same order as the tab ids: the area search view at 0 and the nationwide view at
	 * 1.
	 */
	ArrayList<View> pageViews;
	private PagerAdapter pagerAdapter = new PosPagerAdapter(this);
	protected View.OnClickListener tabClickListener = new TabClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_select);
		
		titleBar = (RelativeLayout)findViewById(R.id.top_title);
		TextView titleText= (TextView) titleBar.findViewById(R.id.title_label);
		titleText.setText("选择位置");
		
		backButton = (ImageButton) titleBar.findViewById(R.id.back);
		menuButton = (ImageButton) titleBar.findViewById(R.id.showMenu);
		menuButton.setVisibility(View.GONE);
		
		areaFilterContainer = (FrameLayout) titleBar.findViewById(R.id.area_filter_container);
		filterLabel = (TextView) areaFilterContainer.findViewById(R.id.area_filter_label);
		filterLabel.setText(R.string.area_filter_all);
		backButton.setOnClickListener(backClickListener);
		RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams)areaFilterContainer.getLayoutParams();
		clp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		areaFilterContainer.setLayoutParams(clp);
		areaFilterContainer.setOnClickListener(filterClickListener);
		
		pager = (ViewPager) findViewById(R.id.pager);
		searchPanel=(LinearLayout) findViewById(R.id.tab_panel);
		tabArea = (TextView) findViewById(R.id.tab_area);
		tabArea.getPaint().setFakeBoldText(true);
		tabArea.setGravity(Gravity.CENTER);
		// Ids 0 and 1 equal the tab's position in tabViews and in the pager.
		tabArea.setId(0);
		tabArea.setOnClickListener(tabClickListener);
		tabViews.add(tabArea);
		
		nationwideTab = (TextView) findViewById(R.id.tab_nationwide);
		nationwideTab.getPaint().setFakeBoldText(true);
		nationwideTab.setGravity(Gravity.CENTER);
		nationwideTab.setId(1);
		nationwideTab.setOnClickListener(tabClickListener);
		tabViews.add(nationwideTab);
		
		pageViews = new ArrayList<View>();
		pageViews.clear();
		
		areaSearchView = new SearchNameView(this);
		View areaView = areaSearchView;
		
		nationwideSearchView = new SearchNameInCountryView(this);
		View nationwideView = nationwideSearchView;
		
		pageViews.add(areaView);
		pageViews.add(nationwideView);
		
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);
		selectTab(selectedTab);
	}
	
	public final void selectTab(int tabID)
	{
		// Ids other than 0 and 1 still move the pager but leave currentTab and the filter
		// unchanged, and no tab gets highlighted.
		this.selectedTab = tabID;
		pager.setCurrentItem(tabID);
		
		switch(tabID) {
		case 0:
			currentTab = tabSelectArea;
			if(areaFilterContainer != null) {
				areaFilterContainer.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			currentTab = tabNationwide;
			if(areaFilterContainer != null) {
				areaFilterContainer.setVisibility(View.GONE);
			}
			break;
		}
		
		int size = tabViews.size();
		for(int i = 0; i<size; i++)
		
		{
			TextView textView = tabViews.get(i);
			if(tabID == i)
			{
				textView.setBackgroundColor(getResources().getColor(
						R.color.title_bar_bg));
				textView.setBackgroundResource(R.drawable.border_middle_blue);
				textView.setTextColor(getResources().getColor(
						R.color.white));
			}
			else
			{
				textView.setTextColor(getResources().getColor(
						R.color.black));
				textView.setBackgroundColor(getResources().getColor(
						R.color.title_bar_bg));
				textView.setBackgroundResource(0);
			}
		}
		// Uses the static titleBar and searchPanel, so it must run after onCreate has set them. On
		// every switch, showHistoryPanel and showHomeView are called on both search views,
		// whichever tab is chosen.
		titleBar.setVisibility(View.VISIBLE);
		searchPanel.setVisibility(View.VISIBLE);
		
		areaSearchView.showHistoryPanel();
		nationwideSearchView.showHomeView();
	}
	
	@Override
	protected void dealOsMsg(Message msg)
	{
		if(msg != null)
		{
			switch(msg.what)
			{ 
				// Code 1569 refreshes a search view according to arg1: 0 reloads the nationwide
				// city list, 1 refreshes the area history, and other arg1 values do nothing. 17417
				// is consumed with no action, and every other code goes to the base class.
				case 1569:
					if(msg.arg1 == 0) {
						nationwideSearchView.reloadCities();
					}
					else if(msg.arg1 == 1){
						areaSearchView.refreshHistory();
					}
					break;
				
				case 17417:
					break;
				
				default:
					super.dealOsMsg(msg);
					break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			// Request code 0 with RESULT_OK updates the area search view's city; other results are
			// ignored.
			case 0:
				if(areaSearchView != null) {
					areaSearchView.updateCityInfo();
				}
				break;
			}
		}
		
	}
	
	@Override
	public void onGetPoiResult(PoiSearchParams mSearchParams, PoiResult poiResult, SearchStatus searchStatus) { 
		// A failing view only prints its exception, so the base class is still reached below.
		try {
			if(currentTab.equals(tabSelectArea)) {
				areaSearchView.onSearchDone(mSearchParams, poiResult, searchStatus);
			}
			else if(currentTab.equals(tabNationwide)) {
				nationwideSearchView.deliverResult(mSearchParams, poiResult, searchStatus);
			}
		} catch (Exception e) {e.printStackTrace();}
		

		// The base class gets a result when it is for page 1 or did not fail, so a failed result
		// for page 2 or later stops here.
		if (mSearchParams.getPageIndex() == 1 || !searchStatus.isFailure()) {
			super.onGetPoiResult(mSearchParams, poiResult, searchStatus);
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			boolean handled = false;
			
			// Back is offered to the current tab's view first; the base class handles it only when
			// that view reports it had nothing to close.
			if(currentTab.equals(tabSelectArea)) {
				handled = areaSearchView.dismissResults();
			}
			else if(currentTab.equals(tabNationwide)) {
				handled = nationwideSearchView.exitSearchMode();
			}

			if(handled) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(tabArea != null && tabArea.getContext() == this) {
			tabArea = null;
		}
		if(titleBar != null && titleBar.getContext() == this) {
			titleBar = null;
		}
		if(searchPanel != null && searchPanel.getContext() == this) {
			searchPanel = null;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// On return only the area view is reset; the nationwide view keeps its state.
		if(areaSearchView != null) {
			areaSearchView.reset();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isActive = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isActive = false;
	}

}
