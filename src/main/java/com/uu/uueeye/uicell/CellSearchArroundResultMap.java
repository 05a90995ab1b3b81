/*
 * Shows nearby POI search results as markers on a map, with a popup for the selected POI and
 * prev/next buttons that step through POIs and pages. onCreate restores page and selected index
 * from PoiResultCache, or takes the name-result list in association mode, and initViews wires the
 * buttons. On the first updateMapScale after the screen becomes ready, syncNavigationState loads
 * the markers into poiOverlay and applyUpwordMode copies the selected PoiInfo into a VideoInfo and
 * shows its popup. Pages missing from the cache are fetched by updateBearing through
 * SearchManager; results come back via onGetPoiResult on the UI thread, and showPageResult swaps
 * in the new list. The back key writes the index and page back to PoiResultCache, which
 * CellSearchArroundResult.onResume reads.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.lib.overlay.BaseItemOverlay;
import com.uu.lib.overlay.CategoryOverlay;
import com.uu.lib.overlay.MapItem;
import com.uu.lib.overlay.TapListener;
import com.uu.lib.overlay2.PopupBuilder;
import com.uu.lib.overlay2.TrafficOverlays;
import com.uu.lib.media.VideoInfo;
import com.uu.model.PoiDetail;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.state.SharedRefs;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.state.StartPoint;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上展示周边搜索的结果
 */
public class CellSearchArroundResultMap extends CellViewBase {

	private int searchType;

	ImageButton prevButton;
	ImageButton nextButton;

	/**
	 * Set by updateBearing and cleared by finishLoading, so only one page search runs at a time.
	 */
	boolean loading = false;
	String keywords = "";
	private String cityName = "";
	/** 分页大小 */
	int pageSize = 0;
	/** 总页数 */
	int totalPages = 0;
	int currentPage ;
	private boolean association = false;
	/**
	 * Index into poiList of the POI whose popup is shown; also compared with -1 in
	 * updatePageButtons.
	 */
	int selectedIndex;

	/**
	 * Set in onCreate and cleared after the first popup, so the initial popup is shown only once
	 * per screen instance.
	 */
	private boolean  pendingCenter = true;
	private PoiInfo selectedPoi2;
	List poiList;

	/**
	 * False until the first updateMapScale after onCreate or onPause; while false both page
	 * buttons are disabled.
	 */
	boolean ready = false;
	private ImageButton extraButton;
	private boolean showMap = false;
	private BaseItemOverlay poiOverlay;
  /**
   * Value 1 turns the screen into a position picker: popups, detail and start/destination actions
   * all go through openPoiDetail.
   */
  private int sourceType = 0;
	private View.OnClickListener prevListener = new PreviousPageClickListener2(this);

	private View.OnClickListener nextListener = new NextPageClickListener2(this);

	private DialogInterface.OnCancelListener cancelListener = new SearchCancelListener(this);
	
	TapListener overlayListener = new PageIndexListener(this);
	private View.OnClickListener titleListener = new ExitSelectionClickListener(this);

	private View.OnClickListener locateListener = new SaveAndExitClickListener(this);

