/*
 * Hosts a place search screen with two pages, an area search and a nationwide search, each drawn
 * by an actor object held in actors and shown through a ViewPager. onCreate builds the title bar
 * and the two tab labels, creates both actors and then calls selectTab. selectTab is the one place
 * that keeps the pager position, the currentTab key, tab highlighting and the title's right area
 * in step. Tab clicks and pager swipes both end in selectTab, while POI results, the back key and
 * onResume are routed by currentTab to whichever actor is showing. The header, tab container and
 * area tab are kept in static fields, and onDestroy clears them only while they still belong to
 * this instance.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.lib.uiactor.SearchNameActor;
import com.uu.lib.uiactor.SearchNameInCountryActor;
import com.uu.uueeye.R;
import com.uu.uueeye.state.NaviUriParser;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

/**
 * 找地点：包含“地区”和“全国”两个标签页，通过 viewpager 切换
 */
public class CellSearchNameViewPager extends UIActivity {
	/** 头部工具栏 */
	public static RelativeLayout headerLayout;
	/**
	 * Pager pages in index order: index 0 is areaActor and index 1 is nationwideActor, matching
	 * AREA_TAB_ID and NATIONWIDE_TAB_ID; the adapter casts each entry to a View.
	 */
	ArrayList actors;
	boolean loading = false;
	/** 返回按钮 */
	private ImageButton backButton;
	/** 菜单按钮 */
	private ImageButton menuButton;
	/** 标题栏右侧区域 */
	private FrameLayout rightArea;
	private TextView rightText;
	/** 当前选中的标签页 */
	int selectedTab = 0;
	/**
	 * These ids serve as pager indexes, as tabViews indexes and as the tab views' own ids set in
	 * onCreate, so a clicked tab's getId() can be passed straight to selectTab.
	 */
	private static final int AREA_TAB_ID = 0;
	private static final int NATIONWIDE_TAB_ID = 1;
	/** 保存标签视图的集合 */
	private ArrayList tabViews = new ArrayList();
	/** 当前显示标签页的键 */
	private String currentTab = "tabSelectArea";
	/**
	 * currentTab holds one of these two keys; onGetPoiResult, onKeyDown and onResume compare
	 * against them, and a value matching neither reaches no actor.
	 */
	private final String areaTabKey = "tabSelectArea";// "地区"
	private final String nationwideTabKey = "tabNationwide";// "全国"
	
	// 页面view对象
	private ViewPager viewPager;// android-support-v4中的滑动组件
	/** 用于滑动的标签容器 */
	public static LinearLayout tabContainer;
	/** 地区标签 */
	public static TextView areaTab;
	/** 全国标签 */
	private TextView nationwideTab;
	/** 地区搜索 */
	SearchNameActor areaActor;
	/** 全国搜索 */
	SearchNameInCountryActor nationwideActor;
	
	/**
	 * 切换到指定的标签页
	 */
	public final void selectTab(int id) {
		// Both actors are reset before the switch, whichever tab is chosen.
		areaActor.resetSearchMode();
		nationwideActor.resetMode();
		selectedTab = id;
		// When this changes the page, the pager's onPageSelected can call selectTab again with the
		// same id; that second pass finds the pager already on the page and repeats the same
		// settings.
		viewPager.setCurrentItem(id);
		switch (id) {
		case AREA_TAB_ID:
			currentTab = areaTabKey;
			// The right-hand title area is shown on the area tab and hidden on the nationwide tab.
			if (rightArea != null) {
				rightArea.setVisibility(View.VISIBLE);
			}
			if (areaActor.scrollView != null) {
				areaActor.scrollView.setVisibility(View.VISIBLE);
			}
			break;
		case NATIONWIDE_TAB_ID:
			currentTab = nationwideTabKey;
			if (rightArea != null) {
				rightArea.setVisibility(View.GONE);
			}
			break;
		default:
		}
		// Highlighting is by position: tabViews holds the area tab at 0 and the nationwide tab at
		// 1, so the entry whose index equals id gets the current-tab background and text colour,
		// and the other gets its background resource cleared.
		int size = tabViews.size();
		for (int i = 0; i < size; i++) {
			TextView item = (TextView) tabViews.get(i);
			if (id == i) {
				item.setBackgroundColor(CellSearchNameViewPager.this
						.getResources().getColor(R.color.actor_header_color));
				item.setBackgroundResource(R.drawable.btn_tap_cur);
				item.setTextColor(getResources().getColor(
						R.color.popup_text_normal_color));
			} else {
				item.setTextColor(getResources().getColor(
						R.color.popup_text_focus_color));
				item.setBackgroundColor(CellSearchNameViewPager.this
						.getResources().getColor(R.color.actor_header_color));
				item.setBackgroundResource(0);
			}
		}
		// Header and tab strip are made visible again on every switch, and both actors return to
		// their first panels.
		headerLayout.setVisibility(View.VISIBLE);
		tabContainer.setVisibility(View.VISIBLE);
		areaActor.showMainPanel();
		nationwideActor.showTagsView();
	}
	
