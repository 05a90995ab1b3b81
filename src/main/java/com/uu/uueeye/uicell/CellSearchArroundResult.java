/*
 * Shows one page of nearby POI search results as a scrollable list and moves between pages.
 * onResume reads the current page and selected row from PoiResultCache, buildItems turns that
 * page's PoiInfo list into RowModel rows, and refreshList shows them. The DragListView calls
 * onAccept for the previous page and onDecline for the next; each uses a cached page if there is
 * one, otherwise loadPage starts an asynchronous SearchManager search. The result reaches
 * onGetPoiResult and is handed to a runnable on the UI thread, and the static helpers give the
 * listener and runnable classes access to this screen's state. The loading flag allows only one
 * search at a time and is cleared by finishLoading or onResume.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.lib.uiactor.ActorCallback;
import com.uu.lib.uiactor.DragListView;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.state.StartPoint;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边搜索结果列表
 */
public class CellSearchArroundResult extends UIActivity implements
		ActorCallback {

	TextView titleView;
	DragListView listView;
	/**
	 * Raw PoiInfo list for the page on screen; refreshPagingState compares its size with pageSize
	 * to decide whether a next page can exist.
	 */
	List poiList;
	String searchTagName = "";
	String keywords = "";
	private boolean needHighlight = false;
	int searchType;
  private TextView addressView;
  String address;
  private ImageButton mapButton;
  private SimpleModeAdapter adapter;
  boolean loading = false;
	/**
	 * The adapter keeps this same list object, so buildItems refills it in place and
	 * notifyDataSetChanged then shows the new rows.
	 */
	List items = new ArrayList();
	/**
	 * Row to select when the list is restored; onResume reads it from PoiResultCache.getNameCount
	 * and refreshList uses it in keepPosition mode.
	 */
	private int selectedPosition = 0;
	/** 当前页码 */
	int currentPage = 1;
	/** 分页大小 */
	int pageSize = 0;
	/** 总页数 */
	int totalPages = 0;
	String cityName = "";

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	private DialogInterface.OnCancelListener cancelListener = new CancelListener(this);

	private View.OnClickListener backListener = new BackClickListener(this);
  
  /**
   * A null or empty input returns the previous rows unchanged, so an empty page never blanks the
   * list; otherwise each POI becomes one row holding four items: name, pin icon, address and
   * distance.
   */
  private List buildItems(List pos) {
    if(null == pos || pos.size() <= 0) {
      return items;
    }
    items.clear();
    for(Object o : pos) {
    		PoiInfo p = (PoiInfo) o;
	      RowModel rm = new RowModel();
	      rm.layoutRes = R.layout.result_item_for_simplemode;
	      
	      //poi name
	      TextItem ti = new TextItem();
	      // The target view id goes in height for each item of the row, the pattern repeated for
	      // every item below.
	      ti.height = R.id.result_item_name_for_simplemode;
	      ti.width = 0;
	      ti.text = p.getName();
	      // Only the name item carries the highlight flag and the keyword to highlight.
	      ti.highlight = needHighlight;
	      ti.keyword = searchTagName;
	      rm.items.add(ti);
        //pushpin icon
        ImageItem ii = new ImageItem();
        ii.height = R.id.result_item_pushpin_icon_for_simplemode;
        ii.width = 2;
        ii.image = this.getResources().getDrawable(R.drawable.op11);
        ii.clickable = false;
        rm.items.add(ii);
	      
	      //poi address
	      ti = new TextItem();
	      ti.height = R.id.result_item_address_for_simplemode;
	      ti.width = 0;
	      ti.text = p.getAddress();
	      rm.items.add(ti);
	      //poi distance
        ti = new TextItem();
        ti.height = R.id.result_item_distance_for_simplemode;
        ti.width = 0;
        ti.text = DisplayUtil.formatDistance(p.getDistance());
        rm.items.add(ti);
	      	      
	      items.add(rm);
    }
    return items;
  }

	/**
	 * 加载分页数据 page 页码 ,从1开始
	 */
	private void loadPage(int page) {
		// A second request while one is in flight is dropped; the flag stays set until
		// finishLoading or onResume clears it.
		if (loading)
			return;
		loading = true;
		// When no valid start point is stored, the current location is used and saved, so later
		// pages search around the same centre.
		GeoPoint pos = StartPoint.getPoint();
		if (pos == null || !pos.isValid()) {
			pos = this.getLocationPoint();
			StartPoint.setPoint(pos);
		}
		// The loading dialog can be cancelled, which goes to cancelListener.
		showDialog(this, this.getResources().getString(R.string.loading_title),
				this.getResources().getString(R.string.loading_content), true,true, cancelListener);

		PoiSearchParams p = new PoiSearchParams();
		p.setType(searchType);
		p.setRegion(cityName);
		p.setPosition(pos);
		p.setKeyword(keywords);
		p.setPageIndex(page);
		// Returns without a result; the search answer comes back through onGetPoiResult.
		SearchManager.searchPoi(p);
	}

	private void showResult(PoiResult result, boolean toEnd) {
		runOnUiThread(new ShowResultRunnable(this, result, toEnd));
	}

	// Called from the listener and runnable classes of this screen.
	static void showLoadedResult(CellSearchArroundResult activity, PoiResult result) {
		// A loaded page is always shown with toEnd set to true.
		activity.showResult(result, true);
	}

	static List buildListItems(CellSearchArroundResult activity, List list) {
		return activity.buildItems(list);
	}

	static void finishLoading(CellSearchArroundResult activity) {
		activity.loading = false;
		UIActivity.closeDialog();
	}

	/**
	 * With pageSize 15 and totalPages 20: page 3 holding 15 items enables both; page 3 holding 9
	 * items disables the footer; page 20 disables the footer; page 1 disables the header.
	 */
	static void refreshPagingState(CellSearchArroundResult activity) {
		// The footer (next page) is enabled only on a full page while pages remain. The header
		// (previous page) is enabled only above page 1.
		if (activity.poiList.size() == activity.pageSize && activity.currentPage < activity.totalPages) {
			activity.listView.setFooterEnabled(true);
		} else {
			activity.listView.setFooterEnabled(false);
		}
		if (activity.currentPage > 1) {
			activity.listView.setHeaderEnabled(true);
		} else {
			activity.listView.setHeaderEnabled(false);
		}
		// Both pull indicators are stopped whatever was enabled, so the list is never left in a
		// loading state.
		activity.listView.stopLoadMore();
		activity.listView.stopRefresh();
	}

	/**
	 * Called for the previous page. A cache miss starts loadPage(currentPage - 1) and leaves
	 * currentPage unchanged here; a cache hit moves back one page and shows it with toEnd false.
	 */
	@Override
	public final void onAccept() {
		try {
			if (currentPage <= 1) {
				return;
			}
			PoiResult result = PoiResultCache.getAroundResult(currentPage - 1,keywords);
			if(result == null || result.asNormalResult() == null || result.asNormalResult().getPoiInfoList() == null){
				loadPage(currentPage - 1);
			} else {
				currentPage--;
				showResult(result, false);
			}
		} catch (Exception e) {
			// On any failure the pull indicators are stopped so the list can be pulled again.
			e.printStackTrace();
			listView.stopLoadMore();
			listView.stopRefresh();
		}
	}

	/**
	 * Called for the next page, mirroring onAccept: it does nothing at totalPages, and a cached
	 * page is shown with toEnd true after currentPage is advanced.
	 */
	@Override
	public final void onDecline() {
		try {
			if (currentPage >= totalPages) {
				return;
			}
			PoiResult result = PoiResultCache.getAroundResult(currentPage + 1,keywords);
			if(result == null || result.asNormalResult() == null || result.asNormalResult().getPoiInfoList() == null){
				loadPage(currentPage + 1);
			} else {
				currentPage++;
				showResult(result, true);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			listView.stopLoadMore();
			listView.stopRefresh();
		}			
	}
	

	/**
	 * The first call only creates the adapter. After that, toEnd jumps to row 0; keepPosition
	 * reselects selectedPosition only when that many children are laid out; otherwise the first
	 * visible row and its pixel offset are captured before the data changes and restored after,
	 * and nothing happens when no child is laid out.
	 */
	protected final void refreshList(boolean toEnd,boolean keepPosition) {
		if (adapter == null) {
			adapter = new SimpleModeAdapter(this, items);
			listView.setAdapter(adapter);
		} else {
			if (toEnd) {
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
			} else if(keepPosition){
				adapter.notifyDataSetChanged();
				if(listView.getChildCount()>selectedPosition)
					listView.setSelection(selectedPosition);
			} else {
				if (listView.getChildCount() <= 0)
					return;
				int position = listView.getFirstVisiblePosition();
				int top = listView.getChildAt(0).getTop();
				adapter.notifyDataSetChanged();
				listView.setSelectionFromTop(position, top);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_poi_list);
		searchType  = this.getIntent().getIntExtra("searchType", 0);
    cityName = this.getIntent().getStringExtra("cityName");
		keywords =this.getIntent().getStringExtra("searchKeywords");
    searchTagName = this.getIntent().getStringExtra("searchTagName"); 
    this.needHighlight = this.getIntent().getBooleanExtra("isNeedHightLight", false);
    // The paging limits are fixed here: 15 results per page and at most 20 pages.
    pageSize = 15;
		totalPages = 20;
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_layout);
		titleView = (TextView) layout.findViewById(R.id.title_name);
		titleView.setTextSize(22f);
		ImageButton backButton = (ImageButton) layout
				.findViewById(R.id.title_back_button);
    mapButton = (ImageButton) this.findViewById(R.id.map_button);
    mapButton.setImageDrawable(getResources().getDrawable(R.drawable.op29));
    mapButton.setOnClickListener(mapListener);
		backButton.setOnClickListener(backListener);

		listView = (DragListView) findViewById(R.id.poi_listview);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setOnItemClickListener(itemClickListener);
		listView.setListener(this);
		listView.setHeaderEnabled(false);
    addressView = (TextView)findViewById(R.id.map_me_address_info);
    address = this.getIntent().getStringExtra("address");
    // A missing or empty address falls back to a fixed label.
    if(address == null || "".equals(address))
    	address ="当前位置";
    addressView.setText(address);
    findViewById(R.id.source_poi).setVisibility(View.VISIBLE);
	}
  
  /**
   * Field initializers run while the object is constructed, so this listener already exists when
   * onCreate assigns it.
   */
  private View.OnClickListener mapListener = new MapClickListener(this);

	@Override
	protected void onStop() {
		super.onStop();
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
	public void onGetPoiResult(PoiSearchParams p,PoiResult result, SearchStatus error) {
		runOnUiThread(new PoiResultRunnable(this, error, result, p));
		// The UI-thread runnable gets every result; the base class gets it only for page 1 or a
		// non-failed search, so a failed later page is not passed on.
		if (p.getPageIndex() == 1 || !error.isFailure())
			super.onGetPoiResult(p, result, error);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears a loading flag left set from before, then restores page and selection from
	 * PoiResultCache; without a cached list for that page the screen shows a toast and closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loading = false;
		int key = R.string.result_list_around_title;
		String text = String.format(
				getResources().getString(key), searchTagName);
		titleView.setText(text);
		selectedPosition = PoiResultCache.getNameCount();
		currentPage = PoiResultCache.getNameRadius();
		PoiResult result = PoiResultCache.getAroundResult(currentPage,keywords);
		if(result != null && result.asNormalResult() != null)
			poiList = result.asNormalResult().getPoiInfoList();
		if(poiList == null){
			this.showToast("检索出现问题,请稍后重试");
			finish();
			return;
		}
		listView.setSelection(selectedPosition + 1);
		listView.requestFocusFromTouch();
        
		// Pull distance is the page number minus one, clamped at 0; page 4 gives 3.
		listView.setPullDistance(currentPage - 1 < 0 ? 0 : currentPage - 1);
    // Same footer and header rule as refreshPagingState.
    if(!(poiList.size() == pageSize && currentPage < totalPages)){
    	listView.setFooterEnabled(false);
    }else{
    	listView.setFooterEnabled(true);
    }
    if(currentPage > 1){
    	listView.setHeaderEnabled(true);
    }else{
    	listView.setHeaderEnabled(false);
    }      
		buildItems(poiList);
		this.refreshList(false,true);
	}

}
