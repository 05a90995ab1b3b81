/*
 * Shows a page of name-search POIs as icons on a map, with a popup for the selected one and
 * prev/next buttons that step through POIs and across pages. onCreate takes the page and selection
 * from PoiResultCache, or the association list. updateMapScale, on its first run after each
 * resume, draws the icons and on first load opens a popup. Page requests go through updateBearing,
 * and results return in onGetPoiResult; showPageResult swaps poiInfos, redraws and selects the
 * first or last POI. With sourceType 1, popups become a location picker that hands the point over
 * through SharedRefs.pickedPoint.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.uu.engine.address.CityData;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.lib.overlay.BaseItemOverlay;
import com.uu.lib.overlay.CategoryOverlay;
import com.uu.lib.overlay.MapItem;
import com.uu.lib.overlay.TapListener;
import com.uu.lib.overlay2.LocationInfoFactory;
import com.uu.lib.overlay2.PopupBuilder;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.overlay2.TrafficOverlays;
import com.uu.lib.label.Contact;
import com.uu.lib.media.VideoInfo;
import com.uu.lib.uiactor.UIMapView;
import com.uu.model.PoiDetail;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EndPoint;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.state.SharedRefs;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

// 地图模式的检索结果界面
public class CellSearchNameResultMap extends CellViewBase {
    
    private int searchType;
    private int cityCode;
    
    /**
     * When true, ensureCenterPoint fits every POI into view and clears the selection instead of
     * centring on one POI.
     */
    private boolean isShowMap = false;
    /**
     * When true, the list comes from PoiResultCache.getNameResults with pageSize 12 and maxPage 1,
     * so paging never runs past the first page.
     */
    private boolean isAssociation = false;
    /**
     * Makes updateMapScale open the initial popup only once per activity instance.
     */
    private boolean isFirstLoad = true;
    /**
     * Cleared in onPause and set by the first updateMapScale afterwards; while it is false,
     * updatePageButtons disables both buttons.
     */
    boolean isMapScaleHandled = false;  // 标识是否是 onResume 后第一次执行 MapScaleChanged. 
    /**
     * Value 1 from the intent switches popup building, detail opening and start/destination
     * handling to the picking path.
     */
    private int sourceType = 0;
    
    ImageButton prevButton;
    ImageButton nextButton;
    private ImageButton locateButton;
    /**
     * Created lazily; its item positions match poiInfos indexes, which applyUpwordMode relies on
     * when it reads an icon by pos.
     */
    private BaseItemOverlay poiOverlay;
    
    List poiInfos;
    private PoiInfo selectedPoi3;
    
    String searchKeywords = "";
    private String cityName = "";
    private boolean isChangeCity = false;

    int pageSize = 0;
    /**
     * -1 means no POI is selected, as set by the fit-all branch of ensureCenterPoint.
     */
    int selectedIndex;
    
    int maxPage = 0;
    int pageIndex;
    
    boolean isSearching = false;
    
    private View.OnClickListener prevClickListener = new NameResultMapPrevListener(this);
    
    private View.OnClickListener nextClickListener = new NameResultMapNextListener(this);

    // 加载搜索界面时的对话框
    private DialogInterface.OnCancelListener searchCancelListener = new NameResultMapCancelListener(this);
    
    // 每个兴趣点上 **图标都绑定了泡泡接口.
    TapListener poiTapListener = new NameResultMapPageListener(this);
    
    private View.OnClickListener locateClickListener = new ResultMapBackClickListener(this);

    private View.OnClickListener backClickListener3 = new NameResultMapBackListener(this);
    
    // 显示一页新的检索结果, 并选中其第一个或最后一个 poi
    static void showPageResult(CellSearchNameResultMap activity, PoiResult result, boolean isNext) {
        try {
            activity.poiInfos = result.asNormalResult().getPoiInfoList();
            activity.syncNavigationState();
            if (isNext) {
                activity.selectedIndex = 0;
            } else {
                activity.selectedIndex = activity.poiInfos.size() - 1;
            }
            activity.applyUpwordMode(activity.selectedIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void showPoiPopup(CellSearchNameResultMap activity, int pos) {
        activity.applyUpwordMode(pos);
    }

    // 显示指定 poi 的泡泡
    private void applyUpwordMode(int pos) {
        try {
            PoiInfo poi = (PoiInfo) poiInfos.get(pos);

            VideoInfo popup = new VideoInfo();
            long dura = poi.getId();
            if (dura != 0 && dura != -1) {
                popup.setDuration(dura);
            } else {
                popup.setDuration(0L);
            }
            popup.setWidth(poi.getLon());
            popup.setHeight(poi.getLat());
            popup.setTitle(poi.getName());
            popup.setGenre(poi.getAddress());
            popup.setFrameRate(poi.getMin_type());
            popup.setUrl(poi.getPostCode());

            List phones = poi.getPhoneNum();
            if (phones != null && ! phones.isEmpty()) {
                String s = "";
                for (int i = 0; i < phones.size(); i++) {
                    // Phones are joined with ';', so ["123", "456"] becomes "123;456".
                    s = s + ((String) phones.get(i));
                    if (i < phones.size() - 1)
                        s = s + ";";
                }
                
                if (s != null && ! "".equals(s))
                    popup.setAlbum(s);
            }

            popup.setLevel(1);
            popup.setHidden(true);
            // The popup is lifted by three quarters of the icon bitmap height using integer
            // division: a height of 40 or of 42 gives -30.
            popup.setPosition(- ((BitmapDrawable) poiOverlay.getMapItem(pos).getIcon()).getBitmap().getHeight() / 4 * 3);

            SharedSession.setPopupInfo(popup);
            showPopup(popup);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    // 根据当前页和选中项更新翻前翻后按钮的状态
    static void updatePageButtons(CellSearchNameResultMap activity) {
        if (activity.isMapScaleHandled) {
            if (activity.selectedIndex != 0 && activity.selectedIndex != -1 || activity.pageIndex > 1) {
                activity.prevButton.setEnabled(true);
            } else {
                activity.prevButton.setEnabled(false);
            }
            if (activity.selectedIndex < activity.poiInfos.size() - 1 && activity.poiInfos.size() > 1) {
                activity.nextButton.setEnabled(true);
            } else if (activity.pageIndex < activity.maxPage) {
                activity.nextButton.setEnabled(true);
            } else {
                activity.nextButton.setEnabled(false);
            }
        } else {
            activity.prevButton.setEnabled(false);
            activity.nextButton.setEnabled(false);
        }
    }

    // 检索结束, 关闭等待对话框
    static void finishSearching(CellSearchNameResultMap activity) {
        activity.isSearching = false;
        UIActivity.closeDialog();
    }
    
    /**
     * 显示 poi图标
     */
    final void syncNavigationState() {
        if (poiOverlay == null) {
            poiOverlay = new BaseItemOverlay(this, 1, poiTapListener);
        }
        
        if (! mapView.containsOverlay(poiOverlay))
            mapView.addOverlay(poiOverlay);
        poiOverlay.setItems(TrafficOverlays.buildPoiPoints(this, poiInfos));
        mapView.requestRender();
    }

    @Override
    protected final PopupOverlay buildOverlay(VideoInfo videoInfo) {
        if (sourceType == 1) {
            if (videoInfo.getLevel() == 10) {
                return super.buildOverlay(videoInfo);
            } else {
                return PopupBuilder.create(this,
                        new GeoPoint(videoInfo.getHeight(), videoInfo.getWidth()),
                        videoInfo.getLevel(), popupCallback).addIconText(videoInfo.getTitle()).build();
            }
        } else {
            return super.buildOverlay(videoInfo);
        }
    }
    
    @Override
    public final void initViews() {
        super.initViews();

        // 标题
        RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.title_bar);
        rlTitle.setVisibility(View.VISIBLE);

        // 检索词
        TextView title = (TextView) rlTitle.findViewById(R.id.title_text);
        title.setTextSize(22);
        // The title shows the "searchContent" extra rather than the keyword.
        title.setText(getIntent().getStringExtra("searchContent"));
        
        ImageButton btnListModel = (ImageButton) rlTitle.findViewById(R.id.title_refresh);
        btnListModel.setOnClickListener(locateClickListener);
        
        ImageButton backBtn = (ImageButton) findViewById(R.id.title_map);
        backBtn.setOnClickListener(backClickListener3);
        
        mapView = (UIMapView) findViewById(R.id.layout_map);

        // 翻前翻后
        prevButton = (ImageButton) super.findViewById(R.id.cell_map_before);
        nextButton = (ImageButton) super.findViewById(R.id.cell_map_next);
        prevButton.setOnClickListener(prevClickListener);
        nextButton.setOnClickListener(nextClickListener);
        
        // 回到定位点
        locateButton = (ImageButton) super.findViewById(R.id.cell_map_my);
        locateButton.setOnClickListener(new ResultMapExitClickListener(this));

        // Enables picking points on the map by tap and by long press.
        mapView.isMapPickUp(true);
        mapView.isMapLongPressPickUp(true);
    }

    @Override
    public final void updateMapScale() {
        super.updateMapScale();
        
        if (! isMapScaleHandled) {
            syncNavigationState();
            
            if (isFirstLoad) {
                if (! isShowMap || (poiInfos != null && poiInfos.size() == 1)) {
                    applyUpwordMode(selectedIndex);
                }
                isFirstLoad = false;
            }
            
            isMapScaleHandled = true;
        }
        
        runOnUiThread(new NameResultMapRefreshTask(this));
    }

    /**
     * 翻页检索. 结果在 onGetPoiResult 中返回.
     * @param pageIndex
     */
    protected final void updateBearing(int pageIndex) {
        if (! isSearching) {
            isSearching = true;
            
            GeoPoint endPoint = EndPoint.getPoint();
            
            if (endPoint == null || ! endPoint.isValid()) {
                endPoint = new GeoPoint(0, 0);
                
                if (isChangeCity) {
                    GeoPoint p = CityData.findCityByCodeDeep(cityCode).location;
    
                    if (p != null && p.isValid()) {
                        int lat = p.latitude;
                        int lon = p.longitude;
    
                        endPoint.setLatitude(lat);
                        endPoint.setLongitude(lon);
                    }
                    // 以上取的城市中心点. 下面取的是现有定位
                    else {
                        Contact locInfo = LocationInfoFactory.fromCurrentLocation();
                        if (locInfo != null) {
                            endPoint.setLatitude(locInfo.getLatitude());
                            endPoint.setLongitude(locInfo.getLongitude());
                        } else {
                            // 取上次定位
                            GeoPoint gp = SavedInfoReader.loadUserLocation();
                            if (gp != null && gp.isValid()) {
                                endPoint.setLatitude(gp.getLatitude());
                                endPoint.setLongitude(gp.getLongitude());
                            }
                            // 取缺省点
                            else {
                                endPoint = SavedInfoReader.defaultLocation();
                            }
                        }
                    } // end else
                } else {
                    // 1、取现有定位
                    Contact locInfo = LocationInfoFactory.fromCurrentLocation();
                    if (locInfo != null) {
                        endPoint.setLatitude(locInfo.getLatitude());
                        endPoint.setLongitude(locInfo.getLongitude());
                    } else {
                        // 2、取上次定位
                        GeoPoint gp = SavedInfoReader.loadUserLocation();
                        if (gp != null && gp.isValid()) {
                            endPoint.setLatitude(gp.getLatitude());
                            endPoint.setLongitude(gp.getLongitude());
                        }
                        // 3、取缺省点
                        else {
                            endPoint = SavedInfoReader.defaultLocation();
                        }
                    }
                }
                
                // Stored so that further page requests reuse the same centre.
                EndPoint.setPoint(endPoint);
            }
            
            showDialog(this, getResources().getString(R.string.poi_category_title),
                    getResources().getString(R.string.searching), true, true, searchCancelListener);

            PoiSearchParams params = new PoiSearchParams();
            params.setType(searchType);
            params.setRegion(cityName);
            params.setPosition(endPoint);
            params.setKeyword(searchKeywords);
            params.setPageIndex(pageIndex);
            
            SearchManager.searchPoi(params);
        }
    }

    @Override
    protected final void openPoiDetail(VideoInfo videoInfo) {
        if (sourceType == 1) {
            PoiDetail poiDetail = new PoiDetail();
            
            if (videoInfo.getFrameRate() == 17152) {
                poiDetail.setName(DisplayUtil.stripParenthesis(videoInfo.getTitle()));
            } else {
                if ("".equals(videoInfo.getTitle()))
                    poiDetail.setName(getResources().getString(R.string.poidetail_pos));
                else
                    poiDetail.setName(videoInfo.getTitle());
            }
            
            poiDetail.location = new GeoPoint(videoInfo.getHeight(), videoInfo.getWidth());
            SharedRefs.pickedPoint = poiDetail;
            
            // The picked point is handed over through SharedRefs.pickedPoint, set just above.
            dealSelectPositionResult();
        } else {
            super.openPoiDetail(videoInfo);
        }
    }
    
    @Override
    protected final void ensureCenterPoint() {
        if (isShowMap) {
            List poiList = new ArrayList();
            poiList.addAll(poiInfos);
            
            if (getIntent().getBooleanExtra("isShowSearchCentrePoi", false)) {
                GeoPoint point = EndPoint.getPoint();
                if (point == null || ! point.isValid()) {
                    point = getLocationPoint();
                    EndPoint.setPoint(point);
                }
                
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setLat(point.getLatitude());
                poiInfo.setLon(point.getLongitude());
                
                poiList.add(poiInfo);
            }
            
            int minLat = 0;
            int maxLat = 0;
            int minLon = 0;
            int maxLon = 0;
            
            int size = poiList.size();
            for (int i = 0; i < size; i++) {
                PoiInfo poiInfo = (PoiInfo) poiList.get(i);
                
                int lat = 0;
                int lon = 0;
                
                // The first point seeds all four bounds, so the box never includes a spurious 0.
                if (i == 0) {
                    minLat = lat = poiInfo.getLat();
                    minLon = lon = poiInfo.getLon();
                    maxLat = lat;
                    maxLon = lon;
                } else {
                    lat = poiInfo.getLat();
                    lon = poiInfo.getLon();
                    
                    maxLat = lat > maxLat ? lat : maxLat;
                    minLat = lat < minLat ? lat : minLat;
                    
                    maxLon = lon > maxLon ? lon : maxLon;
                    minLon = lon < minLon ? lon :minLon;
                }
            }
            
            GeoPoint p1 = new GeoPoint(minLat, minLon);
            GeoPoint p2 = new GeoPoint(maxLat, maxLon);
            
            GeoRect geoRect = new GeoRect(p1, p2);
            
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            
            // The zoom level that fits the rectangle is passed through SolvevelManager's
            // level/scale conversions and truncated to an int scale.
            int scale = (int) SolvevelManager.getScale((int) SolvevelManager.getZoomLevelByScale(
                    mapView.getZoomlevelByGeoRect(geoRect,
                            metrics.widthPixels - 60, metrics.heightPixels - DisplayUtil.dpToPx(this, 50.0F) * 2 - 40)));
            
            // The sum is done in long so that two large coordinates cannot overflow; minLon 100
            // and maxLon 300 give 200.
            int centerPointLon = (int) ((maxLon + (long)minLon) / 2);
            int centerPointLat = (int) ((maxLat + (long)minLat) / 2);
            mapScale = scale;
            centerMode = 0;
            upwordMode = 0;
            centerPoint = new GeoPoint(centerPointLat, centerPointLon);
            savedCenterMode = -1;
            followMyLocation = true;
            
            // Leaves nothing selected, so updatePageButtons disables prev until the page is above
            // 1.
            selectedIndex = -1;
        } else {
            if (poiInfos != null && selectedIndex >= 0 && selectedIndex < poiInfos.size()) {
                selectedPoi3 = (PoiInfo) poiInfos.get(selectedIndex);
                GeoPoint p = new GeoPoint(selectedPoi3.getLat(), selectedPoi3.getLon());
                centerPoint = p;
            }
            super.ensureCenterPoint();
        }
    }

    @Override
    protected final void setStartOrDestPoint2(VideoInfo selectedPoint) {
        if (sourceType == 1) {
            openPoiDetail(selectedPoint);
        } else {
            super.setStartOrDestPoint2(selectedPoint);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The buttons are laid out again before the superclass handles the new configuration.
        this.updateButtonLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        super.setContentView(R.layout.cell_view);
        isFirstLoad = true;
        
        Intent intent = getIntent();
        sourceType = intent.getIntExtra("sourceType", 0);
        
        selectedIndex = PoiResultCache.getAroundCount();
        pageIndex = PoiResultCache.getAroundRadius();
        
        isAssociation = getIntent().getBooleanExtra("isAssociation", false);
        isShowMap = intent.getBooleanExtra("isShowMap", false);
        searchType = intent.getIntExtra("searchType", 0);
        cityName = intent.getStringExtra("cityName");
        cityCode = intent.getIntExtra("cityCode", 0);
        isChangeCity = intent.getBooleanExtra("isChangeCity", false);
        searchKeywords = intent.getStringExtra("searchKeywords");
        
        if (! isAssociation) {
            pageSize = 15;
            maxPage = 20;
            
            PoiResult poiResult = PoiResultCache.getNameResult(pageIndex, searchKeywords);
            if (poiResult != null && poiResult.asNormalResult() != null)
                poiInfos = poiResult.asNormalResult().getPoiInfoList();
        } else {
            poiInfos = PoiResultCache.getNameResults();
            pageSize = 12;
            maxPage = 1;
        }
        
        if (poiInfos == null) {
            showToast("检索出现问题,请稍后重试");
            this.finish();
        } else {
            initViews();
            
            try {
                if (getIntent().getBooleanExtra("isShowSearchCentrePoi", false)) {
                    // An optional marker at the search centre. If EndPoint has no valid point, the
                    // current location is used and stored, and the marker is titled with the
                    // address extra or "当前位置" when that extra is empty.
                    CategoryOverlay categoryOverlay = new CategoryOverlay(this, 17);
                    
                    MapItem item = new MapItem();
                    GeoPoint point = EndPoint.getPoint();
                    if (point == null || ! point.isValid()) {
                        point = getLocationPoint();
                        EndPoint.setPoint(point);
                    }
                    item.setPoint(point);
                    
                    String address = getIntent().getStringExtra("address");
                    item.setTitle(address == null || "".equals(address) ? "当前位置" : address);
                    item.setIconAndFlag(getResources().getDrawable(R.drawable.myloc_pop_icon), false);
                    
                    categoryOverlay.addItem(item);
                    
                    mapView.addOverlay(categoryOverlay);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onGetPoiResult(PoiSearchParams searchParams,  PoiResult poiResult, SearchStatus status) {
        runOnUiThread(new NameResultMapSearchTask(this, status, poiResult, searchParams));
        if (searchParams.getPageIndex() == 1 || ! status.isFailure()) {
            super.onGetPoiResult(searchParams, poiResult, status);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int index = selectedIndex < 0 ? 0 : selectedIndex;
            PoiResultCache.setAroundCount(index);
            PoiResultCache.setAroundRadius(pageIndex);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        isMapScaleHandled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In picking mode, a toast tells the user to tap a popup to choose the position.
        if (sourceType == 1) {
            showToast("点击气泡选定位置");
        }
    }
}
