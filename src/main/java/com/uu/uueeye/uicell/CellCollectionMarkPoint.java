/*
 * Lists mark points with a search box that filters them by name. A background SyncFetchRunnable
 * loads the data. allPoints is the search source, markPoints holds the points behind the visible
 * rows, and adapterItems holds the row models that buildItems builds from them. notifyDataChanged
 * posts an AdapterRefreshRunnable to the UI thread. Filtering, deleting and edits returned from
 * the editor all rebuild the rows and then refresh. refreshCloudPoints runs on resume and on
 * account switch: it starts UnsyncCountRunnable when logged out and otherwise hides the login
 * hint.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.model.PoiExtra;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class CellCollectionMarkPoint extends UIActivity {

	/**
	 * Every loaded point. filterPoints always searches this list, never the filtered one.
	 */
	ArrayList allPoints = new ArrayList();
	/**
	 * Row models for the adapter. buildItems clears and refills it on every call.
	 */
	ArrayList adapterItems = new ArrayList();
	/**
	 * Points behind the current rows. buildItems points it at its argument when that argument is
	 * non-empty.
	 */
	ArrayList markPoints = new ArrayList();
	
	TextView loginHint;
	
	EditText searchBox;
	ListView resultList;
	View emptyView;

	SimpleModeAdapter listAdapter;
	
	//Thread that loads the mark points
	private Thread  loadThread;
	
	//Current selected POI  
	PoiExtra  selectedPoint;
	
	
	boolean isLoading;
	
	//Listeners
	private TextWatcher searchWatcher = new SearchTextWatcher(this);
	private AdapterView.OnItemClickListener itemClickListener = new MarkPointItemClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new MarkPointItemLongClickListener(this);
	private View.OnClickListener hintClickListener = new MarkPointLoginClickListener(this);
	private View.OnTouchListener listTouchListener = new ScrollTouchListener(this);


	
	//Start loading data
	private void startLoad() {
		loadThread = new Thread(new SyncFetchRunnable(this));
		loadThread.start();
	}
	
	//Show only the points whose name contains the keyword
	static void filterPoints(CellCollectionMarkPoint point, String key) {
		// Does nothing until at least one point is loaded.
		if (point.allPoints != null && point.allPoints.size() > 0) {
			// An empty key shows the full list again.
			if ("".equals(key)) {
				point.buildItems(point.allPoints);
				point.notifyDataChanged();
			}
			else {
				ArrayList matches = new ArrayList();
				for (Iterator i = point.allPoints.iterator(); i.hasNext();) {
					PoiExtra pe = (PoiExtra)i.next();
					// Case-insensitive substring match, and a point with a null name never
					// matches. For example, key "ab" matches the name "xABy".
					if (pe.name != null && pe.name.toUpperCase().contains(key.toUpperCase())) {
						matches.add(pe);
					}
				}
				point.buildItems(matches);
				point.notifyDataChanged();
				// Scrolls to the first row only when the filter left at least one row.
				if (point.adapterItems.size() > 0) {
					point.resultList.setSelection(0);
				}
			}
		}
	}
	
	//Build  adapter items by data
	final void buildItems(final ArrayList datas) {
		
		String key = searchBox.getText().toString();
		adapterItems.clear();
		
		if (datas != null && datas.size() > 0) {
			
			for (Iterator i = datas.iterator(); i.hasNext();) {
				PoiExtra pe = (PoiExtra)i.next();
				if (pe != null) {
					
					RowModel model = new RowModel();
					model.layoutRes = R.layout.mark_point_list_item;
					
					//load name
					TextItem item = new TextItem();
					// TextItem.height carries the id of the target view, and width is set to 0.
					item.height = R.id.mark_point_name;
					item.width = 0;
					if (((key != null) && (!"".equals(key)))) {
						item.highlight = true;
						item.keyword = key;
					}
					item.text = pe.getName();
					model.items.add(item);
					
					
					//load date
					item = new TextItem();
					item.height = R.id.mark_point_update_time;
					// The date line fills the time_update_at format string with the formatted
					// update time.
					item.text = String.format(this.getResources().getString(R.string.time_update_at), DisplayUtil.formatDateTime(pe.updateTime));
					item.width = 0;
					model.items.add(item);
					
					
					//add to list
					adapterItems.add(model);
					
				}
				else {
					i.remove();
				}
			}
			
			// markPoints becomes the same list object that was passed in. After filterPoints, that
			// is the matches list.
			markPoints = datas;
		}
	}
	
	//Notify data changed for adapter
	final void notifyDataChanged() {
		// Posts the refresh to the UI thread, so callers on other threads can use it.
		runOnUiThread(new AdapterRefreshRunnable(this));
	}
	
	//Hide the soft keyboard of the search box
	static void hideSoftInput(CellCollectionMarkPoint point) {
		((InputMethodManager)point.searchBox.getContext().getSystemService("input_method"))
				.hideSoftInputFromWindow(point.searchBox.getWindowToken(), 2);
	}
	
	//Remove the selected point from the lists and refresh
	static void removeSelectedPoint(CellCollectionMarkPoint point) {
		// Removes only the first entry whose uid equals selectedPoint's. The break right after
		// remove keeps the iterator from advancing over the changed list. selectedPoint must be
		// non-null.
		for (Iterator i = point.markPoints.iterator(); i.hasNext();) {
			PoiExtra pe = (PoiExtra)i.next();
			if (point.selectedPoint.uid.equals(pe.uid)) {
				point.markPoints.remove(pe);
				break;
			}
		}
		
		for (Iterator i = point.allPoints.iterator(); i.hasNext();) {
			PoiExtra pe = (PoiExtra)i.next();
			if (point.selectedPoint.uid.equals(pe.uid)) {
				point.allPoints.remove(pe);
				break;
			}
		}
		
		// Rebuilding from markPoints rather than allPoints keeps an active filter in place.
		point.buildItems(point.markPoints);
		point.notifyDataChanged();
		point.refreshCloudPoints();
	}
	
	@Override
	protected void dealUUAccoutSwitch() {
		super.dealUUAccoutSwitch();
		refreshCloudPoints();
	}
	
	final void refreshCloudPoints() {
		 // Logged out starts UnsyncCountRunnable on a new thread. Any other login state hides the
		 // hint.
		 if (LoginManager.getInstance().getLoginState() == LoginManager.STATE_LOGGED_OUT) {	
			 new Thread(new UnsyncCountRunnable(this)).start();
		 }
		 else {
			 loginHint.setVisibility(View.GONE);
		 }
	}
	
	//Stop the loading thread
	private void stopLoading() {
		// Interrupts and drops the loader. Exceptions are swallowed so the caller continues.
		try {
			if ((loadThread != null) && (!loadThread.isInterrupted())) {
				loadThread.interrupt();
			}
			loadThread = null;
		}catch (Exception e) {
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	/**
	 * 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Request 0 with RESULT_OK brings back the editor's values under name, tele, addrName and
        // appraise. They go into selectedPoint and then into the entry with the same uid in both
        // markPoints and allPoints.
        if (resultCode == Activity.RESULT_OK) {
        	switch (requestCode) {
			case 0:
				selectedPoint.name = data.getStringExtra("name");
				selectedPoint.districtCode = data.getStringExtra("tele");
				selectedPoint.province = data.getStringExtra("addrName");
				selectedPoint.zipCode = data.getStringExtra("appraise");
				
				
				for (Iterator i = markPoints.iterator(); i.hasNext();) {
					PoiExtra pe = (PoiExtra)i.next();
					
					if (this.selectedPoint.uid.equals(pe.uid)) {
						pe.name = this.selectedPoint.name;					
						pe.province = this.selectedPoint.province;
						pe.districtCode = this.selectedPoint.districtCode;
						pe.zipCode = this.selectedPoint.zipCode;
						break;
					}
				}
				
				for (Iterator i = allPoints.iterator(); i.hasNext();) {
					PoiExtra pe = (PoiExtra)i.next();
					
					if (this.selectedPoint.uid.equals(pe.uid)) {
						pe.name = this.selectedPoint.name;					
						pe.province = this.selectedPoint.province;
						pe.districtCode = this.selectedPoint.districtCode;
						pe.zipCode = this.selectedPoint.zipCode;
						break;
					}
				}
				
				
				// Rows are rebuilt from markPoints, so the current filter is kept.
				buildItems(this.markPoints);
				notifyDataChanged();
	       		break;
			}
        }
    }
	
	/**
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_point_list);
		
		
		//Initial values		
		RelativeLayout header = (RelativeLayout)findViewById(R.id.title_header);
		
		((TextView)header.findViewById(R.id.text_header)).setText("标记点");
		((ImageButton)header.findViewById(R.id.button_left)).setOnClickListener(new FinishMarkPointListener(this));

		//Set exit button.
		ImageButton btnExit = (ImageButton)header.findViewById(R.id.icon_locate);
		btnExit.setOnClickListener(new ExitMarkPointListener(this));
		
		
		searchBox = (EditText)findViewById(R.id.search_box);
		searchBox.addTextChangedListener(searchWatcher);		
		
		loginHint = (TextView)findViewById(R.id.login_hint);
		loginHint.setOnClickListener(hintClickListener);
		

		
		resultList = (ListView)findViewById(R.id.search_result_list);
		resultList.setScrollingCacheEnabled(false);
		resultList.setDrawingCacheEnabled(false);
		resultList.setOnItemClickListener(itemClickListener);
		resultList.setOnItemLongClickListener(itemLongClickListener);
		resultList.setOnTouchListener(listTouchListener);
		
		emptyView = (findViewById(R.id.search_inProgress));
		
		// The load starts before the marker sync is requested.
		startLoad();
		
		SyncManager.getInstance().syncMarkers();
		
	}
		
	
	/**
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		
		// The loader is stopped before markPoints is cleared and set to null.
		stopLoading();
		markPoints.clear();
		markPoints = null;
		
		super.onDestroy();
	}
	
	
	/**
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();	
	}

	/**
	 * 
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();	
	}
	
	/**
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		
		super.onResume();	
		
		// Login state is checked again on every resume.
		refreshCloudPoints();
		
	}
	
	
	
	@Override
	public void updateCloudMarkerInfo(){
		super.updateCloudMarkerInfo();
		
		try {
			// Reloads only when markPoints is as long as allPoints. A list narrowed by a search is
			// left untouched, and that cloud update is skipped.
			if (allPoints.size() == markPoints.size()) {
				stopLoading();
				startLoad();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
