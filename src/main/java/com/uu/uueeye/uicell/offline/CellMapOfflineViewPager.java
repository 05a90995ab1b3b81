/*
 * Hosts the offline map screen: a ViewPager with a download page at index 0 and a city list page
 * at index 1, switched through tab labels and pager listeners. onCreate builds both page views,
 * stores them in actors and picks the starting tab. selectTab keeps the pager position, the tab
 * styling and the city page's status thread in step. An OfflineCallback is added to
 * OfflineAreaManager on the first resume and removed on destroy.
 */
package com.uu.uueeye.uicell.offline;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.download.OfflineAreaManager;
import com.uu.engine.download.OfflineCallback;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

public class CellMapOfflineViewPager extends UIActivity {
	private ImageButton backButton;
	private RelativeLayout maskLayout;
	private TextView downloadTab;
	private TextView cityTab;
	private ViewPager viewPager;
	/**
	 * Guards onResume so the download callback is added once per activity instance, not on every
	 * resume.
	 */
	private boolean registered = false;

	private DisplayMetrics displayMetrics = new DisplayMetrics();

	/**
	 * Starts at -1 so that the first selectTab call always runs, whatever its index.
	 */
	int currentTab = -1;

	private ArrayList tabViews = new ArrayList();

	ArrayList actors = new ArrayList();

	protected View.OnClickListener tabClickListener = new PagerTabClickListener(this);

	MapOfflineDownloadActor downloadActor;

	MapOfflineCityListActor cityListActor;

	private OfflineCallback offlineListener = new PagerDownloadListener(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new PagerPageChangeListener(this);

	private PagerAdapter pagerAdapter = new PagerItemAdapter(this);

	public final void selectTab(int index) {
		// Returns early when the tab is already current, so repeated taps neither restyle the tabs
		// nor restart the status thread.
		if (currentTab == index) {
			return;
		}
		currentTab = index;
		viewPager.setCurrentItem(index);
		int count = tabViews.size();

		// This uses cityListActor and downloadActor, so selectTab must not run before onCreate has
		// created them.
		cityListActor.hideKeyboard();

		// Tab 0 refreshes both download lists and stops the city page's status thread. Any other
		// index restarts that thread, so polling stops whenever the download tab is chosen.
		if (index == 0) {
			downloadActor.refresh();
			cityListActor.stopStatusThread();
		} else {
			cityListActor.startStatusThread();
		}

		// The selected tab gets the search_title drawable and the title colour. Every other tab
		// gets the plain tab colour and has its background drawable cleared.
		for (int i = 0; i < count; i++) {
			TextView tabView = (TextView) tabViews.get(i);
			if (index == i) {
				tabView.setBackgroundColor(getResources().getColor(
						R.color.map_offline_st_bkg_color));
				tabView.setBackgroundResource(R.drawable.search_title);
				tabView.setTextColor(getResources().getColor(
						R.color.map_offline_title_bkg_color));
			} else {
				tabView.setTextColor(getResources().getColor(
						R.color.map_offline_tab_color));
				tabView.setBackgroundColor(getResources().getColor(
						R.color.map_offline_st_bkg_color));
				tabView.setBackgroundResource(0);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.map_offline);
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		backButton = (ImageButton) findViewById(R.id.map_offline_back);
		backButton.setOnClickListener(new PagerCloseListener(this));

		maskLayout = (RelativeLayout) findViewById(R.id.map_offline_mask);
		maskLayout.setVisibility(View.GONE);
		maskLayout.setOnClickListener(new PagerNoOpClickListener(this));

		downloadTab = (TextView) findViewById(R.id.map_offline_tab_download);
		downloadTab.getPaint().setFakeBoldText(true);
		// The ids are replaced with 0 and 1, the same numbers as the tabs' positions in tabViews.
		downloadTab.setId(0);
		downloadTab.setOnClickListener(tabClickListener);

		tabViews.add(downloadTab);

		cityTab = (TextView) findViewById(R.id.map_offline_tab_set);
		cityTab.getPaint().setFakeBoldText(true);
		cityTab.setId(1);
		cityTab.setOnClickListener(tabClickListener);

		tabViews.add(cityTab);

		actors = new ArrayList();
		actors.clear();
		// The download page is added at index 0 and the city page at index 1, matching the tab
		// indexes used by selectTab.
		MapOfflineDownloadActor download = downloadActor = new MapOfflineDownloadActor(this);
		MapOfflineCityListActor cityList = cityListActor = new MapOfflineCityListActor(this, new PagerResetListener(this));

		actors.add(download);
		actors.add(cityList);

		viewPager = (ViewPager) findViewById(R.id.content_listitem_list);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		// Opens on the download tab when either the downloading list or the completed list is
		// non-empty. For example, one completed area and no downloads selects tab 0. If both lists
		// are null or empty, tab 1, the city list, is selected.
		if (OfflineAreaManager.getInstance().getDownloadingAreas() != null &&
				OfflineAreaManager.getInstance().getDownloadingAreas().size() != 0 ||
				OfflineAreaManager.getInstance().getCompletedAreas() != null &&
						OfflineAreaManager.getInstance().getCompletedAreas().size() != 0) {
			selectTab(0);
		} else {
			selectTab(1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the callback so the manager stops calling into this destroyed activity.
		OfflineAreaManager.getInstance().removeCallback(offlineListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!registered) {
			OfflineAreaManager.getInstance().addCallback(offlineListener);
			registered = true;
		}
	}
}
