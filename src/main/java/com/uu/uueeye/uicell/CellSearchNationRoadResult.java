/*
 * Shows cached nationwide road results page by page in a DragListView, for the keyword that
 * RoadResultCache holds as its current key. onCreate builds rows only when page currentPage is
 * already cached, with 15 rows to a full page and 20 pages at most. As DragListView callbacks,
 * onDecline moves to the next page and onAccept to the previous one. Each takes the page from
 * RoadResultCache when it is there and otherwise requests it, guarded by loadingMore. Fetched
 * results come back through onGetNationwideRoadResult to runnables on the UI thread, and the
 * static helpers take the activity to update paging state, the adapter and the dialog.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.solvevel.android.search.beans.NationwideRoadInfo;
import com.solvevel.android.search.beans.NationwideRoadResult;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.NationwideRoadDetailParams;
import com.uu.engine.search.NationwideRoadParams;
import com.uu.lib.uiactor.ActorCallback;
import com.uu.lib.uiactor.DragListView;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.RoadResultCache;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @goal    : 全国道路结果
 */
public class CellSearchNationRoadResult extends UIActivity implements ActorCallback {
	/**
	 * Filled from RoadResultCache.getCurrentKey in onCreate; used for cache lookups, requests and
	 * highlighting.
	 */
	String searchKeyword = "";
	private List resultItems = new ArrayList();
	/** 数据适配器 */
	private SimpleModeAdapter resultAdapter;
	DragListView resultListView;
	List roadInfos;
	NationwideRoadInfo selectedRoad;

	@Override public final void onDecline() {
		// 加载下一页
		try {
			// Example: on page 3 of 20 with page 4 cached, currentPage becomes 4 and the page is
			// shown in forward order; if page 4 is not cached it is requested and currentPage
			// stays 3.
			if (currentPage < totalPages) {
				NationwideRoadResult result = RoadResultCache.getResult(currentPage + 1,searchKeyword);
				if (result != null && result.getSimpleInfos() != null) {
					currentPage += 1;
					showPage(result,true);
				} else {
					requestRoadDetail(currentPage + 1);
				}
			}
		} catch (Exception e) {
			// On an exception both pull indicators are stopped, so the list does not stay in a
			// loading state.
			e.printStackTrace();
			resultListView.stopLoadMore();
			resultListView.stopRefresh();
		}
	}
	
