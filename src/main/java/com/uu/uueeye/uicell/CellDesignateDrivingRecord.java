/*
 * Paged list of designated-driving records. onCreate registers the engine listener, builds the
 * title bar and a DragListView, shows a wait dialog and requests the first page from the engine.
 * The activity is the list's ActorCallback: onDecline moves forward and onAccept moves back one
 * page, each replacing records with a page held in pageMap and rebuilding the adapter, and
 * onDecline asks the engine for a further page once curPage reaches totalPages. curPage,
 * totalPages, records and pageMap are package-private, so classes in this package that are handed
 * this activity can read and update them. Results from screens started with request codes 1 and 2
 * update a single record in place.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.lib.uiactor.DragListView;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 代驾记录页面
 * 
 *
 */
public class CellDesignateDrivingRecord extends UIActivity implements com.uu.lib.uiactor.ActorCallback{

	private RelativeLayout titleBar;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView titleView;
	
	DragListView listView;
	
	private LinearLayout emptyView;
	private LinearLayout listContainer;
	boolean isLoading;
	
	private com.uu.uueeye.adapter.DrivingRecordAdapter adapter;
	
	/**
	 * curPage 0 means no page is shown, which updateEmptyView turns into the empty view; pages are
	 * numbered from 1, and pageSize is sent as the page length with every request.
	 */
	int curPage = 0;
	int totalPages = 0;
	int pageSize = 10;
	
	/*
	 *网络请求返回监听
	 */
	private DrivingRecordEngineListener listener = new DrivingRecordEngineListener(this);
	
	com.uu.engine.user.designated.DesignatedDriverEngine userEngine;

	public CellDesignateDrivingRecord() {
		super();
		userEngine = com.uu.engine.user.designated.DesignatedDriverEngine.getInstance();
	}

	/**
	 * Holds only the records of the page currently shown; onAccept and onDecline clear it and
	 * refill it from pageMap, and onActivityResult indexes into it by position.
	 */
	List records = new ArrayList();
	
	/**
	 * Keyed by page number; get(curPage) autoboxes the int, so keys must be Integer objects for
	 * lookups to match.
	 */
	HashMap pageMap = new HashMap();
	
	/**
	 * 代驾页面按钮监听
	 */
	private com.uu.uueeye.adapter.DrivingRecordAdapterListener adapterListener = new DrivingRecordItemListener(this);
	
	/**
	 * 初始化代驾列表
	 */
	private void initListView() {
		
		listView = (DragListView)findViewById(R.id.record_part_list);
		
		emptyView = (LinearLayout)findViewById(R.id.empty_record);
		listContainer = (LinearLayout)findViewById(R.id.record_listcontainer);
		
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		
		// The activity receives the list's onAccept and onDecline callbacks; the list starts with
		// the header off and the footer on, as for the first page.
		listView.setListener(this);
		
		listView.setHeaderEnabled(false);
		listView.setFooterEnabled(true);
		
	}
	
