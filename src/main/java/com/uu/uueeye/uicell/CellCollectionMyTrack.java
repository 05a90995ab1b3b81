/*
 * Two-tab screen for check points and track lines, held in a ViewPager, with one actor for each
 * tab. selectTab makes only the active tab's actor run: tab 0 starts check-point loading and stops
 * the track worker, and tab 1 does the reverse. It then restyles the tab labels. refreshCloudState
 * starts an UnsyncedCountTask thread when the user is logged out and hides the sync hint
 * otherwise; it runs on resume, on message 1584 and on an account switch. Cloud update callbacks
 * restart only the actor of the active tab.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.lib.uiactor.CheckPointActor;
import com.uu.lib.uiactor.TrackLineActor;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

public class CellCollectionMyTrack extends UIActivity
{

	/**
	 * The order matches page numbers 0 and 1 and the tabViews indices, and its length bounds the
	 * restyle loop.
	 */
	private String[] tabTitles = new String[] { "签到点", "足迹线" };
	private int currentTab = 0;
	private TextView tabCheckPoint;
	private TextView tabTrackLine;
	ArrayList actors;

	/**
	 * A static reference set to this activity's pager in onCreate. Another instance may overwrite
	 * it, so onDestroy clears it only when it still points at ownPager.
	 */
	public static ViewPager pager;
	private ViewPager ownPager;

	/**
	 * Filled in onCreate as check point then track line, so an index equals its page number.
	 */
	private ArrayList tabViews = new ArrayList();
	private View.OnClickListener tabClick;

	{
		tabClick = new TrackLogoutClickListener(this);
	}

	private void refreshCloudState()
	{
		if (LoginManager.getInstance().getLoginState() == LoginManager.STATE_LOGGED_OUT)
		{
			new Thread(new UnsyncedCountTask(this)).start();
		}
		else
		{
			syncHint.setVisibility(View.GONE);
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new TrackPageChangeListener(this);
	private PagerAdapter pagerAdapter = new TrackPagerAdapter(this);

	protected View.OnClickListener tabSelectListener = new TrackTabClickListener(this);

	public final void selectTab(int page)
	{
		this.currentTab = page;
		ownPager.setCurrentItem(page);

		// A page other than 0 or 1 changes neither actor but still restyles the tabs.
		switch (page)
		{
		case 0:
			checkPointActor.startLoading();
			trackLineActor.stopWorker();
			break;
		case 1:
			trackLineActor.startWorker();
			checkPointActor.stopLoading();
			break;
		}
		// Highlights the selected tab and resets every other tab to a transparent background and
		// normal colour.
		for (int i = 0; i < tabTitles.length; i++)
		{
			if (page == i)
			{
				((TextView) tabViews.get(i)).setBackgroundResource(R.drawable.my_activity_tab_selected);
				((TextView) tabViews.get(i)).setTextColor(getResources().getColor(R.color.tab_select));
			}
			else
			{
				((TextView) tabViews.get(i)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
				((TextView) tabViews.get(i)).setTextColor(getResources().getColor(R.color.tab_normal));
			}
		}
	}

	CheckPointActor checkPointActor;
	TrackLineActor trackLineActor;

	TextView syncHint;

	@Override
	protected void dealOsMsg(Message msg)
	{
		super.dealOsMsg(msg);
		if (msg != null)
		{
			// Only message 1584 triggers a refresh; other messages go to the base class alone.
			if (msg.what == 1584)
			{
				this.refreshCloudState();
			}
		}
	}

	@Override
	protected void dealUUAccoutSwitch()
	{
		super.dealUUAccoutSwitch();
		this.refreshCloudState();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_checkpoint_trackline);

		RelativeLayout topNavManager = (RelativeLayout) findViewById(R.id.top);
		TextView text = (TextView) topNavManager.findViewById(R.id.captionTextView);
		text.setText("足迹");
		findViewById(R.id.btnBack).setOnClickListener(new TrackFinishClickListener(this));
		findViewById(R.id.btnLocate).setOnClickListener(new TrackExitClickListener(this));

		ownPager = (ViewPager) findViewById(R.id.vPager);
		pager = ownPager;

		syncHint = (TextView) findViewById(R.id.favoritesSyncHint);
		syncHint.setOnClickListener(this.tabClick);

		tabCheckPoint = (TextView) findViewById(R.id.tabCheckPoint);
		tabCheckPoint.getPaint().setFakeBoldText(true);
		tabCheckPoint.setGravity(Gravity.CENTER);
		// Replaces the layout ids with the page numbers 0 and 1, the same as their tabViews
		// indices.
		tabCheckPoint.setId(0);
		tabCheckPoint.setOnClickListener(tabSelectListener);
		tabViews.add(tabCheckPoint);

		tabTrackLine = (TextView) findViewById(R.id.tabTrackLine);
		tabTrackLine.getPaint().setFakeBoldText(true);
		tabTrackLine.setGravity(Gravity.CENTER);
		tabTrackLine.setId(1);
		tabTrackLine.setOnClickListener(tabSelectListener);
		tabViews.add(tabTrackLine);

		actors = new ArrayList();
		actors.clear();

		// Both actors exist before the adapter is set, so the pager's first layout can reach them.
		checkPointActor = new CheckPointActor(this);
		CheckPointActor checkPoint = this.checkPointActor;
		trackLineActor = new TrackLineActor(this);
		TrackLineActor trackLine = this.trackLineActor;
		actors.add(checkPointActor);
		actors.add(trackLineActor);

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);

		// Destination and track sync is requested on every create.
		SyncManager.getInstance().syncDests();
		SyncManager.getInstance().syncTracks();
	}

	@Override
	protected void onDestroy()
	{
		// Each actor is cleaned up in its own try, so a failure in one does not skip the other.
		try
		{
			checkPointActor.stopLoading();
			checkPointActor.release();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			trackLineActor.stopWorker();
			TrackLineActor.clearTrackItems();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (pager == ownPager)
		{
			pager = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// Restores the last selected tab before the base resume, which restarts that tab's actor.
		selectTab(currentTab);
		this.refreshCloudState();
		super.onResume();
	}

	@Override
	public void updateCloudDestInfo()
	{
		super.updateCloudDestInfo();
		// Stop then start reloads check points, only while their tab is showing.
		if (currentTab == 0)
		{
			if (checkPointActor != null)
			{
				checkPointActor.stopLoading();
				checkPointActor.startLoading();
			}
		}
	}

	@Override
	public void updateCloudTrackInfo()
	{
		super.updateCloudTrackInfo();
		if (currentTab == 1)
		{
			// Restarts the track worker only while the track tab is showing.
			if (trackLineActor != null)
			{
				trackLineActor.stopWorker();
				trackLineActor.startWorker();
			}
		}
	}

}