	// Called from the listener and runnable classes of this screen.
	static void showPageResult(CellSearchArroundResultMap activity, PoiResult result, boolean fromStart) {
		// fromStart true selects the first POI of the new page and false the last; a previous page
		// of 15 items gives selectedIndex 14. Any exception, such as a result without a normal
		// result, is only logged.
		try {
			activity.poiList = result.asNormalResult().getPoiInfoList();
			activity.syncNavigationState();
			if (fromStart) {
				activity.selectedIndex = 0;
			} else {
				activity.selectedIndex = activity.poiList.size() - 1;
			}
			activity.applyUpwordMode(activity.selectedIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void selectPoi(CellSearchArroundResultMap activity, int index) {
		activity.applyUpwordMode(index);
	}

	static void updatePageButtons(CellSearchArroundResultMap activity) {
		if (activity.ready) {
			// Because && binds before ||, previous is enabled when the selection is past the first
			// POI or the page is after page 1.
			if (activity.selectedIndex != 0 && activity.selectedIndex != -1 || activity.currentPage > 1) {
				activity.prevButton.setEnabled(true);
			} else {
				activity.prevButton.setEnabled(false);
			}
			// Next is enabled while a later POI remains on this page or a later page exists; on
			// the last POI of page 20 of 20 it is disabled.
			if (activity.selectedIndex < activity.poiList.size() - 1 && activity.poiList.size() > 1) {
				activity.nextButton.setEnabled(true);
			} else if (activity.currentPage < activity.totalPages) {
				activity.nextButton.setEnabled(true);
			} else {
				activity.nextButton.setEnabled(false);
			}
		} else {
			activity.prevButton.setEnabled(false);
			activity.nextButton.setEnabled(false);
		}
	}

	static void finishLoading(CellSearchArroundResultMap activity) {
		activity.loading = false;
		UIActivity.closeDialog();
	}

	/**
	 * 加载分页数据 page 页码 ,从1开始
	 */
	protected final void updateBearing(int page) {
		// Same flow as loadPage in the list screen: one request at a time, a stored or freshly
		// saved start point, a cancellable dialog, and the answer coming back through
		// onGetPoiResult.
		if (loading)
			return;
		loading = true;
    GeoPoint pos = StartPoint.getPoint();
    if(pos == null || !pos.isValid()) {
      pos = this.getLocationPoint();
      StartPoint.setPoint(pos);
    }
		showDialog(this, this.getResources().getString(R.string.loading_title),
				this.getResources().getString(R.string.loading_content), true,true, cancelListener);
		
		PoiSearchParams p = new PoiSearchParams();
		p.setType(searchType);
		p.setRegion(cityName);
		p.setPosition(pos);
		p.setKeyword(keywords);
		p.setPageIndex(page);
		SearchManager.searchPoi(p);
	}
	
  /**
   * Needs poiOverlay to hold markers for the current poiList, because the popup offset reads the
   * marker icon at the same index; syncNavigationState must run first. A bad index or any other
   * exception is only logged.
   */
  private void applyUpwordMode(int index){
    
    try{
      PoiInfo infoItem = (PoiInfo) poiList.get(index);
     
      VideoInfo info = new VideoInfo();
      long id = infoItem.getId();
      
      // An id of 0 or -1 is stored as 0; any other id goes in unchanged.
      if(0 ==id || -1 ==id){
        info.setDuration(0L);
      } else {
        info.setDuration(id);
      }
      info.setLongitude(infoItem.getLon());
      info.setLatitude(infoItem.getLat());
      info.setTitle(infoItem.getName());
      info.setGenre(infoItem.getAddress());
      info.setFrameRate(infoItem.getMin_type());
      // 邮政编码
      info.setUrl(infoItem.getPostCode());
      // 电话
      List phoneList = infoItem.getPhoneNum();
      // Phone numbers are joined with semicolons, so ["123", "456"] becomes "123;456"; a null or
      // empty list leaves the album unset.
      if(phoneList != null && !phoneList.isEmpty()){
        String tel = "";
        for(int i =0; i < phoneList.size(); i++){
          tel += (String) phoneList.get(i);
          if(i < phoneList.size() - 1)
            tel += ";";
        }
        if(tel != null && !"".equals(tel))
          info.setAlbum(tel);
      }
      info.setLevel(1);
      info.setHidden(true);
      
      BitmapDrawable bd = (BitmapDrawable) poiOverlay.getMapItem(index).getIcon();
      // The offset is three quarters of the icon height, negated, with integer division first: a
      // 50 px icon gives 50/4 = 12, times 3 = 36, so -36.
      info.setPosition(-(bd.getBitmap().getHeight()/4*3));
      SharedSession.setPopupInfo(info);
      showPopup(info);
    }catch(Exception e){
      e.printStackTrace();
    }
	}
  
  /**
   * Creates the overlay once, adds it to the map only if it is not already there, then replaces
   * its items with markers for poiList and asks for a redraw.
   */
  final void syncNavigationState(){
    if(poiOverlay == null)
      poiOverlay = new BaseItemOverlay(this, 1, overlayListener);
    if(!mapView.containsOverlay(poiOverlay)){
      mapView.addOverlay(poiOverlay);
    }
    poiOverlay.setItems(TrafficOverlays.buildPoiPoints(this, this.poiList));
    mapView.requestRender();
  }

	/**
	 * 创建Popup
	 */
	@Override
	protected final PopupOverlay buildOverlay(VideoInfo info) {
		PopupOverlay o = null;
		// In picker mode popups whose level is not 10 become a simple icon-and-title popup at the
		// point built from height and width; applyUpwordMode sets level 1, so its popups take this
		// branch in that mode.
		if (sourceType == 1) {
			if (info.getLevel() == 10) {
				o = super.buildOverlay(info);
			} else {
				o = PopupBuilder.create(this, new GeoPoint(
						info.getHeight(), info.getWidth()), info.getLevel(), popupCallback)
						.addIconText(info.getTitle()).build();
			}
		} else {
			o = super.buildOverlay(info);
		}
		return o;
	}

	@Override
	protected final void initViews() {
		super.initViews();
		final RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.title_layout);
		layout.setVisibility(View.VISIBLE);
		final TextView title = (TextView) layout.findViewById(R.id.title_name);
		title.setTextSize(22f);
		String t = this.getIntent().getStringExtra("searchContent");
		title.setText(t);
		ImageButton back = (ImageButton) layout
				.findViewById(R.id.title_back_button);
		back.setOnClickListener(titleListener);

		ImageButton myPos = (ImageButton) this.findViewById(R.id.map_button);
		myPos.setOnClickListener(locateListener);

		prevButton = (ImageButton) this.findViewById(R.id.map_prev_btn);
		nextButton = (ImageButton) this.findViewById(R.id.map_next_btn);
		prevButton.setOnClickListener(prevListener);
		nextButton.setOnClickListener(nextListener);

		extraButton = (ImageButton) this.findViewById(R.id.map_options_button);
		extraButton.setOnClickListener(new ExitClickListener4(this));

		// Enables picking on tap and on long press.
		this.mapView.isMapPickUp(true);
		this.mapView.isMapLongPressPickUp(true);
	}

	/**
	 * The first call after the screen becomes ready syncs markers and, once per instance, shows
	 * the initial popup: when the map is shown, only if there is exactly one result. A
	 * RefreshRunnable is posted on every call.
	 */
	@Override
	public final void updateMapScale() {
		super.updateMapScale();
		if (!ready) {
			syncNavigationState();
			if (pendingCenter) {
				if (showMap) {
					if (poiList != null && poiList.size() == 1)
					{
						this.applyUpwordMode(selectedIndex);
					}
				} else {
					this.applyUpwordMode(selectedIndex);
				}
				pendingCenter = false;
			}
			this.requestMapRender();
			ready = true;
		}
		this.runOnUiThread(new RefreshRunnable(this));
	}

	@Override
	protected final void openPoiDetail(VideoInfo info) {
		if (sourceType == 1) {
			PoiDetail ed = new PoiDetail();
			// For one specific type code the title is stripped of its parenthesised part; an empty
			// title becomes the unknown-name string.
			if (info.getFrameRate() == 17152)
				ed.setName(DisplayUtil.stripParenthesis(info.getTitle()));
			else
				ed.setName("".equals(info.getTitle()) ? this.getResources().getString(
						R.string.search_unknow) : info.getTitle());
			// The picked point is stored in SharedRefs before dealSelectPositionResult runs.
			ed.location = new GeoPoint(info.getHeight(), info.getWidth());
			SharedRefs.pickedPoint = ed;
			this.dealSelectPositionResult();
		} else {
			super.openPoiDetail(info);
		}
	}

	/**
	 * 锁定中心点
	 */
	@Override
	protected final void ensureCenterPoint() {
		// Without the map view the centre is the selected POI when the index is in range,
		// otherwise the existing centre is kept.
		if (!this.showMap) {//非地图列表的状态下
			if (this.poiList != null && selectedIndex >= 0 && selectedIndex < poiList.size()) {
				selectedPoi2 = (PoiInfo) poiList.get(selectedIndex);
				centerPoint = new GeoPoint(selectedPoi2.getLat(),selectedPoi2.getLon());
			}
			super.ensureCenterPoint();
		} else {//显示地图的状态
      // The list is copied so that adding the search centre does not change poiList.
      List lst = new ArrayList();
      lst.addAll(poiList);
      if(this.getIntent().getBooleanExtra("isShowSearchCentrePoi", false)) {
        GeoPoint pos = StartPoint.getPoint();
        if(pos == null || !pos.isValid()) {
          pos = this.getLocationPoint();
          StartPoint.setPoint(pos);
        }
        PoiInfo pi = new PoiInfo();
        pi.setLat(pos.getLatitude());
        pi.setLon(pos.getLongitude());
        lst.add(pi);
      }
			
			// Bounding box of all points; with an empty list the bounds stay at 0.
			int minX = 0;
			int maxX = 0;
			int minY = 0;
			int maxY = 0;
			for (int i = 0,len = lst.size(); i < len; i++) {
				PoiInfo pi = (PoiInfo) lst.get(i);
				if (i == 0) {
					minX = pi.getLon();
					minY = pi.getLat();
					maxX = pi.getLon();
					maxY = pi.getLat();
				} else {
          int m1 = pi.getLon();
					int m2 = pi.getLat();
					maxX = m1 > maxX ? m1 : maxX;
					minX = m1 < minX ? m1 : minX;
					maxY = m2 > maxY ? m2 : maxY;
					minY = m2 < minY ? m2 : minY;
				}
			}
			final GeoRect rect = new GeoRect(new GeoPoint(minY, minX), new GeoPoint(maxY, maxX));
			// 根据屏幕的GeoRect 得到缩放的比例
			DisplayMetrics dm = new DisplayMetrics(); 
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The zoom is chosen to fit the box inside the screen less 40 px of width, and less
			// two 50 dp bars plus 60 px of height.
			int zoomLevel = (int)SolvevelManager.getScale((int)SolvevelManager.getZoomLevelByScale(mapView.getZoomlevelByGeoRect(rect,
					dm.widthPixels - 40, dm.heightPixels -  DisplayUtil.dpToPx(this, 50f)*2 - 60)));
			
      // The sums are done in long so two large int coordinates cannot overflow; minY 100 and maxY
      // 300 give 200.
      centerPoint = new GeoPoint((int) (((long) minY + maxY) / 2l), (int) (((long) maxX + minX) / 2l));
      mapScale = zoomLevel;
      followMyLocation = true;
      centerMode = 0;
      // The fitted view also resets follow, centre and heading modes and selects the first POI.
      upwordMode = 0;
      savedCenterMode = -1;
      selectedIndex = 0;
		}
	}

	/**
	 * In picker mode setting a start or destination is handled as a position pick.
	 */
	@Override
	protected final void setStartOrDestPoint2(VideoInfo info) {
		if (sourceType == 1) {
			openPoiDetail(info);
		} else {
			super.setStartOrDestPoint2(info);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The button layout is updated before the base class handles the configuration change.
		this.updateButtonLayout();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_poi_mapview);
		pendingCenter = true;
    sourceType = this.getIntent().getIntExtra("sourceType", 0);
		selectedIndex = PoiResultCache.getNameCount();
		currentPage = PoiResultCache.getNameRadius();
		
		association =this.getIntent().getBooleanExtra("isAssociation", false);
		showMap =this.getIntent().getBooleanExtra("isShowMap", false);
		
		searchType  = this.getIntent().getIntExtra("searchType", 0);
		cityName = this.getIntent().getStringExtra("cityName");
		keywords =this.getIntent().getStringExtra("searchKeywords");
		// Association mode reads a single page of up to 12 name results; otherwise 15 per page
		// over up to 20 pages, taken from the cached page for currentPage.
		if(!association){
			pageSize = 15;
			totalPages = 20;
			PoiResult result = PoiResultCache.getAroundResult(currentPage,keywords);
			if(result != null && result.asNormalResult() != null)
				poiList = result.asNormalResult().getPoiInfoList();
		}else{
			pageSize = 12;
			totalPages = 1;
			poiList = PoiResultCache.getNameResults();
		}
		// Closes before initViews when there is no list, so nothing below runs without results.
		if(poiList == null ){
			this.showToast("检索出现问题,请稍后重试");
			finish();
			return;
		}
		initViews();
		try{
			// The search centre gets its own overlay and marker, titled with the address extra or
			// a fixed label; errors here are only logged.
			if(this.getIntent().getBooleanExtra("isShowSearchCentrePoi", false)) {
				CategoryOverlay poiLayerBottom = new CategoryOverlay(
						this, 17);
				MapItem item = new MapItem();
		    GeoPoint pos = StartPoint.getPoint();
		    if(pos == null || !pos.isValid()) {
		      pos = this.getLocationPoint();
		      StartPoint.setPoint(pos);
		    }
				item.setPoint(pos);
				String str = this.getIntent().getStringExtra("address");
				item.setTitle(str == null || "".equals(str) ?  "当前位置": str);
				item.setIconAndFlag(this.getResources().getDrawable(
						R.drawable.op08), false);
				poiLayerBottom.addItem(item);
				mapView.addOverlay(poiLayerBottom);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing ready makes the next updateMapScale rebuild the markers; pendingCenter stays
		// false, so the initial popup is not shown again.
		ready = false;
	}

	/**
	 * As in the list screen, the base class sees only page 1 or non-failed results.
	 */
	@Override
	public void onGetPoiResult(PoiSearchParams p,PoiResult result, SearchStatus error) {
		runOnUiThread(new PoiSearchResultRunnable(this, error, result, p));
		if (p.getPageIndex() == 1 || !error.isFailure())
			super.onGetPoiResult(p, result, error);
	}

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A negative index is saved as 0.
    if(keyCode == KeyEvent.KEYCODE_BACK){       
      PoiResultCache.setNameCount(selectedIndex<0?0:selectedIndex);
      PoiResultCache.setNameRadius(currentPage);
    }
    return super.onKeyDown(keyCode,event);
  }

  @Override
	protected void onResume() {
		super.onResume();
		// Picker mode prompts the user to tap a popup to choose the position.
		if(sourceType == 1)
			showToast("点击气泡选定位置");
	}

}
