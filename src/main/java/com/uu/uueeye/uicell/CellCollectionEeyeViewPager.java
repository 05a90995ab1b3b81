/*
 * Hosts a two-page pager with a tab strip above it, and each page is driven by an actor that loads
 * its own list: AddEeyeActor for tab 0 and MistakeEeyeActor for tab 1. onCreate binds the header
 * and tabs, builds both actors, attaches the adapter and page listener, then asks SyncManager for
 * an eye sync. onResume calls selectTab, which needs ownPager, addButton and both actors, so it
 * only works once onCreate has run. Only the actor of the visible tab is kept loading. OS messages
 * and cloud updates restart the loading of one actor.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.uu.engine.user.sync2.SyncManager;
import com.uu.lib.uiactor.AddEeyeActor;
import com.uu.lib.uiactor.MistakeEeyeActor;
import com.uu.uueeye.R;
import com.uu.uueeye.state.ListStore;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

public class CellCollectionEeyeViewPager extends UIActivity {
	
	
	/**
	 * Index of the visible tab, 0 or 1. It survives pause, so onResume reopens the same tab.
	 */
	int currentTab = 0;
	private String[] tabTitles = new String[] {"添加的电子眼", "误报的电子眼"};
	private TextView addButton;
	private TextView addTab;
	private TextView mistakeTab;
	
	private MistakeEeyeActor mistakeActor;
	AddEeyeActor addActor;
	/**
	 * Static handle to the pager that other classes can reach. A later instance can overwrite it,
	 * which is why onDestroy compares it with ownPager before clearing it.
	 */
	public static ViewPager viewPager;
	private ViewPager ownPager;
	
	/**
	 * Tab views in index order, so tabViews.get(i) belongs to tabTitles[i] in selectTab.
	 */
	private ArrayList tabViews = new ArrayList();
	
	ArrayList actors;
	
	/**
	 * Set by markReloadPending and reset to false in onResume after the tab is reapplied.
	 */
	boolean reloadPending = false;
	

	
	private ViewPager.OnPageChangeListener pageChangeListener = new PagerPageChangeListener(this);
	
	private PagerAdapter  pagerAdapter = new PhotoPagerAdapter(this);
	
	protected View.OnClickListener tabClickListener = new PagerTabClickListener(this);
	
	//Mark that the lists have to be reloaded
	static boolean markReloadPending(CellCollectionEeyeViewPager pager) {
		pager.reloadPending = true;
		return true;
	}
	
	@Override
	protected void dealOsMsg(Message msg) {
		super.dealOsMsg(msg);
		
		if (msg != null) {
			switch (msg.what) {
			case 1589:
				// Reloads the add list only while tab 0 is showing and the actor exists. Otherwise
				// the message has no effect.
				if (currentTab == 0 && addActor != null) {
					addActor.stopLoading();
					addActor.startLoading();
				}
				break;
			case 1590:
				// Same pattern for the mistake list: it reloads only while tab 1 is showing.
				if (currentTab == 1 && mistakeActor != null) {
					mistakeActor.stopLoading();
					mistakeActor.startLoading();
				}
				break;
			
			}
		}
	}
	
	
	
	/**
	 * Moves the pager to index and shows the add button only on tab 0. It starts that tab's actor,
	 * stops the other one, then restyles every tab view. For example, selectTab(1) hides the
	 * button, starts mistakeActor, stops addActor and highlights tabViews[1]. Any index other than
	 * 0 or 1 moves the pager and restyles the tabs but leaves both actors as they were.
	 */
	public final void selectTab(final int index) {
		currentTab = index;
		ownPager.setCurrentItem(index);
		
		switch (index) {
		case 0:
			addButton.setVisibility(View.VISIBLE);
			addActor.startLoading();
			mistakeActor.stopLoading();
			break;
		case 1:
			addButton.setVisibility(View.GONE);
			mistakeActor.startLoading();
			addActor.stopLoading();
			break;
		}
		
		// The loop is bounded by tabTitles.length, so tabViews must hold one view per title.
		for (int i = 0; i < tabTitles.length; ++i) {
			if (index == i) {
				((TextView)tabViews.get(i)).setBackgroundResource(R.drawable.btn_sel_middle_now);
				((TextView)tabViews.get(i)).setTextColor(getResources().getColor(R.color.white));
			} else {
				((TextView)tabViews.get(i)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
				((TextView)tabViews.get(i)).setTextColor(getResources().getColor(R.color.font_unselected_light));
			}
			
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled. Any exception from saveEeye is caught and
        // shown as an invalid-data toast.
        if (resultCode == Activity.RESULT_OK) {
        	switch (requestCode) {
			case 0:
				try {
					addActor.saveEeye(data);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getString(R.string.msg_data_invalid));
				}
	
				
				
				break;
			}
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_container);
		
		
		
		
		((TextView)findViewById(R.id.text_header)).setText("电子眼");
		
		findViewById(R.id.button_left).setOnClickListener(new FinishPagerClickListener(this));
		
		
		
		addButton = (TextView)findViewById(R.id.button_right);		
		addButton.setVisibility(View.VISIBLE);
		addButton.setText("添加");		
		addButton.setOnClickListener(new PagerTapListener(this));
		
		
	
		ownPager =(ViewPager)findViewById(R.id.pager);
		// Publishes this pager to the static field.
		viewPager = ownPager;
		
		addTab = (TextView)findViewById(R.id.index_0);		
		addTab.setText(tabTitles[0]);
		addTab.getPaint().setFakeBoldText(true);
		addTab.setGravity(Gravity.CENTER);
		// Replaces each tab's layout id with its index, 0 and 1.
		addTab.setId(0);
        addTab.setOnClickListener(tabClickListener);
        
        tabViews.add(addTab);
        

        mistakeTab = (TextView)findViewById(R.id.index_1);		
        mistakeTab.setText(tabTitles[1]);
        mistakeTab.getPaint().setFakeBoldText(true);
        mistakeTab.setGravity(Gravity.CENTER);
        mistakeTab.setId(1);
        mistakeTab.setOnClickListener(tabClickListener);
        
        tabViews.add(mistakeTab);
        
       
		
        actors  = new ArrayList();
        actors.clear();
		
        addActor = new AddEeyeActor(this);
		
	    mistakeActor = new MistakeEeyeActor(this);
		
		actors.add(addActor);
		actors.add(mistakeActor);
		
		
		// The adapter and page listener are attached only after both actors exist.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		
		 SyncManager.getInstance().syncEeyes();
		
	  
		
	}
	
	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		
		// Each stop has its own try block, so a failure in the first still lets the second stop
		// and the rest of the teardown run.
		try {
			addActor.stopLoading();
		}catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mistakeActor.stopLoading();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Clears the list held in ListStore's third slot.
		ListStore.setThirdList(null);
		// Clears the static pager only if no other instance has replaced it.
		if (viewPager == ownPager) {
			viewPager = null;
		}
		super.onDestroy();
	}
	
	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {

		super.onPause();
	}
	
	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// Reapplying the current tab restarts that tab's loading on every resume.
		selectTab(currentTab);
		reloadPending = false;
	
		
		super.onResume();
	}
	
	
	
	@Override
	public void updateCloudEeye(int flag) {
		super.updateCloudEeye(flag);
		try {
			// Flag 2 reloads the add list. Any other flag reloads the mistake list, whichever tab
			// is visible.
			if (flag == 2) {
				addActor.stopLoading();
				addActor.startLoading();
			}
			else {
				mistakeActor.stopLoading();
				mistakeActor.startLoading();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