	@Override public final void onAccept() {
		// 加载上一页
		try {
			// Works like onDecline in reverse: it stops at page 1 and shows a cached page with
			// order false.
			if (currentPage > 1) {
				NationwideRoadResult result = RoadResultCache.getResult(currentPage - 1, searchKeyword);
				if (result != null && result.getSimpleInfos() != null) {
					currentPage -= 1;
					showPage(result,false);
				} else {
					requestRoadDetail(currentPage - 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultListView.stopLoadMore();
			resultListView.stopRefresh();
		}
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_poi_out_result);
		// This key is the one that openRoadResult in CellSearchNationRoad stored.
		searchKeyword = RoadResultCache.getCurrentKey();
		// Paging limits: a full page is 15 roads, and no page past 20 is offered.
		pageSize = 15;
		totalPages = 20;
		NationwideRoadResult result = null;
		result = RoadResultCache.getResult(currentPage, searchKeyword);
		// If the current page is not cached, roadInfos stays null and none of the views below are
		// set up.
		if (result != null) {
			roadInfos = result.getSimpleInfos();
		}
		if (roadInfos != null) {
			RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
			TextView title = ((TextView) titleBar.findViewById(R.id.title_text));
			title.setText(String.format(getResources().getString(R.string.seek_title_search_result),searchKeyword));
			title.setTextSize(22);
			ImageButton backButton = (ImageButton) titleBar.findViewById(R.id.back_title_btn);
			// 菜单按钮
			ImageButton rightButton = (ImageButton) titleBar.findViewById(R.id.menu_title_button);
			backButton.setOnClickListener(backClickListener);
			rightButton.setOnClickListener(rightClickListener);
			resultListView = (DragListView) findViewById(R.id.drag_list);
			resultListView.setDrawingCacheEnabled(false);
			resultListView.setScrollingCacheEnabled(false);
			resultListView.setOnItemClickListener(itemClickListener);
			resultListView.setListener(this);
			resultListView.setHeaderEnabled(false);
			resultListView.setSelection(1);
			resultListView.requestFocusFromTouch();
			// Pull distance is currentPage - 1, clamped at 0, so page 1 gives 0.
			resultListView.setPullDistance(currentPage - 1<0?0:currentPage-1);
			// The footer signals more pages: it is enabled only for a full page below the last
			// page; for example 15 roads on page 1 enable it, while 9 roads mean this is the last
			// page.
			if (roadInfos.size() == pageSize && currentPage < totalPages) {
				resultListView.setFooterEnabled(true);
			} else {
				resultListView.setFooterEnabled(false);
			} 
			// currentPage is still 1 here, so the header stays off.
			if (currentPage > 1) {
				resultListView.setHeaderEnabled(true);
			} else {
				resultListView.setHeaderEnabled(false);
			}
			// Rows are built before the first adapter call, which creates the adapter.
			buildItems();
			refreshAdapter(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override public void onGetNationwideRoadResult(NationwideRoadParams param, NationwideRoadResult result, SearchStatus sstatus) {
		runOnUiThread(new NationRoadResultLoadRunnable(this, sstatus, result, param));
		// Unlike the search screen, this one passes only successful results on to super.
		if (!sstatus.isFailure()) {
			super.onGetNationwideRoadResult(param, result, sstatus);
		}
	}
	
	@Override
	public void onGetNationwideRoadDetailResult(
			NationwideRoadDetailParams param, NationwideRoadDetailResult result,
			SearchStatus sstatus) {
		runOnUiThread(new NationRoadResultDetailRunnable(this, sstatus, result, param));
		if (!sstatus.isFailure()) {
			super.onGetNationwideRoadDetailResult(param, result, sstatus);
		}
	}
	
	boolean loadingMore = false;
	private DialogInterface.OnCancelListener dialogCancelListener = new NationRoadResultDialogCancelListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new NationRoadResultItemClickListener(this);
	
	// 道路详情搜索取消
	DialogInterface.OnCancelListener detailCancelListener = new NationRoadResultCancelListener(this);
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
		
	};
	// 更多
	private View.OnClickListener rightClickListener = new NationRoadResultExitClickListener(this);
	/**
	 * @goal    
	 *	列表适配器更新
	 *
	 * @param isReset 是否重置
	 */
	private void refreshAdapter(boolean isReset) {
		// The first call creates the adapter; later calls either reset to the top or keep the
		// scroll position.
		if (resultAdapter == null) {
			resultAdapter = new SimpleModeAdapter(this, resultItems);
			resultListView.setAdapter(resultAdapter);
		} else {
			if (isReset) {
				resultAdapter.notifyDataSetChanged();
				resultListView.setSelection(0);
			} else if (resultListView.getChildCount() > 0) {
				// Keeps the view steady across the update: for example, row 7 with its top at -30
				// px is put back at row 7, -30 px, after notifyDataSetChanged.
				int selected = resultListView.getFirstVisiblePosition();
				int offset = resultListView.getChildAt(0).getTop();
				resultAdapter.notifyDataSetChanged();
				resultListView.setSelectionFromTop(selected, offset);
			}
		}
	}
	
	/**
	 * @goal    
	 *  构建条目对象
	 */
	final void buildItems() {
		// A null roadInfos leaves the rows as they were; otherwise the rows are rebuilt, one per
		// road, highlighted with searchKeyword.
		if (roadInfos != null) {
			resultItems.clear();
			int total = roadInfos.size();
			for (int i = 0; i < total; i++) {
				NationwideRoadInfo item = (NationwideRoadInfo)roadInfos.get(i);
				RowModel model = new RowModel();
				model.layoutRes = R.layout.activity_search_poi_out_detail_item;
				// 文本
				TextItem textItem = new TextItem();
				textItem.height = R.id.label_content;
				textItem.width = 0;
				textItem.highlight = true;
				textItem.keyword = searchKeyword;
				textItem.text = item.getRoadName();
				model.items.add(textItem);
				resultItems.add(model);
			}
		}
	}
	
	int currentPage = 1;
	int pageSize = 0;
	int totalPages = 0;
	/**
	 * @goal    
	 *	请求指定页的道路搜索结果
	 */
	private void requestRoadDetail(int page) {
		// loadingMore blocks overlapping requests until stopLoading clears it; currentPage is not
		// advanced here.
		if (!loadingMore) {
			loadingMore = true;
			showDialog(this, getResources().getString(R.string.process_request),
					getResources().getString(R.string.text_search_wait), true,
					true, dialogCancelListener);
			NationwideRoadParams param = new NationwideRoadParams(2);
			param.setKeyword(searchKeyword);
			// The page number is sent as the page start.
			param.setPageStart(page);
			SearchManager.searchNationwideRoad(param);
		}
	}
	final void showPage(NationwideRoadResult result,boolean order) {
		// order is true when moving forward (onDecline, showLoadedPage) and false when moving back
		// (onAccept).
		runOnUiThread(new NationRoadResultUpdateRunnable(this, result, order));
	}
	
	/**
	 * 结束加载状态并关闭等待对话框
	 */
	static void stopLoading(CellSearchNationRoadResult activity) {
		activity.loadingMore = false;
		UIActivity.closeDialog();
	}
	
	/**
	 * 请求指定位置道路的详情
	 */
	static void searchRoadDetail(CellSearchNationRoadResult activity, int position) {
		UIActivity.showDialog(activity, activity.getResources().getString(R.string.process_request),
				activity.getResources().getString(R.string.text_search_wait), true, true,
				activity.detailCancelListener);
		// position must index the current page's roadInfos; the road's name and its getNRC value
		// make up the detail request.
		NationwideRoadInfo info = (NationwideRoadInfo) activity.roadInfos.get(position);
		NationwideRoadDetailParams param = new NationwideRoadDetailParams();
		param.setKeyword(info.getRoadName());
		param.setNrc(info.getNRC());
		SearchManager.searchNationwideRoadDetail(param);
	}
	
	static void showLoadedPage(CellSearchNationRoadResult activity, NationwideRoadResult result) {
		activity.showPage(result, true);
	}
	
	/**
	 * 按当前页更新上下拉加载状态
	 */
	static void updateLoadState(CellSearchNationRoadResult activity) {
		// Here the footer needs a full page and a page number below 20, and both indicators are
		// stopped afterwards.
		if (activity.roadInfos.size() == activity.pageSize && activity.currentPage < activity.totalPages) {
			activity.resultListView.setFooterEnabled(true);
		} else {
			activity.resultListView.setFooterEnabled(false);
		}
		// The header is offered only from page 2 on.
		if (activity.currentPage > 1) {
			activity.resultListView.setHeaderEnabled(true);
		} else {
			activity.resultListView.setHeaderEnabled(false);
		}
		activity.resultListView.stopLoadMore();
		activity.resultListView.stopRefresh();
	}
	
	static void refreshResultAdapter(CellSearchNationRoadResult activity, boolean isReset) {
		activity.refreshAdapter(isReset);
	}
	
	// 空实现
	static void logResultEvent() {}
	
	/**
	 * 打开道路途经地页面
	 */
	static void openPassPlace(CellSearchNationRoadResult activity) {
		Intent intent = new Intent();
		// Only the detail key is set here, with no extra and no reorder flag, unlike
		// CellSearchNationRoad.openPassPlace.
		RoadResultCache.setDetailKey(activity.searchKeyword);
		intent.setClass(activity, CellSearchRoadPassPlace.class);
		activity.startActivity(intent);
	}
}