	/**
	 * 初始化titleBar
	 */
	private void initTitleBar() {
		
		titleBar = (RelativeLayout)findViewById(R.id.designate_record_bar);
		leftButton = (ImageButton)titleBar.findViewById(R.id.btn_left);
		rightButton = (ImageButton)titleBar.findViewById(R.id.btn_right);
		titleView = (TextView)titleBar.findViewById(R.id.title_text);
		
		titleView.setText("代驾记录");
		
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
							
			}
		});
		
	}
	
	/**
	 * 从网络请求代驾数据
	 */
	private void requestRecords() {
		// While totalPages is still 0 this asks for page 1, with pageSize 10 as the page length.
		userEngine.requestDrivingRecords(pageSize,totalPages+1);
	}
	
	/**
	 * Installs a new adapter over records and the item listener; onActivityResult calls
	 * notifyDataSetChanged on whichever adapter was installed last.
	 */
	final void refreshAdapter() {
		adapter = new com.uu.uueeye.adapter.DrivingRecordAdapter(this,
				records, adapterListener);
		listView.setAdapter(adapter);
	}
	
	final void stopRefreshLoad() {
		
		// The header is on only when more than one page exists: totalPages 3 turns it on,
		// totalPages 1 turns it off; both indicators are stopped afterwards.
		if (totalPages > 1) {
			listView.setHeaderEnabled(true);
		} else {
			listView.setHeaderEnabled(false);
		}
		listView.stopRefresh();
		listView.stopLoadMore();
		
	}
	
	final void updateEmptyView() {
		
		// curPage 0 shows the empty view and hides the list container; any other page shows the
		// list.
		if(curPage == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
		}
		else {
			emptyView.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.designate_driver_record_layout);
		
		// Added before the first request is sent and removed in onDestroy, so the reply to
		// requestRecords can reach this listener.
		userEngine.addListener(listener);
		
		initTitleBar();
		initListView();
		
		showDialog(this, "请稍后","正在获取代驾信息",true,true,null);
		requestRecords();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; position is an index into records, which holds only
		// the page currently shown.
		if(resultCode == RESULT_OK) {
		switch(requestCode) {
		
			case 1: {
				
				// Request code 1 carries a boolean "status"; resetState runs before setStatus on
				// the same record, then the adapter redraws the list.
				Bundle bundle = data.getExtras();
				boolean isConfirmed = bundle.getBoolean("status");
				int position = bundle.getInt("position");
				
				((com.uu.engine.user.designated.model.DesignatedRecord)records.get(position)).resetState();
				((com.uu.engine.user.designated.model.DesignatedRecord)records.get(position)).setStatus(isConfirmed);
				adapter.notifyDataSetChanged();
				break;
			}
			case 2: {
				Bundle bundle = data.getExtras();
				// Request code 2 carries an int "isCancle", which is passed to setCancelStatus
				// after resetState.
				int isCancle = bundle.getInt("isCancle");
				int position = bundle.getInt("position");
				
				((com.uu.engine.user.designated.model.DesignatedRecord)records.get(position)).resetState();
				((com.uu.engine.user.designated.model.DesignatedRecord)records.get(position)).setCancelStatus(isCancle);
				adapter.notifyDataSetChanged();
				break;
			}
		}
		}
	}

		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		userEngine.removeListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Ends any pull or load-more indicator still running when the activity comes back to the
		// front.
		listView.stopRefresh();
		listView.stopLoadMore();
	}


	@Override
	public void onAccept() {
		try {


			// Moves back one page only when there is more than one page and the current page is
			// above 1; for example, totalPages 3 and curPage 3 give curPage 2, setPullDistance(1),
			// the header on, and records taken from pageMap.get(2). On page 1 nothing is reloaded.
			if (totalPages > 1 && curPage > 1) {
				curPage--;
				Log.e("onRefresh", "-----------totalPageIndex---------"
						+ totalPages);
				Log.e("onRefresh", "-----------curPageIndex---------"
						+ curPage);
				listView.setPullDistance(curPage - 1);
				if (curPage == 1) {
					listView.setHeaderEnabled(false);
					listView.setFooterEnabled(true);
				} else {
					listView.setHeaderEnabled(true);
					listView.setFooterEnabled(true);
				}

				records.clear();
				records.addAll((List)pageMap.get(curPage));
				refreshAdapter();

			}

			// The header is set from curPage in every case, so pulling back is turned off on page
			// 1.
			if (curPage > 1) {
				listView.setHeaderEnabled(true);
			} else {
				listView.setHeaderEnabled(false);
			}

			listView.stopRefresh();
			listView.stopLoadMore();

		} catch (Exception e) {
			e.printStackTrace();
			listView.stopRefresh();
			listView.stopLoadMore();
		}
		
	}


	@Override
	public void onDecline() {
		// While curPage is below totalPages the next page is served from pageMap without a
		// request; for example, totalPages 3 and curPage 1 give curPage 2 and show pageMap.get(2).
		if (curPage < totalPages) {

			curPage = curPage + 1;

			Log.e("onLoadMore", "-----------totalPageIndex---------"
					+ totalPages);
			Log.e("onLoadMore", "-----------curPageIndex---------"
					+ curPage);

			listView.setPullDistance(curPage - 1);
			records.clear();
			records.addAll((List)pageMap
					.get(curPage));

			// A page shorter than pageSize counts as the last one, so the footer is turned off and
			// only the header stays on.
			if (records.size() < pageSize) {
				listView.setFooterEnabled(false);
				listView.setHeaderEnabled(true);
			} else {
				listView.setFooterEnabled(true);
				listView.setHeaderEnabled(true);
			}

			refreshAdapter();
		} else {
			// When curPage has reached totalPages, page curPage+1 is requested from the engine
			// behind a wait dialog; curPage itself is not advanced here.
			showDialog(
					this,
					getResources().getString(R.string.loading_core_page),
					getResources().getString(R.string.my_order_loading_next),
					true, true, null);

			userEngine.requestDrivingRecords(pageSize, curPage + 1);
			listView.setHeaderEnabled(true);
			listView.setFooterEnabled(true);
		}
		listView.stopRefresh();
		listView.stopLoadMore();
		
	}
}