	/**
	 * param msg
	 * @description 消息控制
	 */
	@Override
	protected void dealOsMsg(Message msg) {
		// A null message is ignored; 17417 is consumed here without reaching super, and only codes
		// not listed go to UIActivity.
		if (msg != null) {
			switch (msg.what) {
			case 17417:
				break;
			case 1569:
				// arg1 chooses the actor: 0 refreshes the nationwide city list, 1 the area
				// location, and any other arg1 does nothing.
				if (msg.arg1 == 0) {
					nationwideActor.refreshCityList();
				} else if (msg.arg1 == 1) {
					areaActor.refreshLocation();
				}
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
		// Only request code 0 with RESULT_OK is handled, reloading the area history; the null
		// check skips the reload when the actor does not exist.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (areaActor != null)
					areaActor.reloadHistory();
				break;
			}
		}
	}
	
	// 屏幕尺寸
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * 返回按钮点击事件监听器
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * 标题栏右侧区域点击事件监听器
	 */
	View.OnClickListener rightClickListener = new PagerCityClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局文件
		setContentView(R.layout.activity_search_name);
		// Fills displayMetrics before the actors are built, because their constructors receive its
		// width and height.
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
		// 加载标题布局
		headerLayout = (RelativeLayout) findViewById(R.id.title_bar);
		// 设置标题
		TextView title = (TextView) headerLayout.findViewById(R.id.title_text);
		title.setText("\u627e\u5730\u70b9");
		// 后退按钮
		backButton = (ImageButton) headerLayout
				.findViewById(R.id.back_title_btn);
		menuButton = (ImageButton) headerLayout
				.findViewById(R.id.menu_title_button);
		rightArea = (FrameLayout) headerLayout
				.findViewById(R.id.right_layout);
		rightText = (TextView) rightArea
				.findViewById(R.id.title_back_text);
		rightText.setText(R.string.title_search_menu);
		// 添加后退按钮点击监听器
		backButton.setOnClickListener(backClickListener);
		// 隐藏菜单按钮
		menuButton.setVisibility(View.GONE);
		findViewById(R.id.title_right_line).setVisibility(
				View.GONE);
		// Pins the right area to the parent's right edge; the params are changed and set back so
		// the rule takes effect.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightArea
				.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightArea.setLayoutParams(params);
		// 添加右侧区域点击监听器
		rightArea.setOnClickListener(rightClickListener);

		// 页面容器
		viewPager = (ViewPager) findViewById(R.id.search_name_viewpager);
		// 滑动标签容器
		tabContainer = (LinearLayout) findViewById(R.id.slide_container);
		// 按钮
		areaTab = (TextView) findViewById(R.id.slide_select_area);
		areaTab.getPaint().setFakeBoldText(true);
		areaTab.setGravity(Gravity.CENTER);
		// Replacing the view id with the tab index is what lets tabClickListener pass v.getId() to
		// selectTab.
		areaTab.setId(AREA_TAB_ID);
		areaTab.setOnClickListener(tabClickListener);
		// Tabs must be added in index order, since selectTab matches a tab to id by its list
		// position.
		tabViews.add(areaTab);
		
		nationwideTab = (TextView) findViewById(R.id.slide_nationwide);
		nationwideTab.getPaint().setFakeBoldText(true);
		nationwideTab.setGravity(Gravity.CENTER);
		nationwideTab.setId(NATIONWIDE_TAB_ID);
		nationwideTab.setOnClickListener(tabClickListener);
		tabViews.add(nationwideTab);

		actors = new ArrayList();
		actors.clear();
		// 搜索参数
		String areaTag = null;
		Intent intent = getIntent();
		// Without extras areaTag stays null, and the area actor is given a null search text.
		if (intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			areaTag = bundle.getString(NaviUriParser.getInstance().NAVI_SEARCH);
		}
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		// 行为管理对象 - 地区
		areaActor = new SearchNameActor(this, null, width);
		areaActor.setSearchText(areaTag);
		// 行为管理对象 - 全国
		nationwideActor = new SearchNameInCountryActor(this, width, height);
		// Adding order fixes page order, area first and nationwide second; selectTab runs only at
		// the end of onCreate because it uses both actors, the pager and tabViews.
		actors.add(areaActor);
		actors.add(nationwideActor);
		// 设置适配器
		viewPager.setAdapter(pagerAdapter);
		// 设置页面变化监听器
		viewPager.setOnPageChangeListener(pageChangeListener);
		// 显示地区tab页面
		selectTab(selectedTab);
	}
	
	// ----------------------------------------------------
	/**
	 * 页面改变监听器
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		// Swipes go through selectTab too, so swiping and tapping leave the same state.
		public void onPageSelected(int page) {
			selectTab(page);
		}
		public void onPageScrolled(int page, float offset, int offsetPixels) {
		}
		public void onPageScrollStateChanged(int page) {
		}
	};
	
	// ----------------------------------------------------
    /**
     * 实现viewpager类的适配器，处理viewpager中view的移除和加载
     */
    private class PagerViewAdapter extends PagerAdapter {
    	public PagerViewAdapter() {
    	}
    	@Override
    	public int getCount() {
    		// Two pages after onCreate, one per actor.
    		return actors.size();
    	}
    	@Override
    	public boolean isViewFromObject(View view, Object object) {
    		// The key returned by instantiateItem is the page view itself, so an identity
    		// comparison is enough.
    		return view == ((View) object);
    	}
    	@Override
    	public void destroyItem(ViewGroup container, int position, Object object) {
    		((ViewPager) container).removeView((View) object);
    	}
    	@Override
    	public Object instantiateItem(ViewGroup container, int position) {
    		// Only positions 0 and 1 are added to the container, while the actor object is
    		// returned as the page key for every position.
    		switch (position) {
    		case AREA_TAB_ID:
    		case NATIONWIDE_TAB_ID:
    			((ViewPager) container).addView((View) actors.get(position));
    			break;
    		}
    		return actors.get(position);
    	}
    }
    /** 实例化一个页面适配器 */
    private PagerAdapter pagerAdapter = new PagerViewAdapter();
    
	// ----------------------------------------------------
    /**
     *  导航标签点击事件
     */
	protected View.OnClickListener tabClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The tab's id was set to its index in onCreate.
			selectTab(v.getId());
		}
	};
	
	// ----------------------------------------------------
	/**
	 * POI 搜索结果，交给当前标签页处理
	 * @param param		参数
	 * @param result	返回数据
	 * @param sstatus	查询状态
	 */
	@Override
	public void onGetPoiResult(PoiSearchParams param, PoiResult result,
			SearchStatus sstatus) {
		// Example: a failed page 3 skips the super call below, while a failed page 1 and any
		// successful page reach it.
		try {
			// Results go only to the actor of the visible tab; its exceptions are printed and
			// swallowed so the super check below still runs.
			if (currentTab.equals(areaTabKey)) {
				areaActor.onSearchResult(param, result, sstatus);
			} else if (currentTab.equals(nationwideTabKey)) {
				nationwideActor.postSearchResult(param, result, sstatus);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 第一页或查询未失败时才交给父类处理
		if (param.getPageIndex() == 1 || !sstatus.isFailure())
			super.onGetPoiResult(param, result, sstatus);
	}
	
	// ----------------------------------------------------
	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes to the visible tab's actor first; if that actor reports it
			// handled, the event stops here, otherwise it falls to super.
			boolean handled = false;
			if (currentTab.equals(areaTabKey)) {
				handled = areaActor.showSearchHome();
			} else if (currentTab.equals(nationwideTabKey)) {
				handled = nationwideActor.restoreDefaultView();
			}
			if (handled) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// ----------------------------------------------------
	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	// ----------------------------------------------------
	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// If a second instance was created before this one is destroyed, headerLayout already
		// points to that instance's title bar, findViewById here returns a different view, and the
		// field is left alone.
		super.onDestroy();
		// 只释放属于本页面的静态视图，避免已销毁的页面无法回收
		if (headerLayout == findViewById(R.id.title_bar))
			headerLayout = null;
		if (tabContainer == findViewById(R.id.slide_container))
			tabContainer = null;
		// areaTab is checked against this instance's tabViews and not with findViewById, because
		// onCreate changed its id to AREA_TAB_ID.
		if (tabViews.contains(areaTab))
			areaTab = null;
	}
	
	// ----------------------------------------------------
	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Hiding the keyboard is best effort: failures are printed, not thrown.
		try {
			if (areaActor != null)
				areaActor.hideKeyboard();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// ----------------------------------------------------
	/**
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// Coming back from the stopped state refreshes the area actor, whichever tab is
			// showing.
			if (areaActor != null)
				areaActor.onRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// ----------------------------------------------------
	/**
	 * @see com.uu.uueeye.uicell.base.UIActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Resuming refreshes only the visible tab's actor.
		if (currentTab.equals(areaTabKey)) {
			areaActor.refreshLocation();
		} else if (currentTab.equals(nationwideTabKey)) {
			nationwideActor.finishSearch();
		}
		// The keyboard is then hidden with the window token of the area actor's search box, on
		// either tab.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(areaActor.searchEdit
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	} 
}
